/*
 * A minimal annotation model. Annotations can be iterated, tested for emptiness and searched by
 * FqName, and the search returns a nullable descriptor.
 */
package unnamed

/** A fully qualified name, compared by its text (kotlin-reflect's FqName). */
typealias FqName = kotlin.reflect.jvm.internal.impl.name.FqName

/** An annotation on a declaration or type. */
interface AnnotationDescriptor

/** The annotation found by a lookup that matched its name. */
object MatchedAnnotationDescriptor : AnnotationDescriptor

/** The annotations on a declaration or type. */
interface Annotations : Iterable<AnnotationDescriptor> {
    fun isEmpty(): Boolean

    fun findAnnotation(fqName: FqName): AnnotationDescriptor?
}
