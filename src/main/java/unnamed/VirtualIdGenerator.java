/*
 * Produces random identifiers from UUID.randomUUID, stripping the hyphens from its canonical
 * string form.
 */
package unnamed;

import java.util.UUID;

/** A new random device virtual id (32 hex digits). */
public final class VirtualIdGenerator {
    private VirtualIdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
