/*
 * Draws the consent banner as a Material 3 card and routes each user action from its content to
 * RootConsentViewModel. The display mode picks the card's size, corner shape and status bar inset.
 * ConsentDialogColumnContent lays out the inside and gets one callback per action. The choice
 * buttons first set every category through the model and then call saveConsent, so the stored
 * consent matches the choice. Smaller composables give switch rows and full-width buttons their
 * theme styling, and a bundle lookup returns a given default when a key is absent.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.consent.lambdas.ConsentDialogColumnContent
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.DisplayMode

import java.util.MissingResourceException

/**
 * The consent banner (the DRAWER screen): a card shaped for the display mode around
 * ConsentDialogColumnContent, which lays out the variant's message, links, category toggles and
 * buttons. Closing the banner applies the variant's default (reject all for variant "two", accept
 * all otherwise) and saves, as do the accept, deny and continue buttons; saving closes the flow.
 */
@Composable
fun ConsentDialogScreen(
    modifier: Modifier = Modifier,
    model: RootConsentViewModel,
    onPolicyClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    mode: DisplayMode
) {
    val context = LocalContext.current
    // A config without a variant gets the default variant "two", as in mapConfigVariant
    val variant = model.variantId ?: "two"

    // The IAB banner text names the vendor count and the stacks; their names are put together
    // once, on first composition
    if (model.isIAB && model.isStringFormatter) {
        model.getStringFormatterDataForIAB()
    }

    // The caller's modifier comes first, then sizing by mode, then the inset. FRAGMENT fills the
    // screen and BOTTOM_SHEET fills the width, both without status bar padding. Any other mode
    // keeps a 24dp margin on each side, shrinks the card to its content, centres it and pads it
    // below the status bar.
    val contentModifier = modifier
        .let {
            // Padding comes before wrapContentSize, so the 24dp stays outside the card while the
            // card is centred in the space that is left.
            when (mode) {
                DisplayMode.FRAGMENT -> it.fillMaxSize()
                DisplayMode.BOTTOM_SHEET -> it.fillMaxWidth()
                else -> it.padding(horizontal = 24.dp).wrapContentSize(Alignment.Center)
            }
        }
        .then(
            when (mode) {
                DisplayMode.FRAGMENT, DisplayMode.BOTTOM_SHEET -> Modifier
                else -> Modifier.statusBarsPadding()
            }
        )

    // Corners are square for the full-screen fragment. The bottom sheet is rounded by 28dp only at
    // its top corners. Any other mode is rounded by 16dp all round.
    val shape = when (mode) {
        DisplayMode.FRAGMENT -> RectangleShape
        DisplayMode.BOTTOM_SHEET -> RoundedCornerShape(
            topStart = 28.dp,
            topEnd = 28.dp
        )
        else -> RoundedCornerShape(16.dp)
    }

    // Zero elevation draws no shadow. The disabled colors are the surface and content colors at
    // half alpha.
    Card(
        modifier = contentModifier,
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface,
            disabledContainerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
            disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // ConsentDialogColumnContent returns a content lambda, which is invoked with the Card's
        // ColumnScope as this, so the rows stack in the card's column. onAcceptClick, onDenyClick,
        // onCloseClick and onSaveClick only save and leave the categories as they stand. The
        // accept all and reject all handlers change every category before saving.
        ConsentDialogColumnContent(
            mode = mode,
            variant = variant,
            viewModel = model,
            context = context,
            policyLinks = model.additionalLinksMap,
            onPolicyClick = onPolicyClick,
            // With manage preferences enabled the toggles live on the preferences screen
            managePreferencesHidden = model.managePreferencesEnabled,
            onManagePreferencesClick = { model.showPreferences() },
            onThirdPartiesClick = { model.showThirdParties(false) },
            onManageClick = { model.showPreferences() },
            onSaveClick = { model.saveConsent() },
            onAcceptAllClick = {
                model.acceptAll()
                model.saveConsent()
            },
            onRejectAllClick = {
                model.rejectAll()
                model.saveConsent()
            },
            // Runs before onCloseClick when the banner is closed with its X
            onCategoryToggle = {
                if (variant == "two") model.rejectAll() else model.acceptAll()
            },
            onCloseClick = { model.saveConsent() },
            onPolicyLinkClick = onLinkClick,
            onAcceptClick = { model.saveConsent() },
            onDenyClick = { model.saveConsent() }
        )(this)
    }
}

/**
 * remember has no keys, so the lambda from the first composition is returned on every later one. A
 * callback passed on recomposition is not used, and the kept lambda still sees the values it
 * captured first.
 */
@Composable
fun rememberCallback(callback: () -> Unit): () -> Unit {
    return remember { callback }
}

/**
 * A labelled switch row for one category. The switch is controlled: it shows isEnabled and only
 * reports the new value through onToggle, so the caller must update isEnabled for it to move. With
 * isEditable false it ignores taps and uses faded colors (0.3 alpha on track and border, 0.7 on
 * the thumb).
 */
@Composable
fun CategoryToggle(
    label: String,
    isEnabled: Boolean,
    onToggle: (Boolean) -> Unit,
    isEditable: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp
        )
        Switch(
            checked = isEnabled,
            onCheckedChange = onToggle,
            enabled = isEditable,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = MaterialTheme.colorScheme.tertiary,
                checkedBorderColor = MaterialTheme.colorScheme.onPrimary,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                uncheckedBorderColor = MaterialTheme.colorScheme.onPrimary,
                disabledCheckedThumbColor = Color.White.copy(alpha = 0.7f),
                disabledCheckedTrackColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.3f),
                disabledCheckedBorderColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.3f),
                disabledUncheckedThumbColor = Color.White.copy(alpha = 0.7f),
                disabledUncheckedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
                disabledUncheckedBorderColor = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.3f)
            )
        )
    }
}

/**
 * A full-width 48dp primary button. A long label stays on one line and ends in an ellipsis instead
 * of growing the button.
 */
@Composable
fun DialogButton(
    text: String,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        ),
        shape = MaterialTheme.shapes.small,
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.onPrimary
        )
    ) {
        Text(
            text = text,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Extension to get a translated resource value with fallback.
 */
fun TranslatedResourceBundle.getString(
    key: String,
    defaultValue: String
): String {
    // Only MissingResourceException falls back; any other exception from the lookup still
    // propagates. The inner call takes one argument, so it resolves to the single-argument
    // getString and not back to this extension. Example: a missing key with default "Accept"
    // returns "Accept".
    return try {
        getString(key)
    } catch (e: MissingResourceException) {
        defaultValue
    }
}
