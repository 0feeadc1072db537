/*
 * The privacy fields are private with getters only, and nothing in the class assigns them. A new
 * instance therefore keeps Java defaults: a null channel list, privacy mode 0 and no listener.
 */
package unnamed;

import java.util.List;

/**
 * Configuration of the SDK. selfAid is the SDK's own app id as its host registered it. An instance
 * holds the privacy settings: channels exempt from the consent gate, the privacy mode (0 = consent
 * required) and the listener told when consent is revoked.
 */
public class SdkConfig {
    /**
     * Static and mutable, so one value is shared by all instances.
     */
    public static String selfAid;

    /** Told before a revoke ends the process. */
    public interface RevokeListener {
        void onRevoke();
    }

    private List<String> excludedChannels;
    private int privacyMode;
    private RevokeListener revokeListener;

    public List<String> getExcludedChannels() {
        return excludedChannels;
    }

    public int getPrivacyMode() {
        return privacyMode;
    }

    public RevokeListener getRevokeListener() {
        return revokeListener;
    }

}
