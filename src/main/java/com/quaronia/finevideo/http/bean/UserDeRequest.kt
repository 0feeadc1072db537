package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/** Body of api/user/detail: the user id (or the user's access token) to look up. */
class UserDeRequest(var userId: String) : BaseRequestData()
