package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/** Body of api/login/: loginType 0 signs in as a guest (no account info). */
class LoginRequest(var loginType: Int) : BaseRequestData()
