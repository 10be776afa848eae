/*
 * Provides a family of orderings chosen by an integer, so one Comparator class serves sorts over
 * media formats, cache spans, timestamped products and times. Each compare call casts both
 * arguments to the type its branch expects and returns a sign-based result. Passing values of the
 * wrong type for the chosen kind fails with ClassCastException.
 */
package feed.callbacks

import androidx.media3.common.Format
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.extractor.metadata.mp4.SlowMotionData

import com.bradanor.velocityweather.Core.Models.ProductInstance
import com.google.common.collect.ComparisonChain

import java.time.ZonedDateTime
import java.util.Comparator

/**
 * The kind is fixed at construction, and every compare call uses the branch it selects; a kind
 * with no branch throws IllegalArgumentException.
 */
class DateComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?): Int {
        when (kind) {
            4 -> {
                val b1 = p0 as Format
                val b2 = p1 as Format
                // The second bitrate minus the first gives a descending order: 800 against 500
                // returns -300, so the 800 format sorts first.
                return b2.bitrate - b1.bitrate
            }
            5 -> {
                val o1 = p0 as Int
                val o2 = p1 as Int
                // NO_VALUE sorts before every real value, and two NO_VALUE entries are equal. For
                // example, (NO_VALUE, 720) returns -1 and (480, 720) returns -240.
                return if (o1 == Format.NO_VALUE) (if (o2 == Format.NO_VALUE) 0 else -1) else if (o2 == Format.NO_VALUE) 1 else o1 - o2
            }
            14 -> {
                val end = p0 as String
                val start = p1 as String
                // Only the text before the first colon is compared, as an integer: "10:30" against
                // "9:15" returns 1. Text before the colon that is not a number throws
                // NumberFormatException.
                val endDesired = end.split(":")[0].toInt()
                val startDesired = start.split(":")[0].toInt()
                return endDesired - startDesired
            }
            15 -> {
                val span1 = p0 as CacheSpan
                val span2 = p1 as CacheSpan
                val lastTouchDelta = span1.lastTouchTimestamp - span2.lastTouchTimestamp
                // The older timestamp sorts first, and ties fall back to the span's own compareTo.
                // The sign comes from a comparison rather than from converting the long difference
                // to Int, which could flip it.
                return if (lastTouchDelta == 0L) span1.compareTo(span2) else if (span1.lastTouchTimestamp < span2.lastTouchTimestamp) -1 else 1
            }
            16 -> {
                val basePanel = p0 as ProductInstance
                val basePanel1 = p1 as ProductInstance
                return basePanel.date.compareTo(basePanel1.date)
            }
            17 -> {
                val shopData = p0 as ProductInstance
                val shopData1 = p1 as ProductInstance
                return shopData.date.compareTo(shopData1.date)
            }
            18 -> {
                val data = p0 as ProductInstance
                val data1 = p1 as ProductInstance
                return data.date.compareTo(data1.date)
            }
            19 -> {
                val stormCell2 = p0 as ProductInstance
                val stormCell1 = p1 as ProductInstance
                // The arguments are swapped, so selectors 19 and 20 sort by date newest first,
                // while 16, 17, 18, 24 and 28 sort oldest first.
                return stormCell1.date.compareTo(stormCell2.date)
            }
            20 -> {
                val analogProduct2 = p0 as ProductInstance
                val analogProduct1 = p1 as ProductInstance
                return analogProduct1.date.compareTo(analogProduct2.date)
            }
            22 -> {
                val time1 = p0 as Double
                val time2 = p1 as Double
                return time1.compareTo(time2)
            }
            23 -> {
                val o1 = p0 as SlowMotionData.Segment
                val o2 = p1 as SlowMotionData.Segment
                // Segments are ordered by start time, then end time, then speed divisor.
                return ComparisonChain.start()
                    .compare(o1.startTimeMs, o2.startTimeMs)
                    .compare(o1.endTimeMs, o2.endTimeMs)
                    .compare(o1.speedDivisor, o2.speedDivisor)
                    .result()
            }
            24 -> {
                val ws1 = p0 as ProductInstance
                val ws2 = p1 as ProductInstance
                return ws1.date.compareTo(ws2.date)
            }
            25 -> {
                val date1 = p0 as ZonedDateTime
                val date2 = p1 as ZonedDateTime
                // ZonedDateTime ordering looks at the instant first and then the local time and
                // zone, so the same instant in two zones does not compare as 0.
                return date1.compareTo(date2)
            }
            28 -> {
                val gvIndex1 = p0 as ProductInstance
                val gvIndex2 = p1 as ProductInstance
                return gvIndex1.date.compareTo(gvIndex2.date)
            }
            else -> throw IllegalArgumentException("Unknown DateComparator kind $kind")
        }
    }

}
