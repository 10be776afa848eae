/*
 * Renders a Jetpack Compose screen listing IAB TCF vendors: a fixed top bar, then a scrolling
 * column with a preamble, accept-all and decline-all buttons, and one card per entry of the vendor
 * map. ThirdPartiesScreen builds the frame and passes the model, bundle, colours and map to
 * VendorSection, which composes a VendorItem for each entry. Every card collects the model's
 * tcfUiState to set its consent and legitimate-interest switches, and sends switch changes back
 * through the model, so RootConsentViewModel is the state all cards share. Expanding a card writes
 * model.selectedVendor before the details content is composed, because that content takes its
 * vendor from the model rather than from a parameter.
 */
package com.dorrotro.mobile_sdk.ui.third_parties

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.data.model.Vendor
import com.dorrotro.mobile_sdk.ui.consent_categories.getStringOrNull
import com.dorrotro.mobile_sdk.iab.TCFUIState
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import consent.ui.lambda.VendorConsentLogger
import consent.ui.lambda.VendorDetailsContent

@Composable
fun ThirdPartiesScreen(
    modifier: Modifier = Modifier,
    model: RootConsentViewModel,
    bundle: TranslatedResourceBundle,
    onBack: () -> Unit,
    vendors: Map<String, Vendor>,
    hasLegInt: Boolean = false,
    onVendorPolicy: (() -> Unit)? = null,
    onUrl: (url: String) -> Unit
) {
    // The LaunchedEffect below is keyed on this value, so the log line is written on first
    // composition and again only when the model hands back a value that is not equal to the
    // previous one.
    val disclosuresByCategory = model.disclosuresByCategory

    // Log the disclosures whenever they change
    LaunchedEffect(disclosuresByCategory) {
        Log.d("ThirdPartiesScreen", "Disclosures by category: ${disclosuresByCategory.size}")
    }

    model.currentConsentedCategories.collectAsState()

    val isLegitIntEnabled by remember {
        derivedStateOf {
            model::getVendorLegitimateInterestBoolean
        }
    }

    val accentColor = MaterialTheme.colorScheme.tertiary
    val backgroundColor = MaterialTheme.colorScheme.surface
    val textColor = MaterialTheme.colorScheme.onSurface
    val borderColor = MaterialTheme.colorScheme.primary
    val descriptionColor = MaterialTheme.colorScheme.onPrimary

    // One flag, hasLegInt, tightens the whole layout: when it is true no status or navigation bar
    // insets are added here, the empty back-button slot shrinks to zero width, and the title's
    // side padding drops from 16dp to 8dp.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .clip(MaterialTheme.shapes.large)
            .then(if (hasLegInt) Modifier else Modifier.statusBarsPadding())
            .then(if (hasLegInt) Modifier else Modifier.navigationBarsPadding()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top bar with back button and title
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp, 24.dp, 16.dp, 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Show the back button in the top bar if onVendorPolicy is provided
            if (onVendorPolicy != null) {
                // The back arrow calls onVendorPolicy, not onBack; onBack is only called by the
                // accept-all and decline-all buttons, after the model has been updated.
                IconButton(
                    onClick = onVendorPolicy,
                    modifier = Modifier.size(48.dp)
                ) {
                    BackArrowIcon(color = textColor)
                }
            } else {
                // Without a back button, reserve its space unless hasLegInt is set
                Spacer(modifier = if (hasLegInt) Modifier.width(0.dp) else Modifier.size(48.dp))
            }

            // weight(1f) gives the title all the row width left after the 48dp button or spacer,
            // so long translated titles wrap instead of pushing the slot aside.
            Text(
                text = bundle.getStringOrNull("iab.vendor.title", "Third Parties"),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = if (hasLegInt) 8.dp else 16.dp),
                color = textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Left
            )
        }

        // weight(1f) gives this column only the height left below the top bar, and the scroll sits
        // inside that space, so the title and back button stay in place while the preamble,
        // buttons and vendor cards scroll.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Introduction text
            Text(
                text = bundle.getStringOrNull("iab.vendor.preamble", "This website shares data with the following third&#8211;party IAB TCF vendors. You may change your consent preferences for each IAB TCF vendor in this section. If you opt&#8211;out of a IAB TCF vendor, they will not be allowed to process your personal data based on consent. Some Vendors are not requesting consent and are processing your data on the basis of their legitimate interest. You have the right to object to such processing by disabling the legitimate interest option below."),
                modifier = Modifier.padding(bottom = 16.dp),
                color = textColor,
                fontSize = 14.sp
            )
            // Added to the preamble's own 16dp bottom padding, this leaves a 40dp gap between the
            // preamble and the buttons.
            Spacer(modifier = Modifier.height(24.dp))

            // Accept All Parties and Decline All Parties buttons
            AllPartiesAcceptDeclineButton(model, bundle, onBack)

            // Divider line under buttons
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                color = textColor.copy(alpha = 0.1f)
            )

            // The tertiary accentColor reaches the cards as their descriptionColor, which colours
            // switch tracks, links and the disclosures row; borderColor is the primary colour.
            VendorSection(
                model,
                bundle,
                textColor,
                accentColor,
                borderColor,
                vendors,
                onUrl
            )
        }
    }
}

@Composable
fun AllPartiesAcceptDeclineButton(
    model: RootConsentViewModel,
    bundle: TranslatedResourceBundle,
    onBack: () -> Unit
) {
    // Both buttons have weight 1f, so they split the row width equally after the 12dp gap. Each
    // click first applies the model call and only then runs onBack, so the preference change is
    // issued before the caller leaves this screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Accept All Parties Button
        Button(
            onClick = {
                model.acceptAllStoragePreference()
                onBack()
            },
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            shape = MaterialTheme.shapes.small,
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
        ) {
            // Both buttons use the same primary container with an onPrimary border and content
            // colour, so only their labels and model calls tell them apart.
            Text(
                text = bundle.getStringOrNull("iab.buttons.acceptAll", "Accept All Parties"),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // Decline All Parties Button
        Button(
            onClick = {
                model.rejectAllStoragePreference()
                onBack()
            },
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            shape = MaterialTheme.shapes.small,
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimary)
        ) {
            Text(
                text = bundle.getStringOrNull("iab.buttons.declineAll", "Decline All Parties"),
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

@Composable
fun VendorSection(
    model: RootConsentViewModel,
    bundle: TranslatedResourceBundle,
    textColor: Color,
    accentColor: Color,
    borderColor: Color,
    vendors: Map<String, Vendor>,
    onUrl: (url: String) -> Unit
) {
    // Log the vendors whenever they change
    LaunchedEffect(vendors) {
        // Keyed on the vendors map, so the count is logged once per distinct map passed in, not on
        // every recomposition.
        Log.d("VendorSection", "Vendors: ${vendors.size}")
    }

    // Cards appear in the map's iteration order. The 8dp spacing adds to each VendorItem's own 4dp
    // top and bottom padding, so neighbouring cards end up 16dp apart (4 + 8 + 4).
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both the toggle and the preference lookup use the vendor's own id rather than the map
        // key.
        vendors.forEach { vendor ->
            VendorItem(
                name = vendor.value.name,
                isEnabled = model.getVendorPreferenceBoolean(vendor.value.id),
                onToggle = { model.setVendorPreferenceBoolean(vendor.value.id, it) },
                textColor = textColor,
                descriptionColor = accentColor,
                borderColor = borderColor,
                hasLegIntEnabled = true,
                vendor = vendor.value,
                model = model,
                bundle = bundle,
                onUrl = onUrl
            )
        }
    }
}

@Composable
fun Item(
    name: String,
    description: String,
    textColor: Color,
    borderColor: Color,
    viewModel: RootConsentViewModel,
    policyUrl: String
) {
    // Lays out a name over an optional description, both at 15sp; the description takes
    // borderColor, not textColor.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tapping the name opens the disclosures of all third parties, scrolled to the entry named
        // policyUrl, rather than passing it to an onUrl callback.
        Text(
            text = name,
            Modifier.clickable {
                // policyUrl is passed to the model as is; Item never opens it as a link itself.
                viewModel.showStorageAllThirdParties(policyUrl)
            },
            color = textColor,
            fontSize = 15.sp
        )

        // An empty description composes nothing, so the column then holds the name only.
        if (description.isNotEmpty()) Text(
            text = description,
            color = borderColor,
            fontSize = 15.sp
        )
    }
}

@Composable
fun VendorItem(
    name: String,
    isEnabled: Boolean,
    onToggle: (Boolean) -> Unit,
    textColor: Color,
    descriptionColor: Color,
    borderColor: Color,
    hasLegIntEnabled: Boolean = true,
    vendor: Vendor,
    model: RootConsentViewModel,
    bundle: TranslatedResourceBundle,
    onUrl: (url: String) -> Unit
) {
    // The expanded flag lives in plain remember, so it is kept per card while the card stays in
    // composition and resets to collapsed when the card leaves composition or the activity is
    // recreated.
    val expanded = remember { mutableStateOf(false) }

    // Animates between 0 and 180 degrees whenever expanded flips, turning the drop-down arrow
    // upside down while the details are open.
    val rotation by animateFloatAsState(
        targetValue = if (expanded.value) 180f else 0f,
        label = "ArrowRotation"
    )
    // Modifier order sets the layout: the 4dp vertical padding sits outside the rounded surface
    // background, and the 16dp padding applied after it insets the content within that background.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .background(
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(12.dp)
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            modifier = Modifier.padding(bottom = 16.dp),
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        // Each card collects the same tcfUiState flow, so one new TCF state recomposes every card.
        // The state may be null, and the consent and legitimate-interest maps are keyed by the
        // vendor id as a string: vendor id 755 is looked up as "755", and a missing state, map or
        // key gives false.
        val tcfUiState = model.tcfUiState.collectAsState()
        val tcfState = tcfUiState.value
        val tcfConsent =
            tcfState?.vendor?.consents?.get(vendor.id.toString()) ?: false
        val tcfLegInt =
            tcfState?.vendor?.legitimateInterests?.get(vendor.id.toString()) ?: false

        // The effect restarts only when tcfState changes; the logger built on that composition,
        // with that composition's consent and legitimate-interest values, is the one that runs,
        // and loggers built on later compositions with the same state are not launched.
        LaunchedEffect(tcfState, block = VendorConsentLogger(vendor, tcfConsent, tcfLegInt, tcfUiState))

        // Consent and legitimate interest toggles
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {

            // The 48dp minimum height keeps each switch row at least one standard touch target
            // tall even when the label is short.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = bundle.getStringOrNull("buttons.consent", "Consent"),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // Checked comes from the collected TCF state while a tap goes to the caller's
                // onToggle, so a new position shows only after tcfUiState emits a state that
                // reflects it. hasLegIntEnabled enables or disables both switches, not only the
                // legitimate-interest one.
                Switch(
                    checked = tcfConsent,
                    onCheckedChange = onToggle,
                    modifier = Modifier.padding(4.dp),
                    enabled = hasLegIntEnabled,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = descriptionColor,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = textColor.copy(alpha = 0.3f),
                        disabledCheckedThumbColor = Color.White.copy(alpha = 0.5f),
                        disabledCheckedTrackColor = descriptionColor.copy(alpha = 0.3f),
                        disabledUncheckedThumbColor = Color.White.copy(alpha = 0.5f),
                        disabledUncheckedTrackColor = textColor.copy(alpha = 0.2f)
                    )
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Same layout as the consent row: the label takes the width that remains, with
                // 16dp kept clear before the switch.
                Text(
                    text = bundle.getStringOrNull(
                        "messaging.legitimateInterests",
                        "Legitimate Interest"
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // Unlike the consent switch, this one calls the model directly with vendor.id
                // instead of going through a callback, and its checked value likewise comes only
                // from the TCF state.
                Switch(
                    checked = tcfLegInt,
                    onCheckedChange = { model.setVendorLegitimateInterestBoolean(vendor.id, it) },
                    modifier = Modifier.padding(4.dp),
                    enabled = hasLegIntEnabled,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = descriptionColor,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = textColor.copy(alpha = 0.3f),
                        disabledCheckedThumbColor = Color.White.copy(alpha = 0.5f),
                        disabledCheckedTrackColor = descriptionColor.copy(alpha = 0.3f),
                        disabledUncheckedThumbColor = Color.White.copy(alpha = 0.5f),
                        disabledUncheckedTrackColor = textColor.copy(alpha = 0.2f)
                    )
                )
            }
        }

        HorizontalDivider(
            modifier = Modifier.padding(vertical = 16.dp),
            color = textColor.copy(alpha = 0.12f)
        )

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The URL is read from the entry at index 0 of vendor.urls only when the text is
            // tapped, not while the card is composed; both links use that same entry.
            Text(
                text = bundle.getStringOrNull("messaging.privacyPolicy", "Privacy Policy"),
                modifier = Modifier
                    .clickable { onUrl(vendor.urls[0].privacy) }
                    .padding(vertical = 8.dp),
                color = descriptionColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                style = LocalTextStyle.current.copy(
                    textDecoration = TextDecoration.Underline
                )
            )

            // Styled like the privacy link, underlined in descriptionColor; it passes that entry's
            // legIntClaim value to onUrl.
            Text(
                text = bundle.getStringOrNull("iab.terms.legIntClaim", "Legitimate Interests at Stake"),
                modifier = Modifier
                    .clickable { onUrl(vendor.urls[0].legIntClaim) }
                    .padding(vertical = 8.dp),
                color = descriptionColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                style = LocalTextStyle.current.copy(
                    textDecoration = TextDecoration.Underline
                )
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // clickable comes before background and padding in the chain, so the whole tinted row,
        // padding included, responds to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The flag flips first, and the vendor is selected for the details on every
                    // tap, including a tap that collapses the section.
                    expanded.value = !expanded.value
                    model.selectedVendor = vendor
                }
                .background(
                    descriptionColor.copy(alpha = 0.08f),
                    RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = bundle.getStringOrNull("iab.legal.title", "All Third Party Disclosures"),
                modifier = Modifier.weight(1f),
                color = descriptionColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            // The spoken description switches between two fixed English strings rather than bundle
            // entries.
            Icon(
                imageVector = Icons.Default.ArrowDropDown,
                contentDescription = if (expanded.value) "Collapse details" else "Expand details",
                modifier = Modifier
                    .size(24.dp)
                    .graphicsLayer {
                        // The animated rotation is read inside the graphics layer block, so each
                        // animation frame updates only the icon's layer rather than recomposing
                        // the whole card.
                        rotationZ = rotation
                    },
                tint = descriptionColor
            )
        }

        Spacer(modifier = Modifier.height(18.dp))

        // VendorDetailsContent is not given the vendor; it reads the model's selectedVendor, which
        // is set to this card's vendor just before, so each expanded card shows its own vendor.
        AnimatedVisibility(
            visible = expanded.value,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically()
        ) {
            // This assignment runs on every composition of the visible content, not only on tap,
            // so the model points at this card's vendor each time the details below are composed.
            model.selectedVendor = vendor
            // VendorDetailsContent is built from the bundle, colours and model, and the result is
            // then called with this AnimatedVisibility scope, so the details fade and expand
            // together with the card's section.
            VendorDetailsContent(
                bundle,
                textColor,
                model,
                descriptionColor
            )(this)
        }
    }
}

/**
 * The TCF UI state a vendor card collected, or null when there is none yet; read by the card's
 * logging effect.
 */
internal fun State<TCFUIState?>?.vendorItemTcfState(): TCFUIState? = this?.value
