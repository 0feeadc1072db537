/*
 * Declares an empty marker interface whose use the annotation restricts to its own library.
 */
package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface LibraryOnlyMarker {
}
