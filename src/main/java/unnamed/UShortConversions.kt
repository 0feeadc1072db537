/*
 * Private inline conversions to UShort that keep only the low 16 bits, each going through Short.
 * The suppression lets this file use the internal InlineOnly annotation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Byte.toUShort(): UShort {
    return toShort().toUShort()
}

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Int.toUShort(): UShort {
    // For example, -1 becomes Short -1, which reads as UShort 65535.
    return toShort().toUShort()
}

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Long.toUShort(): UShort {
    // For example, 65537L becomes Int 65537, then Short 1, then UShort 1.
    return toInt().toShort().toUShort()
}

@SinceKotlin("1.5")
@WasExperimental(ExperimentalUnsignedTypes::class)
@kotlin.internal.InlineOnly
private inline fun Short.toUShort(): UShort {
    return UShort(this)
}
