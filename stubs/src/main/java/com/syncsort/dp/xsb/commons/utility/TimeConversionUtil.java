// Stand-in for the host server's framework (not part of this project's code): time formatting for job logs.
package com.syncsort.dp.xsb.commons.utility;

public final class TimeConversionUtil {

    private TimeConversionUtil() {
    }

    /** Milliseconds as "HH:mm:ss" (hours not limited to 24), e.g. 3725000 gives "01:02:05". */
    public static String convertTime(long millis) {
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;
        long seconds = totalSeconds % 60L;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
