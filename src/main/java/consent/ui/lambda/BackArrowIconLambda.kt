/*
 * Draws a back-arrow icon with the content description "Back" in the captured tint, as a
 * composable lambda that takes a Composer and an Int of change flags.
 */
package consent.ui.lambda

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon_ww6aTOc_3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class BackArrowIconLambda(private val tint: Long) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        // When the masked flags equal 2 and the composer reports it is skipping, the whole group
        // is skipped and no icon is emitted.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // The trace start here and the trace end after the icon are each guarded by
            // isTraceInProgress, so they are recorded as a pair only while tracing is on.
            if (isTraceInProgress()) {
                traceEventStart(
                    -701984785,
                    p2,
                    -1,
                    "com.dorrotro.mobile_sdk.ui.third_parties.ThirdPartiesScreen.<anonymous>.<anonymous>.<anonymous> (ThirdPartiesScreen.kt:118)"
                )
            }
            Icon_ww6aTOc_3(
                Icons.AutoMirrored.Filled.ArrowBack,
                "Back",
                null,
                tint,
                p1,
                48,
                4
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
