// Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media.AliyunPlayAuth): a video id
// and its play credential, built with AliyunPlayAuthBuilder.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
    private final String videoId;
    private final String playAuth;

    private AliyunPlayAuth(String videoId, String playAuth) {
        this.videoId = videoId;
        this.playAuth = playAuth;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getPlayAuth() {
        return playAuth;
    }

    public static class AliyunPlayAuthBuilder {
        private String vid;
        private String playAuth;

        public AliyunPlayAuthBuilder setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public AliyunPlayAuthBuilder setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
            return this;
        }

        public AliyunPlayAuth build() {
            return new AliyunPlayAuth(vid, playAuth);
        }
    }
}
