package unnamed;

/**
 * Configuration of the SDK. selfAid is the SDK's own app id as its host registered it.
 */
public class SdkConfig {
    public static String selfAid;
}
