package com.quaronia.finevideo.common

/** An app-wide event on the event bus, told apart by its code (10002 = the user was saved). */
data class MessageEvent(val code: Int)
