package com.quaronia.finevideo.http.bean

import com.quaronia.finevideo.http.header.BaseRequestData

/** classify/getClassifyInfo: the photo-studio tabs are the classify list of source type 2. */
class TemplatePhotoStudioTabListRequest(var sourceType: Int = 2) : BaseRequestData()
