package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/** Body of api/video/template/detail: the template to describe. */
class VideoDetailRequest(var templateId: String) : BaseRequestData()
