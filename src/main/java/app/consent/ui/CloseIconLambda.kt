package app.consent.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("FunctionName")
class CloseIconLambda(
    val tint: Long,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, index: Int) {
        // Same skip test as the back icon: unchanged parameters plus a skipping composer end the
        // group without drawing.
        if (index and 0b1011 == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    230093414,
                    index,
                    -1,
                    "com.dorrotro.mobile_sdk.ui.consent_categories.ConsentCategoriesScreen.<anonymous>.<anonymous>.<anonymous> (DrawerScreen.kt:160)",
                )
            }
            // The icon's content description is the fixed string "Close"; only the tint varies per
            // instance.
            Icon(
                Icons.Default.Close,
                "Close",
                null,
                tint = tint,
                composer,
                0b110000,
                0b00000100,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
