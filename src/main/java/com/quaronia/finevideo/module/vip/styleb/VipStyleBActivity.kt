package com.quaronia.finevideo.module.vip.styleb

import androidx.appcompat.app.AppCompatActivity

/** The VIP centre, style B (full page); the VIP-centre issue fills it. */
class VipStyleBActivity : AppCompatActivity()
