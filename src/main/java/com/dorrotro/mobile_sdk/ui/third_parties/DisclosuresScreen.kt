/*
 * Renders a scrollable disclosure page for IAB TCF purposes, special purposes, features, special
 * features and data categories, each drawn as one item from translated strings in the resource
 * bundle. The screen composable builds a fixed header and a scrolling content column, then loops
 * over fixed index ranges to build bundle keys such as iab.purposes.3.name and passes the resolved
 * text to the item composable. As each item is laid out, its vertical offset is written into the
 * view model's itemPositionOnColumnForStorage under that item's translated name, so that table
 * fills only after a layout pass and not during composition. Only the purpose items show a count
 * taken from the view model.
 */
package com.dorrotro.mobile_sdk.ui.third_parties

import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_categories.getStringOrNull
import com.dorrotro.mobile_sdk.ui.consent_variant.getString
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.util.DorrotroLogger

/**
 * Hosts the disclosure page either full-screen or embedded; the embedded flag changes the
 * system-bar padding, the placeholder width beside the title and the title's side padding. The
 * back button appears only when onBackClick is non-null, and pressing it calls that lambda
 * directly.
 */
@Composable
fun StoragePreferenceDisclosureScreen(
    modifier: Modifier = Modifier,
    model: RootConsentViewModel,
    bundle: TranslatedResourceBundle,
    onDismiss: () -> Unit,
    embedded: Boolean = false,
    onBackClick: (() -> Unit)? = null
) {
    // Theme colors
    val primaryColor = MaterialTheme.colorScheme.tertiary
    val backgroundColor = MaterialTheme.colorScheme.surface
    val textColor = MaterialTheme.colorScheme.onSurface

    val primaryButtonColor = MaterialTheme.colorScheme.primary
    val primaryButtonTextColor = MaterialTheme.colorScheme.onPrimary
    // Remembered so the scroll position survives recomposition; it drives the content column below
    // the header.
    val verticalScrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // Held in remembered state that starts at 0; the launched effect below reads it.
    var verticalScrollStateCurrent by remember { mutableStateOf<Int>(0) }

    // Keyed on Unit, the effect runs once when the screen enters composition and not on later
    // recompositions, so it logs only the value held at that moment.
    LaunchedEffect(Unit) {
        DorrotroLogger.i(verticalScrollStateCurrent.toString())

    }

    // Status-bar and navigation-bar padding is added only when the screen is not embedded. The
    // header row takes its natural height and the content column takes the rest through
    // weight(1f), so only the content scrolls while the header stays in place.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .clip(MaterialTheme.shapes.large)
            .then(if (!embedded) Modifier.statusBarsPadding() else Modifier)
            .then(if (!embedded) Modifier.navigationBarsPadding() else Modifier)
    ) {
        // Header

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back button
            if (onBackClick != null) {
                // The 48dp size matches the Spacer in the else branch, so without a back button
                // the non-embedded title still starts at the same horizontal position.
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Back",
                        tint = textColor
                    )
                }
            } else {
                // Without a back button a placeholder of the same size is kept, unless embedded
                Spacer(if (!embedded) Modifier.size(48.dp) else Modifier.width(0.dp))
            }
            // Title
            Text(
                text = bundle.getStringOrNull("iab.legal.title", "All Third Party Disclosures"),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = if (!embedded) 16.dp else 8.dp),
                color = textColor,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Left
            )
        }

        // Content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(verticalScrollState)
                .padding(horizontal = 16.dp)
        ) {


            // Preamble
            Text(
                text = bundle.getStringOrNull(
                    "iab.legal.preamble",
                    "This website shares data with the following third&#8211;party IAB TCF vendors. You may change your consent preferences for each IAB TCF vendor in this section. If you opt&#8211;out of a IAB TCF vendor, they will not be allowed to process your personal data based on consent. Some Vendors are not requesting consent and are processing your data on the basis of their legitimate interest. You have the right to object to such processing by disabling the legitimate interest option below."
                ),
                fontSize = 14.sp,
                color = textColor,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            // Purposes section - Render all purposes dynamically from 1 to 11
            for (purposeId in 1..11) {
                // Purpose 1 reads one illustration key and every other purpose reads two. The list
                // has one element per key whatever getString returns, so it is never empty for
                // purposes and the item always shows its Illustrations heading.
                val illustrations = if (purposeId == 1) {
                    listOf(
                        bundle.getString("iab.purposes.$purposeId.illustrations.1", "")
                    )
                } else {
                    listOf(
                        bundle.getString("iab.purposes.$purposeId.illustrations.1", ""),
                        bundle.getString("iab.purposes.$purposeId.illustrations.2", "")
                    )
                }
                // The view-model count for this purpose id becomes the subtitle, so a count of 7
                // is shown as " (7) ".
                val countLegIntForItem =
                    model.getPartnerCountForVendorUsingContentLegInt(purposeId)

                // onGloballyPositioned runs after layout and again whenever the item's global
                // position changes, overwriting the stored offset each time. The key is rebuilt
                // from the bundle inside the callback, so it matches the title shown, and items
                // whose names resolve to the same text write to the same key.
                ThirdPartyDisclosureItem(
                    title = bundle.getString("iab.purposes.$purposeId.name", ""),
                    description = bundle.getString("iab.purposes.$purposeId.description", ""),
                    illustrations = illustrations,
                    textColor = textColor,
                    bundle = bundle,
                    subtitle = " (" + countLegIntForItem + ") ",
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        model.itemPositionOnColumnForStorage[
                            bundle.getString("iab.purposes.$purposeId.name", "")
                        ] = coordinates.positionInParent().y.toInt()
                    }
                )
            }

            // SPECIAL PURPOSES - Render all special purposes dynamically from 1 to 3
            for (purposeId in 1..3) {
                // Special purposes 1 to 3 each carry a single illustration. Their subtitle is
                // null, so the item skips that line.
                ThirdPartyDisclosureItem(
                    title = bundle.getString("iab.specialPurposes.$purposeId.name", ""),
                    description = bundle.getString("iab.specialPurposes.$purposeId.description", ""
                    ),
                    illustrations = listOf(
                        bundle.getString(
                            "iab.specialPurposes.$purposeId.illustrations.1",
                            ""
                        ),
                    ),
                    textColor = textColor,
                    bundle = bundle,
                    subtitle = null,
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        model.itemPositionOnColumnForStorage[
                            bundle.getString("iab.specialPurposes.$purposeId.name", "")
                        ] = coordinates.positionInParent().y.toInt()
                    }
                )

            }


            // Features 1 to 3 pass an empty illustrations list, so the item draws neither the
            // Illustrations heading nor any illustration text. Their offsets are stored in the
            // same table as the purposes.
            for (purposeId in 1..3) {
                ThirdPartyDisclosureItem(
                    title = bundle.getString("iab.features.$purposeId.name", ""),
                    description = bundle.getString("iab.features.$purposeId.description", ""
                    ),
                    illustrations = listOf(),
                    textColor = textColor,
                    bundle = bundle,
                    subtitle = null,
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        model.itemPositionOnColumnForStorage[
                            bundle.getString("iab.features.$purposeId.name", "")
                        ] = coordinates.positionInParent().y.toInt()
                    }
                )
            }


            // Special features 1 and 2 follow the same pattern as features, with no subtitle, no
            // illustrations and an offset stored under the translated name.
            for (purposeId in 1..2) {
                ThirdPartyDisclosureItem(
                    title = bundle.getString("iab.specialFeatures.$purposeId.name", ""),
                    description = bundle.getString("iab.specialFeatures.$purposeId.description", ""
                    ),
                    illustrations = listOf(),
                    textColor = textColor,
                    bundle = bundle,
                    subtitle = null,
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        model.itemPositionOnColumnForStorage[
                            bundle.getString("iab.specialFeatures.$purposeId.name", "")
                        ] = coordinates.positionInParent().y.toInt()
                    }
                )
            }

            // Data categories 1 to 11 close the list and are handled the same way as features.
            for (purposeId in 1..11) {
                ThirdPartyDisclosureItem(
                    title = bundle.getString("iab.dataCategories.$purposeId.name", ""),
                    description = bundle.getString("iab.dataCategories.$purposeId.description", ""
                    ),
                    illustrations = listOf(),
                    textColor = textColor,
                    bundle = bundle,
                    subtitle = null,
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        model.itemPositionOnColumnForStorage[
                            bundle.getString("iab.dataCategories.$purposeId.name", "")
                        ] = coordinates.positionInParent().y.toInt()
                    }
                )
            }
            // This runs during composition, before this pass's onGloballyPositioned callbacks, so
            // it prints whatever the table held from earlier layouts. On first display it may
            // therefore lack this screen's entries. It runs again on every recomposition of the
            // content column.
            DorrotroLogger.i(model.itemPositionOnColumnForStorage.toString())

        }


    }


}

/**
 * Draws one disclosure entry as a column: a 24dp top gap, a bold title, an optional subtitle, the
 * description and an optional Illustrations block. The caller's modifier goes on the outer Column,
 * so any position read through it includes the top gap.
 */
@Composable
fun ThirdPartyDisclosureItem(
    title: String,
    description: String,
    illustrations: List<String>,
    textColor: Color,
    bundle: TranslatedResourceBundle,
    subtitle: String? = null,
    modifier: Modifier = Modifier
) {
    // Third party item container

    Column(
        modifier = modifier
    ) {
        // Item title
        Spacer(modifier = Modifier.height(24.dp))


        // The title is bold at 16sp, the same size as the Illustrations heading, which sets both
        // apart from the 14sp body text.
        Text(
            text = title,
            modifier = Modifier.padding(bottom = 8.dp),
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        // Item subtitle if present
        if (!subtitle.isNullOrEmpty()) {
            // Shown only when the subtitle is non-null and non-empty. A purpose count of zero
            // still yields " (0) ", so it is displayed.
            Text(
                text = subtitle,
                modifier = Modifier.padding(bottom = 8.dp),
                color = textColor,
                fontSize = 14.sp
            )
        }

        // Description
        Text(
            text = description,
            modifier = Modifier.padding(bottom = 8.dp),
            color = textColor,
            fontSize = 14.sp
        )

        // Illustrations if present
        if (illustrations.isNotEmpty()) {
            // The heading text comes from iab.terms.illustrations. It appears whenever the list
            // has at least one element, even if those elements are blank strings.
            Text(
                text = bundle.getString("iab.terms.illustrations", ""),
                modifier = Modifier.padding(bottom = 8.dp),
                color = textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // Draws one Text per element in list order, each with 8dp bottom padding. Blank
            // elements still take up that padding.
            illustrations.forEach { illustration ->
                Text(
                    text = illustration,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = textColor,
                    fontSize = 14.sp
                )
            }
        }


    }
}
