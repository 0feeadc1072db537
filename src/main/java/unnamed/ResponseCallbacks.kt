/*
 * Groups two callback interfaces: one signals a request start, the other receives keyed HTTP
 * results.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult

interface ResponseCallbacks {

    interface RequestCallback : Callback<ResultListener> {
        fun onStart()
    }

    interface ResultListener : Listener {
        fun onResult(key: String, result: IHttpResult<*>)
    }
}
