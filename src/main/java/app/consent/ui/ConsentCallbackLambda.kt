/*
 * Applies one incoming value according to kind: kinds 0 and 1 set a purpose's preference or
 * legitimate-interest flag on the view model, and any other kind stores a list of indices,
 * together with its span, in one bucket. Every path returns Unit.
 */
package app.consent.ui

import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import androidx.room.a_2
import kotlin.ranges.IntRange

@Suppress("FunctionName")
class ConsentCallbackLambda(
    val target: Any,
    val purposeIndex: Int,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // The cast throws if value is null or not a Boolean.
            0 -> {
                (target as RootConsentViewModel)
                    .setPurposePreferenceBoolean(purposeIndex, value as Boolean)
            }
            1 -> {
                (target as RootConsentViewModel)
                    .setPurposeLegitimateInterestBoolean(purposeIndex, value as Boolean)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val buckets = target as ArrayList<MutableList<Any?>>
                @Suppress("UNCHECKED_CAST")
                val indices = value as List<Int>
                // Spans the smallest to the largest index; an empty list throws NoSuchElementException
                val range = IntRange(
                    indices.min(),
                    indices.max(),
                )
                // purposeIndex selects the bucket and must be below buckets.size. For example,
                // indices [4, 2, 7] give the range 2..7, which is stored together with the list.
                buckets[purposeIndex].add(a_2(indices, range))
            }
        }
        return Unit
    }
}
