/*
 * Gson fills this mutable bean, and fields missing from the JSON keep their defaults: null, 0 and
 * false.
 */
package com.quaronia.finevideo.http.bean

/** The signed-in user as the server returns it from login and user/detail. */
class LoginResponse {
    var userId: String? = null
    var accessToken: String? = null
    /** 0 = guest, 1 = phone. */
    var registerType: Int = 0
    var nickname: String? = null
    var phone: String? = null
    var vip: Boolean = false
}
