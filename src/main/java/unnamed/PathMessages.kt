/*
 * Builds a message shaped as "file -> other: reason", leaving out each null part.
 */
package unnamed

import java.io.File

private fun buildPathMessage(file: File, other: File?, reason: String?): String {
    return buildString {
        append(file)
        if (other != null) append(" -> $other")
        if (reason != null) append(": $reason")
    }
}
