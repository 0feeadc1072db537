/*
 * Answers annotation lookups for one fixed name, returning the shared matched descriptor only for
 * that name, while iteration yields nothing.
 */
package unnamed

private class SingleFqNameAnnotations(private val fqNameToMatch: FqName) : Annotations {
    override fun findAnnotation(fqName: FqName): MatchedAnnotationDescriptor? =
        if (fqName == fqNameToMatch) MatchedAnnotationDescriptor else null

    override fun isEmpty(): Boolean = false

    override fun iterator(): Iterator<AnnotationDescriptor> =
        listOf<AnnotationDescriptor>().iterator()
}
