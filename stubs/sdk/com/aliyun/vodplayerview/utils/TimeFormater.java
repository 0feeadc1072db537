// Stand-in for TimeFormater of Aliyun's player-UI demo module (com.aliyun.vodplayerview.utils), not
// served by any registry: milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
package com.aliyun.vodplayerview.utils;

import java.util.Locale;

public class TimeFormater {
    public static String formatMs(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
