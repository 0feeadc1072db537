package com.quaronia.finevideo.ui.activity

import androidx.appcompat.app.AppCompatActivity

/** The VIP centre (full page); the VIP-centre issue fills it. */
class VipActivity : AppCompatActivity()
