/*
 * Provides a family of orderings chosen by an integer, so one Comparator class serves sorts over
 * cards, views, media formats, track scores, cache spans, timestamped products, layout nodes and
 * ranked items. Each compare call casts both arguments to the type its branch expects and returns
 * a sign-based result. Some branches build a new DateComparator of another kind and use it inside
 * their own comparison, so selectors 10 and 11 act as the element-level rules for selector 7.
 * Passing values of the wrong type for the chosen kind fails with ClassCastException.
 */
package feed.callbacks

import android.graphics.Rect
import android.view.View

import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.f1
import androidx.media3.common.Format
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.d_2
import androidx.media3.exoplayer.trackselection.e_2
import androidx.media3.exoplayer.trackselection.i_2
import androidx.media3.exoplayer.trackselection.k_2
import androidx.media3.extractor.metadata.mp4.SlowMotionData
import androidx.compose.runtime.f0_2
import androidx.media3.ui.d0_2

import com.bradanor.velocityweather.Core.Models.ProductInstance
import com.bradanor.velocityweather.Mapbox.j_2
import com.braze.models.cards.Card
import com.braze.ui.BrazeFeedFragment
import com.braze.ui.contentcards.BrazeContentCardUtils
import com.google.common.collect.ComparisonChain
import com.google.common.collect.Ordering

import java.time.ZonedDateTime
import java.util.Collections
import java.util.Comparator

import ranking.RankedItem

/**
 * The kind is fixed at construction, and every compare call uses the branch it selects; kinds
 * above 28, and negatives, use the last branch.
 */
class DateComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?): Int {
        when (kind) {
            0 -> {
                val newCard = p0 as Card
                val oldCard = p1 as Card
                return BrazeFeedFragment.j(newCard, oldCard)
            }
            1 -> {
                val list1 = p0 as f0_2
                val list2 = p1 as f0_2
                return list1.b.compareTo(list2.b)
            }
            2 -> {
                val start = p0 as View
                val end = p1 as View
                var type: Int
                // The same view is reported equal before its bounds are looked up. Otherwise,
                // views are ordered by the top edge of their Rect in f1.d, and the bottom edge
                // breaks ties.
                if (start === end) {
                    type = 0
                } else {
                    val firstBounds = f1.d.get(start) as Rect
                    val secondBounds = f1.d.get(end) as Rect
                    val bB = firstBounds.top - secondBounds.top
                    type = if (bB == 0) firstBounds.bottom - secondBounds.bottom else bB
                }
                return type
            }
            3 -> {
                val action = p0 as View
                val sBox = p1 as View
                if (action === sBox) return 0
                val type1 = f1.d.get(action) as Rect
                val type2 = f1.d.get(sBox) as Rect
                val xL = type1.left - type2.left
                // The left-edge difference, or the right-edge difference when the left edges
                // match, is multiplied by f1.c, so the sign of f1.c decides whether the order runs
                // left to right or the reverse.
                val XY = f1.c
                if (xL == 0) {
                    return (type1.right - type2.right) * XY
                }
                return xL * XY
            }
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
            6 -> {
                val videoTracks1 = p0 as List<e_2>
                val videoTracks2 = p1 as List<e_2>
                // Only the first element of each list is compared, so both lists must be
                // non-empty.
                return videoTracks1[0].f.compareTo(videoTracks2[0].f)
            }
            7 -> {
                val thisScores = p0 as List<k_2>
                val otherScores = p1 as List<k_2>
                // Each list is first represented by its best element under selector 10. On a tie,
                // the longer list wins, and after that the best element under selector 11 decides.
                // Collections.max throws on an empty list.
                return ComparisonChain.start()
                    .compare(Collections.max(thisScores, DateComparator(10)), Collections.max(otherScores, DateComparator(10)), DateComparator(10))
                    .compare(thisScores.size, otherScores.size)
                    .compare(Collections.max(thisScores, DateComparator(11)), Collections.max(otherScores, DateComparator(11)), DateComparator(11))
                    .result()
            }
            8 -> {
                val videoTrackScores = p0 as List<d_2>
                val otherScores = p1 as List<d_2>
                // Each list is reduced to its natural maximum, and the two maxima are compared
                // with c.
                return Collections.max(videoTrackScores).c(Collections.max(otherScores))
            }
            9 -> {
                val videoTrackScores = p0 as List<i_2>
                val otherScores = p1 as List<i_2>
                return videoTrackScores[0].c(otherScores[0])
            }
            10 -> {
                val info = p0 as k_2
                val other = p1 as k_2
                // compareFalseFirst ranks true above false, and the reversed orderings make a
                // smaller m or l rank higher. v is compared only when both t and u are set; by
                // that step the chain has already stopped unless the other item's t and u match,
                // so checking info alone is enough.
                return ComparisonChain.start()
                    .compareFalseFirst(info.h, other.h)
                    .compare(info.m, other.m, Ordering.natural<Int>().reverse())
                    .compare(info.n, other.n)
                    .compare(info.o, other.o)
                    .compareFalseFirst(info.p, other.p)
                    .compare(info.q, other.q)
                    .compareFalseFirst(info.i, other.i)
                    .compareFalseFirst(info.e, other.e)
                    .compareFalseFirst(info.g, other.g)
                    .compare(info.l, other.l, Ordering.natural<Int>().reverse())
                    .compareFalseFirst(info.t, other.t)
                    .compareFalseFirst(info.u, other.u)
                    .let { if (info.t && info.u) it.compare(info.v, other.v) else it }
                    .result()
            }
            11 -> {
                val info = p0 as k_2
                val other = p1 as k_2
                val firstIsWithinConstraints = info.e && info.h
                // The direction is chosen from the first item alone: when e and h both hold,
                // higher quality wins, and otherwise the ordering is reversed so lower quality
                // wins.
                val qualityOrdering: Ordering<Int> = if (firstIsWithinConstraints) DefaultTrackSelector.i else DefaultTrackSelector.i.reverse()
                return ComparisonChain.start()
                    .let { if (info.f.forceLowestBitrate) it.compare(info.j, other.j, DefaultTrackSelector.i.reverse()) else it }
                    .compare(info.k, other.k, qualityOrdering)
                    .compare(info.j, other.j, qualityOrdering)
                    .result()
            }
            12 -> {
                val c1 = p0 as d0_2
                val c2 = p1 as d0_2
                // Ordered by b descending, then c ascending, then d ascending.
                var TYPE_ORDER = c2.b.compareTo(c1.b)
                if (TYPE_ORDER == 0) {
                    TYPE_ORDER = c1.c.compareTo(c2.c)
                    if (TYPE_ORDER == 0) {
                        TYPE_ORDER = c1.d.compareTo(c2.d)
                    }
                }
                return TYPE_ORDER
            }
            13 -> {
                val c1 = p0 as d0_2
                val c2 = p1 as d0_2
                // All three keys are compared in the second-to-first direction, so a, c and d all
                // sort descending.
                var result = c2.a.compareTo(c1.a)
                if (result == 0) {
                    result = c2.c.compareTo(c1.c)
                    if (result == 0) {
                        result = c2.d.compareTo(c1.d)
                    }
                }
                return result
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
            21 -> {
                val global1 = p0 as j_2
                val global2 = p1 as j_2
                return global1.c.compareTo(global2.c)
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
            26 -> {
                val n1 = p0 as LayoutNode
                val n2 = p1 as LayoutNode
                val n1ZIndex = n1.measurePassDelegate.zIndex
                val n2ZIndex = n2.measurePassDelegate.zIndex
                // Lower zIndex comes first, and placeOrder breaks ties between nodes with the same
                // zIndex.
                return if (n1ZIndex == n2ZIndex) {
                    n1.placeOrder.compareTo(n2.placeOrder)
                } else n1ZIndex.compareTo(n2ZIndex)
            }
            27 -> {
                val card1 = p0 as Card
                val card2 = p1 as Card
                return BrazeContentCardUtils.e(card1, card2)
            }
            28 -> {
                val gvIndex1 = p0 as ProductInstance
                val gvIndex2 = p1 as ProductInstance
                return gvIndex1.date.compareTo(gvIndex2.date)
            }
            else -> {
                val gvIndex1 = p0 as RankedItem
                val gvIndex2 = p1 as RankedItem
                // The second rank is compared with the first, so a higher rank sorts earlier.
                return gvIndex2.rank.compareTo(gvIndex1.rank) // reverse sorting
            }
        }
    }

}
