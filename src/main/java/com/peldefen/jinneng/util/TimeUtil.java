/*
 * Formats a count of seconds as zero-padded hours, minutes and seconds.
 */
package com.peldefen.jinneng.util;

import java.util.Locale;

/**
 * 时间显示。
 */
public class TimeUtil {

    /**
     * 秒数转为 时:分:秒，各两位，如 3725 -> "01:02:05"；负数按 0 处理。
     */
    public static String secondToTime(int second) {
        if (second < 0) {
            second = 0;
        }
        // Hours do not wrap at 24 and grow past two digits when needed: 90000 gives "25:00:00" and
        // 360000 gives "100:00:00".
        int hour = second / 3600;
        int minute = second % 3600 / 60;
        int sec = second % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, sec);
    }
}
