/*
 * Delegates to StringCodec.convert, so it also returns the string unchanged.
 */
package unnamed;

public class StringConverter {
    public static String convert(String str){
        return StringCodec.convert(str);
    }
}
