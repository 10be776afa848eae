/*
 * Draws a back-arrow Icon in the stored tint as composable content, and reuses the earlier output
 * when Compose reports that nothing needs redrawing.
 */
package app.consent.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("FunctionName")
class BackIconLambda(
    val tint: Long,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, index: Int) {
        // The changed flags are masked with 0b1011, and only an exact 0b0010 while the composer is
        // skipping jumps to the group end without calling Icon.
        if (index and 0b1011 == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end sit behind the same isTraceInProgress check, so a trace section
            // is opened and closed only while tracing is active.
            if (isTraceInProgress()) {
                traceEventStart(
                    -552610129,
                    index,
                    -1,
                    "com.dorrotro.mobile_sdk.ui.consent_categories.ConsentCategoriesScreen.<anonymous>.<anonymous>.<anonymous> (DrawerScreen.kt:138)",
                )
            }
            // "Back" is passed as the icon's content description, which accessibility services
            // read aloud.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                "Back",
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
