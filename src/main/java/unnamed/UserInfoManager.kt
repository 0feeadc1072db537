/*
 * Keeps one cached LoginResponse in a volatile field, loaded lazily from PrefsStore as Gson JSON
 * and replaced on save or clear. Saving writes the JSON, then the token and user id under their
 * own keys, and only then updates the cache. Every status check and property reads through
 * currentUser, so while no user is cached each read goes back to PrefsStore.
 */
package unnamed

import com.google.gson.Gson
import com.quaronia.finevideo.http.bean.LoginResponse

/**
 * The signed-in user, kept in PrefsStore (the whole user as JSON, plus the token and the user id under
 * AppConstants.userTokenKey / currentUserIdKey). A user with a token is signed in; a guest has one too.
 * UserManager, UserHelper and UserStore are this object under their callers' names.
 */
object UserInfoManager {
    const val USER_KEY = "key_user_info"
    private val gson = Gson()

    @Volatile
    private var user: LoginResponse? = null

    /** Reloads the stored user into memory and returns it. */
    @JvmStatic
    fun syncUserInfo(): LoginResponse? {
        val text = PrefsStore.getString(USER_KEY)
        // An empty stored string means no user and also clears the cache.
        user = if (text.isEmpty()) null else gson.fromJson(text, LoginResponse::class.java)
        return user
    }

    @JvmStatic
    fun currentUser(): LoginResponse? = user ?: syncUserInfo()

    @JvmStatic
    fun saveUserInfo(info: LoginResponse) {
        PrefsStore.put(USER_KEY, gson.toJson(info))
        // A null token or user id is stored as an empty string.
        PrefsStore.put(AppConstants.userTokenKey, info.accessToken.orEmpty())
        PrefsStore.put(AppConstants.currentUserIdKey, info.userId.orEmpty())
        user = info
    }

    @JvmStatic
    fun save(info: LoginResponse) = saveUserInfo(info)

    /** Forgets the user, in memory and stored (the account was cancelled). */
    @JvmStatic
    fun clear() {
        // Resets the same three keys that saveUserInfo writes.
        listOf(USER_KEY, AppConstants.userTokenKey, AppConstants.currentUserIdKey).forEach { PrefsStore.put(it, null) }
        user = null
    }

    @JvmStatic
    fun isLogin(): Boolean = !currentUser()?.accessToken.isNullOrEmpty()

    @JvmStatic
    fun isLoggedIn(): Boolean = isLogin()

    /** The login-before-pay gate: a guest (registerType 0) counts as not signed in. */
    @JvmStatic
    fun isNotLogin(): Boolean = !isLogin() || currentUser()?.registerType == 0

    @JvmStatic
    fun isVip(): Boolean = currentUser()?.vip == true

    /**
     * These read through currentUser and are null when there is no user.
     */
    val accessToken: String? get() = currentUser()?.accessToken
    val userId: String? get() = currentUser()?.userId
    val phone: String? get() = currentUser()?.phone
}

typealias UserManager = UserInfoManager
typealias UserHelper = UserInfoManager
typealias UserStore = UserInfoManager
