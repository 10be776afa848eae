/*
 * Fills the save button's row: while the saving state is true it shows a small progress spinner in
 * the onPrimary colour, and otherwise it shows the translated "buttons.save" label, falling back
 * to "Save". The state is read on every call, so a change swaps one content for the other when the
 * row is composed again.
 */
package app.consent.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_categories.getStringOrNull

@Suppress("FunctionName")
class SaveButtonContent(
    val bundle: TranslatedResourceBundle,
    val savingState: State<*>,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, index: Int) {
        // This content takes a RowScope as well, so the skip mask is 0b01010001 instead of the
        // icons' mask; only an exact 0b00010000 while the composer is skipping reuses the earlier
        // output.
        if (index and 0b01010001 == 0b00010000 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -439628798,
                    index,
                    -1,
                    "com.dorrotro.mobile_sdk.ui.consent_categories.ConsentCategoriesScreen.<anonymous>.<anonymous> (DrawerScreen.kt:342)",
                )
            }
            // The state's value is cast to Boolean, which throws if it holds null or any other
            // type.
            if (savingState.value as Boolean) {
                // Each branch sits in its own replaceable group with its own key, so the spinner
                // and the text are kept apart as separate content when the state flips.
                composer.startReplaceableGroup(2082889282)
                // The spinner is 24 dp across with a 2 dp stroke.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp,
                    0L,
                    0,
                    0f,
                    composer,
                    390,
                    56,
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(2082889569)
                // The label is drawn at 16 sp.
                Text(
                    text = getStringOrNull(
                        bundle,
                        "buttons.save",
                        "Save",
                    ),
                    fontSize = 16.sp,
                    composer = composer,
                    0b110000000000,
                    0,
                    131062,
                )
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
