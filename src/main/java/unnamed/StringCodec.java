/*
 * An identity conversion: convert returns the same reference it receives, null included, with no
 * copying or lookup.
 */
package unnamed;

/**
 * The conversion of the SDK's stored strings. The app ships no decoder for hidden strings, so a
 * string passes through unchanged.
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String convert(String str) {
        return str;
    }
}
