/*
 * Checks ProtoEnumMapper, which turns Kotlin metadata protobuf enums into the reflection runtime's
 * descriptor enums. A companion object maps to OBJECT, and null kinds and modalities fall back to
 * CLASS and FINAL. A STAR projection, which has no Variance counterpart, is rejected with
 * IllegalArgumentException.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.types.Variance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ProtoEnumMapperTest {
    @Test
    fun mapsKindsModalityAndVariance() {
        assertEquals(ClassKind.ENUM_ENTRY, ProtoEnumMapper.toClassKind(ProtoBuf.Class.Kind.ENUM_ENTRY))
        assertEquals(ClassKind.OBJECT, ProtoEnumMapper.toClassKind(ProtoBuf.Class.Kind.COMPANION_OBJECT))
        // null stands for a missing field and takes the default.
        assertEquals(ClassKind.CLASS, ProtoEnumMapper.toClassKind(null))
        assertEquals(Modality.SEALED, ProtoEnumMapper.toModality(ProtoBuf.Modality.SEALED))
        assertEquals(Modality.FINAL, ProtoEnumMapper.toModality(null))
        assertEquals(Variance.OUT_VARIANCE, ProtoEnumMapper.toTypeParameterVariance(ProtoBuf.TypeParameter.Variance.OUT))
        assertEquals(Variance.IN_VARIANCE, ProtoEnumMapper.toProjectionVariance(ProtoBuf.Type.Argument.Projection.IN))
        assertEquals(Variance.INVARIANT, ProtoEnumMapper.toProjectionVariance(ProtoBuf.Type.Argument.Projection.INV))
        assertThrows(IllegalArgumentException::class.java) {
            ProtoEnumMapper.toProjectionVariance(ProtoBuf.Type.Argument.Projection.STAR)
        }
    }
}
