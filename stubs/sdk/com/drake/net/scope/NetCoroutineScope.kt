// Stand-in for Drake Net's com.drake.net.scope.NetCoroutineScope (not served): the scope of a network block.
package com.drake.net.scope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class NetCoroutineScope(
    parent: Job? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
) : AndroidScope(parent, dispatcher)
