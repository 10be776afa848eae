/*
 * A mutable start and end time with an order field, whose natural ordering uses start time only.
 */
package app.media;

import androidx.media3.common.util.Util;

public final class TimeRange implements Comparable<TimeRange> {
    public long startTime;
    public long endTime;
    public int order;

    public TimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final int compareTo(TimeRange timeRange) {
        // Ranges with equal starts compare as 0 even when their end times or order values differ.
        return Util.compareLong(this.startTime, timeRange.startTime);
    }
}
