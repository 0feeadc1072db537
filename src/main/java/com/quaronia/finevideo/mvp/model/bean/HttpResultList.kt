package com.quaronia.finevideo.mvp.model.bean

/** A reply whose data is a list-bearing object: the same envelope as HttpResult. */
typealias HttpResultList<T> = HttpResult<T>
