/*
 * A read-only holder of the update reply: getters only, with no setters. Config carries the
 * download address, the version name, the size and the description text.
 */
package com.quaronia.finevideo.mvp.model.bean;

/** The reply of sys/app/update: whether a newer version exists and where to get it. */
public class CheckVersionResponse {
    /**
     * False by default, so a reply without the flag reads as no update.
     */
    private boolean updateFlag;
    /**
     * Null if the reply carries no config.
     */
    private Config config;

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private String downUrl;
        private String versionName;
        private String size;
        private String content;

        public String getDownUrl() {
            return downUrl;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getSize() {
            return size;
        }

        public String getContent() {
            return content;
        }
    }
}
