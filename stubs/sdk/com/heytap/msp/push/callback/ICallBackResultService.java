// Stand-in for the Heytap (OPPO) push SDK's com.heytap.msp.push.callback.ICallBackResultService (not served).
// The app names it as a type only, so no callback is declared.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
}
