/*
 * Exhaustive when expressions give each protobuf metadata enum value its descriptor equivalent.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * Maps protobuf metadata enums to their descriptor counterparts.
 */
object ProtoEnumMapper {

    fun toClassKind(kind: ProtoBuf.Class.Kind?): ClassKind = when (kind) {
        ProtoBuf.Class.Kind.CLASS -> ClassKind.CLASS
        ProtoBuf.Class.Kind.INTERFACE -> ClassKind.INTERFACE
        ProtoBuf.Class.Kind.ENUM_CLASS -> ClassKind.ENUM_CLASS
        ProtoBuf.Class.Kind.ENUM_ENTRY -> ClassKind.ENUM_ENTRY
        ProtoBuf.Class.Kind.ANNOTATION_CLASS -> ClassKind.ANNOTATION_CLASS
        ProtoBuf.Class.Kind.OBJECT,
        ProtoBuf.Class.Kind.COMPANION_OBJECT -> ClassKind.OBJECT
        // A missing kind falls back to CLASS instead of failing.
        null -> ClassKind.CLASS
    }

    fun toModality(modality: ProtoBuf.Modality?): Modality = when (modality) {
        ProtoBuf.Modality.OPEN -> Modality.OPEN
        ProtoBuf.Modality.ABSTRACT -> Modality.ABSTRACT
        ProtoBuf.Modality.SEALED -> Modality.SEALED
        // A missing modality is read as FINAL.
        ProtoBuf.Modality.FINAL, null -> Modality.FINAL
    }

    fun toTypeParameterVariance(variance: ProtoBuf.TypeParameter.Variance): Variance = when (variance) {
        ProtoBuf.TypeParameter.Variance.IN -> Variance.IN_VARIANCE
        ProtoBuf.TypeParameter.Variance.OUT -> Variance.OUT_VARIANCE
        ProtoBuf.TypeParameter.Variance.INV -> Variance.INVARIANT
    }

    /**
     * Type-parameter variance and argument projection share the IN, OUT and INV mapping, but only
     * projections have a STAR case.
     */
    fun toProjectionVariance(projection: ProtoBuf.Type.Argument.Projection): Variance = when (projection) {
        ProtoBuf.Type.Argument.Projection.IN -> Variance.IN_VARIANCE
        ProtoBuf.Type.Argument.Projection.OUT -> Variance.OUT_VARIANCE
        ProtoBuf.Type.Argument.Projection.INV -> Variance.INVARIANT
        // A star projection has no variance, so callers must handle STAR before calling; passing
        // it throws, and the message names STAR.
        ProtoBuf.Type.Argument.Projection.STAR ->
            throw IllegalArgumentException(
                "Only IN, OUT and INV are supported. Actual argument: $projection"
            )
    }
}
