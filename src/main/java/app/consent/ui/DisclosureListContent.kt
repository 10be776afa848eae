/*
 * Composes the expandable body of a category row inside an animated visibility block. The body is
 * a padded, full-width column that lists each storage disclosure with its name, provider, expiry
 * and purpose. When the list is empty, it shows a dimmed fallback line instead. The text bundle
 * supplies translated strings, and textColor, a packed color value, tints the text. Trace events
 * bracket the work only while tracing is on.
 */
package app.consent.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.data.model.Disclosure
import com.dorrotro.mobile_sdk.ui.consent_categories.DrawerScreenKt

@Suppress("*")
class DisclosureListContent(
    private val disclosures: List<Disclosure>,
    private val bundle: TranslatedResourceBundle,
    private val textColor: Long
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(
        animatedVisibilityScope: AnimatedVisibilityScope,
        composer: Composer,
        visibilityChanged: Int
    ) {
        // Start and end use the same guard, so a trace started here is paired with the end call
        // below whenever the body completes normally.
        if (isTraceInProgress()) {
            traceEventStart(
                112227854,
                visibilityChanged,
                -1,
                "com.dorrotro.mobile_sdk.ui.consent_categories.CategoryItem.<anonymous>.<anonymous> (DrawerScreen.kt:769)"
            )
        }
        // The padding is 16 dp at the start, 8 dp at the top and bottom, and none at the end.
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp, 8.dp, 0.dp, 8.dp),
            content = {
                if (!disclosures.isEmpty()) {
                    // The outer group wraps the whole non-empty branch and the inner group wraps
                    // just the loop. Each start must be matched by the end calls below in reverse
                    // order. The empty branch uses its own key, so switching between branches
                    // replaces the content rather than reusing it.
                    composer.startReplaceableGroup(-1797979664)
                    composer.startReplaceableGroup(-1797979621)
                    for (disclosure in disclosures) {
                        DrawerScreenKt.`_access$StorageItem_yrwZFoE`(
                            disclosure.name,
                            disclosure.provider,
                            disclosure.expiry,
                            disclosure.purpose,
                            textColor,
                            bundle,
                            composer,
                            262144
                        )
                    }
                    composer.endReplaceableGroup()
                    // A single 8 dp spacer follows the whole list, not each item.
                    SpacerKt.Spacer(
                        Modifier.height(8.dp),
                        composer,
                        6
                    )
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(-1797980183)
                    // The shown text comes from the bundle key disclosure.none, with the literal
                    // as the default. The Long's bits are read as a packed Color and then given
                    // 0.6 alpha, so three disclosures render as three items, while none renders
                    // only this faded line.
                    TextKt.Text__4IGK_g(
                        DrawerScreenKt.getStringOrNull(
                            bundle,
                            "disclosure.none",
                            "No Storage Items"
                        ),
                        Modifier.padding(0.dp, 0.dp, 0.dp, 8.dp),
                        Color(textColor.toULong()).copy(alpha = 0.6f),
                        12.sp,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3120,
                        0,
                        131056
                    )
                    composer.endReplaceableGroup()
                }
            },
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            composer = composer,
            changed = 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
