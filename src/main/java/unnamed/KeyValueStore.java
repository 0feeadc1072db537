/*
 * Gives MMKV-style names to a PreferenceStore: decodeLong and decodeString read with a default,
 * and the encode overloads write. Each getStore call opens a new wrapper on the same
 * SharedPreferences name, so stores with one id share their data.
 */
package unnamed;

/** The core SDK's key-value stores by id, under MMKV's method names; kept as a {@link PreferenceStore}. */
public class KeyValueStore extends PreferenceStore {
    private KeyValueStore(String id) {
        super(SdkRuntime.getApplication(), id);
    }

    public static KeyValueStore getStore(String id) {
        return new KeyValueStore(id);
    }

    public long decodeLong(String key, long def) {
        return getLong(key, def);
    }

    public String decodeString(String key, String def) {
        return getString(key, def);
    }

    public void encode(String key, long value) {
        putLong(key, value);
    }

    public void encode(String key, String value) {
        putString(key, value);
    }
}
