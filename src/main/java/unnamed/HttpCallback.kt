/*
 * Lets a caller declare the reply type once, as the subclass's type argument. resultType walks up
 * the class chain to the class directly below HttpCallback and reads its first type argument.
 * RequestError carries a failure's code and message, with code and serverMsg as second names for
 * the same values.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * A request's success callback: RetrofitHelper parses the reply into T (read from the subclass's
 * declaration, e.g. `object : HttpCallback<HttpResult<X>>()`) and calls onSuccess on the main thread.
 * BaseCallback, RequestCallback, NetCallback, BaseHttpCallback and ResponseCallback are this class.
 */
abstract class HttpCallback<T> {
    abstract fun onSuccess(data: T)

    /** The T of the first subclass below HttpCallback. */
    open val resultType: Type
        get() {
            var subclass: Class<*> = javaClass
            // Example: for class A : B() where B : HttpCallback<String>, the loop stops at B and
            // returns String.
            while (subclass.superclass != HttpCallback::class.java) subclass = subclass.superclass
            val supertype = subclass.genericSuperclass
            // A raw subclass that declares no type argument gives Any.
            return if (supertype is ParameterizedType) supertype.actualTypeArguments[0] else Any::class.java
        }
}

typealias BaseCallback<T> = HttpCallback<T>
typealias RequestCallback<T> = HttpCallback<T>
typealias NetCallback<T> = HttpCallback<T>
typealias BaseHttpCallback<T> = HttpCallback<T>
typealias ResponseCallback<T> = HttpCallback<T>

/**
 * A failed request: [error] is the code (an HTTP status, the server's code, or "-1" when the server
 * could not be reached) or a text for the user; [message] the detail. ServerException is this class
 * under its other callers' names (code, serverMsg).
 */
open class RequestError(val error: String, override val message: String?, cause: Throwable? = null) :
    Exception(message, cause) {
    val code: String get() = error
    val serverMsg: String? get() = message
}

typealias ServerException = RequestError
