package com.quaronia.finevideo.mvp.model.bean

/** A result of an HTTP request carrying a payload of type T. */
interface IHttpResult<T>
