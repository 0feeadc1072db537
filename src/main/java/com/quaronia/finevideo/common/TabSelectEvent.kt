package com.quaronia.finevideo.common

/** Asks the home tabs to show the tab (classify) whose id is tabListId. */
data class TabSelectEvent(val tabListId: Int)
