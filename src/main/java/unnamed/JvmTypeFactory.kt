/*
 * Declares how to build types of representation T from names, strings or primitive kinds, box
 * them, and describe them as strings.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType

interface JvmTypeFactory<T : Any> {
    fun boxType(possiblyPrimitive: T): T

    fun toDescriptor(kotlinType: T): String

    fun createObjectType(internalName: String): T

    fun getJavaLangObjectType(): T

    fun createFromString(representation: String): T

    fun createPrimitiveType(primitiveType: PrimitiveType): T
}
