/*
 * Builds the storage-preferences drawer in Jetpack Compose. It has a header row, a scrolling body
 * with the description, policy and custom links, optional third-party links with accept/reject-all
 * buttons, and the category toggles, plus a Save button fixed below the body.
 * ConsentCategoriesScreen reads state from RootConsentViewModel and hands the consented-category
 * set to CategorySection. CategorySection builds one CategoryItem per category, and each item can
 * add SubCategoryItem purpose rows and an expandable list of StorageItem rows. Toggles and
 * checkboxes write back to the model, navigation leaves through the callbacks, and every label
 * falls back to a built-in English default when its key is missing.
 */
package com.dorrotro.mobile_sdk.ui.consent_categories

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.data.model.Disclosure
import com.dorrotro.mobile_sdk.iab.TCFUIState
import com.dorrotro.mobile_sdk.iab.iabStackMap
import com.dorrotro.mobile_sdk.iab.legitimateInterestPurposeIds
import com.dorrotro.mobile_sdk.ui.VendorContentType
import com.dorrotro.mobile_sdk.ui.common.chooseTranslation
import com.dorrotro.mobile_sdk.ui.common.getDynamicPolicyLinkText
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import java.util.MissingResourceException
import java.util.ResourceBundle

/**
 * Screen entry point. The embedded flag removes the status and navigation bar padding and narrows
 * the header spacers to zero width. showVendorsLink switches the body to the IAB description and
 * adds the Third Parties link, the disclosures link and the accept/reject-all buttons. The close
 * arrow appears only when the drawer did not start on preferences and onClose is given. The back
 * arrow appears only when it did start there and the screen is not embedded.
 */
@Composable
fun ConsentCategoriesScreen(
    modifier: Modifier = Modifier,
    model: RootConsentViewModel,
    bundle: TranslatedResourceBundle,
    onBack: () -> Unit,
    showVendorsLink: Boolean,
    onPolicyClick: () -> Unit,
    onThirdPartiesClick: () -> Unit,
    onAllDisclosuresClick: () -> Unit,
    onAdditionalLinkClick: (String) -> Unit,
    onPoweredByClick: () -> Unit,
    embedded: Boolean = false,
    onClose: (() -> Unit)? = null
) {
    // Collected so that the screen shows the disclosures once getDisclosures has fetched them
    model.consentManager.disclosures.collectAsState()
    // Maps a category key ("ESSENTIAL", "MARKETING", "PERSONALIZATION", "ANALYTICS",
    // "StorageSpecialFeature1", "StorageSpecialFeature2") to its disclosure list. CategorySection
    // looks rows up by these exact strings and uses an empty list when a key is absent.
    val disclosuresByCategory = model.disclosuresByCategory
    // Fetches the disclosures while none are kept; restarts only when the grouped disclosures change.
    LaunchedEffect(disclosuresByCategory) {
        // Runs in a coroutine tied to this composition and is cancelled when the screen leaves it.
        model.consentManager.getDisclosures()
    }

    // Holds the set of consented categories. Its value is read below and passed to
    // CategorySection, so each switch's checked state follows whatever set the model last emitted
    // after updateConsent.
    val observable = model.currentConsentedCategories.collectAsState()
    // With no keys, remember builds this once per composition lifetime. derivedStateOf updates
    // only if isIAB reads Compose state.
    val isPolicyVisible by remember {
        derivedStateOf { !model.isIAB }
    }
    // CategorySection takes these colours by position, so onSurface arrives as its backgroundColor
    // parameter and is used for text. Tertiary arrives as contentColor and primary as accentColor,
    // and the roles change again when passed on to CategoryItem and SubCategoryItem.
    val colorScheme = MaterialTheme.colorScheme
    val tertiaryColor = colorScheme.tertiary
    val backgroundColor = colorScheme.surface
    val contentColor = colorScheme.onSurface
    val accentColor = colorScheme.primary
    val accentContentColor = colorScheme.onPrimary

    // Root container; system bar insets are only applied when not embedded
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .clip(MaterialTheme.shapes.large)
            .then(if (!embedded) Modifier.statusBarsPadding() else Modifier)
            .then(if (!embedded) Modifier.navigationBarsPadding() else Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header with title and optional icons
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left: close icon when the drawer was not opened directly on preferences
            if (!model.startOnPreferences && onClose != null) {
                // Both header icons use the down arrow. The two conditions exclude each other, so
                // at most one arrow shows: close on the left or back on the right.
                IconButton(onClick = onClose, modifier = Modifier.size(48.dp)) {
                    Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription = null, tint = contentColor)
                }
            } else {
                // A 48dp spacer mirrors the icon button's width so the weighted title stays
                // centred. When embedded, a zero-width spacer lets the title use the whole row.
                Spacer(modifier = if (!embedded) Modifier.size(48.dp) else Modifier.width(0.dp))
            }
            // Centered title
            Text(
                text = bundle.getStringOrNull(
                    "drawer.header",
                    "Storage Preferences"
                ), modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = if (!embedded) 16.dp else 8.dp), fontSize = 24.sp, fontWeight = FontWeight.Bold, color = contentColor, textAlign = TextAlign.Center
            )

            // Right: back button
            if (model.startOnPreferences && !embedded) {
                // Calls onBack directly and does not change any consent state.
                IconButton(onClick = onBack, modifier = Modifier.size(48.dp)) {
                    Icon(imageVector = Icons.Filled.KeyboardArrowDown, contentDescription = null, tint = contentColor)
                }
            } else {
                // Same balancing spacer as on the left. Without it the title would shift towards
                // whichever side has an icon.
                Spacer(modifier = if (!embedded) Modifier.size(48.dp) else Modifier.width(0.dp))
            }
        }

        // weight(1f) gives this column the height left over between the header and the Save
        // button, which keeps Save on screen while the column scrolls. The IAB description passes
        // 12 to String.format; that fills a placeholder only if the translated text has one, and
        // the built-in default has none, so it is shown unchanged.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            // Description
            Text(
                text = if (showVendorsLink) String.format(
                    bundle.getStringOrNull(
                        "iab.drawer.description",
                        "Third-party vendors on this website may implement the following purposes, special features, and functionality based on your consent. Some Vendors are not requesting consent and are processing your data on the basis of their legitimate interest. You have the right to object to such processing by disabling the legitimate interest option below per purpose. You may also object to legitimate interest per Vendor via the Third Parties link.\n\nThe choices you make regarding the purposes and vendors listed in this notice are saved in a cookie named dorrotro_consentmanager for a maximum duration of 12 months."
                    ), 12
                ) else bundle.getStringOrNull("drawer.description",
                    "When you visit websites, they may store or retrieve data about you using cookies and similar technologies ('cookies'). Cookies may be necessary for the basic functionality of the website as well as other purposes. You have the option of disabling certain types of cookies, though doing so may impact your experience on the website."), color = contentColor, fontSize = 14.sp, modifier = Modifier.padding(bottom = 16.dp))

            // Policy links (Privacy Policy + custom links)
            Column(modifier = Modifier.padding(bottom = 12.dp)) {
                // Read dynamic policyLinkText from model, fallback to privacyPolicy
                val policyLinkKey = model.policyLinkText ?: "privacyPolicy"
                // chooseTranslation receives both the raw key and the derived translation key.
                // When it returns null the raw key itself is shown; with no policyLinkText, the
                // link would read "privacyPolicy".
                val policyLinkTranslationKey = getDynamicPolicyLinkText(policyLinkKey)
                // The same resolution is repeated for each custom link below, so the policy link
                // and custom links share one translation rule.
                val linkText = chooseTranslation(
                    policyLinkKey,
                    policyLinkTranslationKey,
                    bundle
                ) ?: policyLinkKey

                // Precompute additional links list from model
                val additionalLinks = buildList {
                    // Keeps the configured order. An entry missing "text" or "url" is dropped, and
                    // so is an entry whose resolved text is empty; a null map yields an empty list
                    // and takes the single-link branch.
                    model.additionalLinksMap?.forEach { link ->
                        val rawKey = link["text"]
                        val rawUrl = link["url"]
                        if (rawKey != null && rawUrl != null) {
                            val dynamicKey = getDynamicPolicyLinkText(rawKey)
                            val resolvedText = chooseTranslation(rawKey, dynamicKey, bundle) ?: rawKey
                            // The raw key is used when no translation exists, so this check drops
                            // only entries whose text itself resolves to an empty string.
                            if (resolvedText.isNotEmpty()) {
                                add(Pair(resolvedText, rawUrl))
                            }
                        }
                    }
                }
                // With custom links, the policy link and the first custom link share a row; the rest stack below
                if (additionalLinks.isNotEmpty()) {
                    // weight(1f, fill = false) caps each link at half the row width without
                    // stretching short labels. Long text wraps inside its half instead of pushing
                    // the other link off the screen.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(24.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Left: Privacy Policy
                        Text(
                            text = linkText,
                            color = tertiaryColor,
                            fontSize = 15.sp,
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .clickable(onClick = onPolicyClick),
                            style = LocalTextStyle.current.copy(textDecoration = TextDecoration.Underline)
                        )
                        // Right: First additional link
                        Text(
                            text = additionalLinks.first().first,
                            color = tertiaryColor,
                            fontSize = 15.sp,
                            modifier = Modifier
                                .weight(1f, fill = false)
                                .clickable { onAdditionalLinkClick(additionalLinks.first().second) },
                            style = LocalTextStyle.current.copy(textDecoration = TextDecoration.Underline)
                        )
                    }
                    // Remaining additional links stack below
                    additionalLinks.drop(1).forEach { (title, url) ->
                        Spacer(modifier = Modifier.height(8.dp))
                        // Each stacked link passes its own url to onAdditionalLinkClick. Only the
                        // first link's url goes through the row above.
                        Text(
                            text = title,
                            color = tertiaryColor,
                            fontSize = 15.sp,
                            modifier = Modifier.clickable { onAdditionalLinkClick(url) },
                            style = LocalTextStyle.current.copy(textDecoration = TextDecoration.Underline)
                        )
                    }
                } else {
                    // No extra links configured; still show Privacy Policy link
                    Text(
                        text = linkText,
                        color = tertiaryColor,
                        fontSize = 15.sp,
                        modifier = Modifier.clickable(onClick = onPolicyClick),
                        style = LocalTextStyle.current.copy(textDecoration = TextDecoration.Underline)
                    )
                }

                // These links and the bulk buttons exist only in the vendor-link (IAB) layout. The
                // non-IAB layout ends with the policy links.
                if (showVendorsLink) {
                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        text = bundle.getStringOrNull(
                            "iab.vendor.title",
                            "Third Parties"
                        ), color = tertiaryColor, fontSize = 15.sp, modifier = Modifier.clickable(onClick = onThirdPartiesClick), style = LocalTextStyle.current.copy(textDecoration = TextDecoration.Underline))
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = bundle.getStringOrNull(
                            "iab.legal.title",
                            "All Third Party Disclosures"
                        ), color = tertiaryColor, fontSize = 15.sp, modifier = Modifier.clickable(onClick = onAllDisclosuresClick), style = LocalTextStyle.current.copy(textDecoration = TextDecoration.Underline))
                    Spacer(modifier = Modifier.height(24.dp))
                    // Both bulk buttons change consent in the model and then call onBack, so the
                    // drawer is left right after choosing.
                    AllPartiesAcceptDeclineButton(model = model, bundle = bundle, onBack = onBack)
                }
            }

            // Divider
            HorizontalDivider(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp), color = contentColor.copy(alpha = 0.1f))
            // Categories toggles
            CategorySection(model, bundle, contentColor, tertiaryColor, accentColor, observable.value)
            // Powered by link
            Text(
                text = bundle.getStringOrNull(
                    "messaging.poweredBy",
                    "Powered by Dorrotro"
                ), color = tertiaryColor, fontSize = 14.sp, modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
                    .clickable { onPoweredByClick() }, textAlign = TextAlign.Center
            )
        }

        // Sits outside the scrolling column, so it is always visible. It only calls saveConsent;
        // leaving the screen after saving depends on the model, not on this click handler.
        Button(
            onClick = { model.saveConsent() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .height(48.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = accentColor,
                contentColor = accentContentColor,
                disabledContainerColor = accentColor.copy(alpha = 0.5f),
                disabledContentColor = accentContentColor.copy(alpha = 0.7f)
            ),
            shape = RoundedCornerShape(4.dp)
        ) {
            Text(
                bundle.getStringOrNull(
                    "messaging.save",
                    "Save"
                )
            )
        }
    }
}

/**
 * Two buttons with equal weight that split the row. Accept calls acceptAllStoragePreference and
 * Reject calls rejectAllStoragePreference, and each then calls onBack. The order matters: the
 * model is updated before the caller navigates away.
 */
@Composable
fun AllPartiesAcceptDeclineButton(model: RootConsentViewModel, bundle: TranslatedResourceBundle, onBack: () -> Unit) {
    // Uses the same primary/onPrimary pair as the Save button, with a 1dp white border drawn
    // around each button.
    val colorScheme = MaterialTheme.colorScheme
    val backgroundColor = colorScheme.primary
    val contentColor = colorScheme.onPrimary

    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Button(
            onClick = {
                model.acceptAllStoragePreference()
                onBack()
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                contentColor = contentColor,
                disabledContainerColor = backgroundColor.copy(alpha = 0.5f),
                disabledContentColor = contentColor.copy(alpha = 0.7f)
            ),
            modifier = Modifier
                .border(1.dp, Color.White, RoundedCornerShape(8.dp))
                .padding(1.dp)
                .weight(1f, true)
                .background(backgroundColor)
                .height(48.dp)
        ) { Text(bundle.getStringOrNull("buttons.acceptAll", "Accept All")) }
        // The 16dp gap is fixed width. Only the two buttons share the rest through their weights.
        Spacer(modifier = Modifier.width(16.dp))
        Button(
            colors = ButtonDefaults.buttonColors(
                containerColor = backgroundColor,
                contentColor = contentColor,
                disabledContainerColor = backgroundColor.copy(alpha = 0.5f),
                disabledContentColor = contentColor.copy(alpha = 0.7f)
            ),
            onClick = {
                model.rejectAllStoragePreference()
                onBack()
            }, modifier = Modifier
                .weight(1f, true)
                .border(1.dp, Color.White, RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .padding(1.dp)
                .height(48.dp)
        ) { Text(bundle.getStringOrNull("buttons.rejectAll", "Reject All")) }
    }
}

/**
 * One category row: a title with a switch, a description, optional IAB purpose rows and an
 * optional expandable storage list. enabled affects only the switch; purpose rows render only when
 * the model is IAB and purposeIds is non-empty. The storage expander needs both isRow = false and
 * alwaysActive = true. backgroundColor is used as the text colour and contentColor as the checked
 * track and expander tint.
 */
@Composable
private fun CategoryItem(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    backgroundColor: Color,
    contentColor: Color,
    accentColor: Color,
    enabled: Boolean = true,
    isRow: Boolean = false,
    disclosures: List<Disclosure> = emptyList(),
    bundle: TranslatedResourceBundle,
    purposeIds: List<Int>,
    model: RootConsentViewModel,
    alwaysActive: Boolean = true
) {
    // Plain remember, so each row starts collapsed and loses its expanded state when it leaves the
    // composition, for example on a configuration change.
    var isExpanded by remember { mutableStateOf(false) }
    // Animates between 0 and 180 degrees, so the down arrow points up while the list is open.
    val rotation by animateFloatAsState(if (isExpanded) 180f else 0f, label = "ArrowRotation")

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 8.dp)) {
        // Category header with toggle
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) keeps the switch at its natural size on the right; long titles wrap
            // instead of squeezing it.
            Text(
                text = title,
                color = backgroundColor,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
            )

            // The switch reports the requested value and does not change checked itself. It moves
            // only after the caller's set changes, for example after updateConsent.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = contentColor,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = accentColor.copy(alpha = 0.5f),
                    disabledCheckedThumbColor = Color.White.copy(alpha = 0.5f),
                    disabledCheckedTrackColor = contentColor.copy(alpha = 0.3f),
                    disabledUncheckedThumbColor = Color.White.copy(alpha = 0.5f),
                    disabledUncheckedTrackColor = accentColor.copy(alpha = 0.3f)
                )
            )
        }

        // Description
        Text(
            text = description,
            color = backgroundColor.copy(alpha = 0.8f),
            fontSize = 14.sp,
            modifier = Modifier.padding(top = 4.dp, bottom = 8.dp)
        )

        // IAB purposes belonging to this category
        if (model.isIAB && purposeIds.isNotEmpty()) {
            // This item's contentColor is passed as SubCategoryItem's accentColor, so purpose
            // labels and ticked checkboxes share the switch track colour.
            SubCategoryItem(
                backgroundColor = backgroundColor,
                accentColor = contentColor,
                bundle = bundle,
                purposeIds = purposeIds,
                model = model
            )
        }

        // Expandable list of storage items
        if (!isRow && alwaysActive) {
            // The whole row, label and arrow, toggles the list. The click lies on the row's
            // modifier rather than on the icon.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { isExpanded = !isExpanded }
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = bundle.getStringOrNull("disclosure.label", "Storage Items"),
                    modifier = Modifier.weight(1f),
                    color = contentColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                Icon(
                    imageVector = Icons.Default.KeyboardArrowDown,
                    contentDescription = if (isExpanded) "Collapse" else "Expand",
                    modifier = Modifier
                        .rotate(rotation)
                        .size(24.dp),
                    tint = contentColor
                )
            }
            // Expands and fades in together, and shrinks and fades out on collapse. With an empty
            // disclosure list, opening it shows nothing.
            AnimatedVisibility(
                visible = isExpanded,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                // One StorageItem per disclosure, in list order, coloured with the row's text
                // colour.
                disclosures.forEach { disclosure ->
                    StorageItem(
                        disclosure.name,
                        disclosure.provider,
                        disclosure.expiry,
                        disclosure.purpose,
                        backgroundColor,
                        bundle
                    )
                }
            }
        }

        // Closes every category row, including rows whose storage expander is hidden.
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = backgroundColor.copy(alpha = 0.1f))
    }
}

/**
 * Lays out the category rows in a fixed order. The first row is Storage under IAB or Essential
 * otherwise, then Marketing, Personalization and Analytics, then Do Not Sell when showOptOut is
 * set, then the two IAB special features. The purpose ids tie rows to TCF purposes: Storage 1,
 * Marketing 2–4, Personalization 5, 6 and 11, Analytics 7–10. Each switch calls updateConsent with
 * its category and the new value.
 */
@Composable
private fun CategorySection(
    model: RootConsentViewModel,
    bundle: TranslatedResourceBundle,
    backgroundColor: Color,
    contentColor: Color,
    accentColor: Color,
    selectedCategories: Set<Category>
) {
    val disclosuresByCategory = model.disclosuresByCategory

    // Under IAB the first row is an enabled Storage toggle that shows the "ESSENTIAL" disclosures
    // and purpose 1. Otherwise it is Essential, whose switch is disabled.
    if (model.isIAB) {
        CategoryItem(
            // Storage
            title = bundle.getStringOrNull(
                key = "categories.STORAGE.label",
                defaultValue = "Storage"
            ),
            description = bundle.getStringOrNull(
                key = "dorrotro_categories.STORAGE.description",
                defaultValue = "Allows the website to store data locally on your device. For example, this site may store data that will remember your previous selections, search filters, or other information that would provide a seamless user experience as you navigate throughout the website."
            ),
            checked = selectedCategories.contains(Category.Storage),
            onCheckedChange = { model.updateConsent(Category.Storage, it) },
            backgroundColor = backgroundColor,
            accentColor = accentColor,
            contentColor = contentColor,
            enabled = true,
            disclosures = disclosuresByCategory["ESSENTIAL"] ?: emptyList(),
            bundle = bundle,
            purposeIds = listOf(1),
            model = model
        )
    }
    else {
        // With enabled = false the user cannot flip Essential. Its checked state still reflects
        // whether the model's set contains Category.Essential.
        CategoryItem(
            // Essential
            title = bundle.getStringOrNull(
                key = "categories.ESSENTIAL.label",
                defaultValue = "Essential"
            ),
            description = bundle.getStringOrNull(
                key = "categories.ESSENTIAL.description",
                defaultValue = "Required to enable basic website functionality. You may not disable essential cookies."
            ),
            checked = selectedCategories.contains(Category.Essential),
            onCheckedChange = { model.updateConsent(Category.Essential, it) },
            backgroundColor = backgroundColor,
            accentColor = accentColor,
            contentColor = contentColor,
            enabled = false,
            disclosures = disclosuresByCategory["ESSENTIAL"] ?: emptyList(),
            bundle = bundle,
            purposeIds = emptyList(),
            model = model
        )
    }

    // getCategoryName and getCategoryDescription replace the label and text with the mapped IAB
    // stack translation when isIAB is true. The switch is locked when isMarketingDisabled returns
    // true.
    CategoryItem(
        // Marketing
        title = getCategoryName(
            Category.Marketing,
            bundle,
            model.isIAB,
            "categories.MARKETING.label",
            "Targeted Advertising"
        ),
        description = getCategoryDescription(
            Category.Marketing,
            bundle,
            model.isIAB,
            "categories.MARKETING.description",
            "Used to deliver advertising that is more relevant to you and your interests. May also be used to limit the number of times you see an advertisement and measure the effectiveness of advertising campaigns. Advertising networks usually place them with the website operator's permission."
        ),
        checked = selectedCategories.contains(Category.Marketing),
        onCheckedChange = { model.updateConsent(Category.Marketing, it) },
        backgroundColor = backgroundColor,
        accentColor = accentColor,
        contentColor = contentColor,
        enabled = !model.isMarketingDisabled(),
        disclosures = disclosuresByCategory["MARKETING"] ?: emptyList(),
        bundle = bundle,
        purposeIds = listOf(2, 3, 4),
        model = model
    )

    // Uses the default enabled = true, so this switch stays active in both modes.
    CategoryItem(
        // Personalization
        title = getCategoryName(
            Category.Personalization,
            bundle,
            model.isIAB,
            "categories.PERSONALIZATION.label",
            "Personalization"
        ),
        description = getCategoryDescription(
            Category.Personalization,
            bundle,
            model.isIAB,
            "categories.PERSONALIZATION.description",
            "Allow the website to remember choices you make (such as your username, language, or the region you are in) and provide enhanced, more personal features. For example, a website may provide you with local weather reports or traffic news by storing data about your general location."
        ),
        checked = selectedCategories.contains(Category.Personalization),
        onCheckedChange = { model.updateConsent(Category.Personalization, it) },
        backgroundColor = backgroundColor,
        accentColor = accentColor,
        contentColor = contentColor,
        disclosures = disclosuresByCategory["PERSONALIZATION"] ?: emptyList(),
        bundle = bundle,
        purposeIds = listOf(5, 6, 11),
        model = model
    )

    // Also enabled in both modes. Purposes 7–10 are listed under it only in the IAB layout.
    CategoryItem(
        // Analytics
        title = getCategoryName(
            Category.Analytics,
            bundle,
            model.isIAB,
            "categories.ANALYTICS.label",
            "Analytics"
        ),
        description = getCategoryDescription(
            Category.Analytics,
            bundle,
            model.isIAB,
            "categories.ANALYTICS.description",
            "Help the website operator understand how its website performs, how visitors interact with the site, and whether there may be technical issues."
        ),
        checked = selectedCategories.contains(Category.Analytics),
        onCheckedChange = { model.updateConsent(Category.Analytics, it) },
        backgroundColor = backgroundColor,
        accentColor = accentColor,
        contentColor = contentColor,
        disclosures = disclosuresByCategory["ANALYTICS"] ?: emptyList(),
        bundle = bundle,
        purposeIds = listOf(7, 8, 9, 10),
        model = model
    )

    // Do Not Sell / Share category
    if (model.showOptOut) {
        // isRow = true hides the storage expander, and with no purpose ids the row is just a
        // title, a switch and a description.
        CategoryItem(
            title = bundle.getStringOrNull(
                key = "categories.OPT.OUT.label",
                defaultValue = "Do Not Sell or Share My Personal Information"
            ),
            description = bundle.getStringOrNull(
                key = "categories.OPT.OUT.description",
                defaultValue = "By switching the toggle to the right and clicking save, you are indicating that you do not want us to sell your personal information or share your personal information for online targeted advertising activities. Please note if you use different computers or browsers, you must indicate your choices again on each computer or browser used to access our services."
            ),
            checked = selectedCategories.contains(Category.OptOut),
            onCheckedChange = { model.updateConsent(Category.OptOut, it) },
            backgroundColor = backgroundColor,
            accentColor = accentColor,
            contentColor = contentColor,
            isRow = true,
            disclosures = emptyList(),
            bundle = bundle,
            purposeIds = emptyList(),
            model = model
        )
    }

    // The special features come last and are titled from the iab.specialFeatures translations.
    // alwaysActive = false leaves them with only the switch and the description.
    if (model.isIAB) {
        // Special features at the bottom of the list, with content from translations
        CategoryItem(
            title = bundle.getStringOrNull("iab.specialFeatures.1.name", "Use precise geolocation data"),
            description = bundle.getStringOrNull(
                "iab.specialFeatures.1.description",
                "With your acceptance, your precise location (within a radius of less than 500 metres) may be used in support of the purposes explained in this notice."
            ),
            checked = selectedCategories.contains(Category.StorageSpecialFeature1),
            onCheckedChange = { model.updateConsent(Category.StorageSpecialFeature1, it) },
            backgroundColor = backgroundColor,
            accentColor = accentColor,
            contentColor = contentColor,
            disclosures = disclosuresByCategory["StorageSpecialFeature1"] ?: emptyList(),
            bundle = bundle,
            purposeIds = emptyList(),
            model = model,
            alwaysActive = false
        )
        // Same shape as the first special feature, bound to Category.StorageSpecialFeature2.
        CategoryItem(
            title = bundle.getStringOrNull("iab.specialFeatures.2.name", "Actively scan device characteristics for identification"),
            description = bundle.getStringOrNull(
                "iab.specialFeatures.2.description",
                "With your acceptance, certain characteristics specific to your device might be requested and used to distinguish it from other devices (such as the installed fonts or plugins, the resolution of your screen) in support of the purposes explained in this notice."
            ),
            checked = selectedCategories.contains(Category.StorageSpecialFeature2),
            onCheckedChange = { model.updateConsent(Category.StorageSpecialFeature2, it) },
            backgroundColor = backgroundColor,
            accentColor = accentColor,
            contentColor = contentColor,
            disclosures = disclosuresByCategory["StorageSpecialFeature2"] ?: emptyList(),
            bundle = bundle,
            purposeIds = emptyList(),
            model = model,
            alwaysActive = false
        )
    }
}

/**
 * For each purpose id it draws a clickable label, then an indented Consent checkbox row and, for
 * ids in legitimateInterestPurposeIds, a Legitimate Interest row. The checked states are read from
 * the collected TCF UI state rather than from the category set, so these checkboxes change
 * independently of the parent switch.
 */
@Composable
private fun SubCategoryItem(
    backgroundColor: Color,
    accentColor: Color,
    bundle: TranslatedResourceBundle,
    purposeIds: List<Int>,
    model: RootConsentViewModel,
) {
    // Reactive: observe TCF state and consent changes so labels update at runtime
    val tcfState = model.tcfUiState.collectAsState()
    val selectedCategories = model.currentConsentedCategories.collectAsState()

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 2.dp)) {

        // Purposes render in the order given by CategorySection, each followed by a 12dp gap.
        purposeIds.forEach { purposeId ->
            Text(
                text = StringBuilder().apply {
                    // The default name is empty. With no translation and 5 partners the label
                    // reads " (5) ", and with name "X" it reads "X (5) ".
                    append(
                        bundle.getStringOrNull(
                            "iab.purposes.$purposeId.name",
                            ""
                        )
                    )
                    append(" (")
                    // The count comes from the model for this purpose id with
                    // VendorContentType.Purpose. Clicking the label passes the same translated
                    // name to showStorageAllThirdParties.
                    append(model.getPartnerCountForVendorUsingContent(purposeId, VendorContentType.Purpose))
                    append(") ")
                }.toString(),
                color = accentColor,
                fontSize = 14.sp,
                modifier = Modifier.clickable { model.showStorageAllThirdParties(bundle.getStringOrNull("iab.purposes.$purposeId.name", "")) }
            )
            // The whole Consent row is clickable and writes the opposite of the current value. The
            // checkbox writes its own new value through the same setter, so both paths give the
            // same result; a missing entry reads as false, so the first tap sets true.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp)
            ) {
                // Consent
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp)
                        .clickable { model.setPurposePreferenceBoolean(purposeId, !isPurposeConsented(tcfState, purposeId)) },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = bundle.getStringOrNull("iab.terms.consent", "Consent"),
                        color = backgroundColor.copy(alpha = 0.7f),
                        fontSize = 13.sp,
                    )
                    // Checked reflects tcfState, not local state, so the box changes only after
                    // the model publishes a new TCF state.
                    Checkbox(
                        checked = isPurposeConsented(tcfState, purposeId),
                        onCheckedChange = { model.setPurposePreferenceBoolean(purposeId, it) },
                        modifier = Modifier.size(20.dp),
                        enabled = true,
                        colors = CheckboxDefaults.colors(
                            checkedColor = accentColor,
                            uncheckedColor = backgroundColor.copy(alpha = 0.5f),
                            checkmarkColor = Color.White,
                            disabledCheckedColor = accentColor.copy(alpha = 0.3f),
                            disabledUncheckedColor = backgroundColor.copy(alpha = 0.2f)
                        )
                    )
                }

                // Purposes outside legitimateInterestPurposeIds get only the Consent row.
                if (legitimateInterestPurposeIds.contains(purposeId)) {
                    // Legitimate interest
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp)
                            .clickable {
                                // Toggles from the current state, where a missing entry reads as
                                // false. It writes only the legitimate-interest map, never the
                                // consent map.
                                model.setPurposeLegitimateInterestBoolean(
                                    purposeId,
                                    !isLegitimateInterestEnabled(tcfState, purposeId)
                                )
                            },
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = bundle.getStringOrNull(
                                "iab.basis.legitimate_interest",
                                "Legitimate Interest"
                            ),
                            color = backgroundColor.copy(alpha = 0.7f),
                            fontSize = 13.sp,
                        )
                        // Mirrors the Consent checkbox but reads and writes the
                        // legitimate-interest value for this purpose.
                        Checkbox(
                            checked = isLegitimateInterestEnabled(tcfState, purposeId),
                            onCheckedChange = { model.setPurposeLegitimateInterestBoolean(purposeId, it) },
                            modifier = Modifier.size(20.dp),
                            enabled = true,
                            colors = CheckboxDefaults.colors(
                                checkedColor = accentColor,
                                uncheckedColor = backgroundColor.copy(alpha = 0.5f),
                                checkmarkColor = Color.White,
                                disabledCheckedColor = accentColor.copy(alpha = 0.3f),
                                disabledUncheckedColor = backgroundColor.copy(alpha = 0.2f)
                            )
                        )
                    }
                }
            }

            // Separates one purpose block from the next.
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Shows one disclosure as label/value pairs. The name is always shown. Provider, expiry and
 * purpose each appear with their label only when non-null and not blank, so a provider of "  " is
 * left out entirely.
 */
@Composable
private fun StorageItem(
    name: String,
    provider: String?,
    expiry: String?,
    purpose: String?,
    textColor: Color,
    bundle: TranslatedResourceBundle
) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 2.dp)) {
        Text(
            text = bundle.getStringOrNull("disclosure.cookie.name", "Name"),
            color = textColor.copy(alpha = 0.6f),
            fontSize = 12.sp
        )
        Text(
            text = name,
            modifier = Modifier.padding(bottom = 4.dp),
            color = textColor,
            fontSize = 14.sp
        )
        // isNullOrBlank has a contract that lets the compiler smart-cast provider to String inside
        // the branch; expiry and purpose work the same way.
        if (!provider.isNullOrBlank()) {
            Text(
                text = bundle.getStringOrNull("disclosure.cookie.provider", "Provider"),
                color = textColor.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
            Text(
                text = provider,
                modifier = Modifier.padding(bottom = 4.dp),
                color = textColor,
                fontSize = 14.sp
            )
        }
        if (!expiry.isNullOrBlank()) {
            Text(
                text = bundle.getStringOrNull("disclosure.cookie.expiry", "Expiration"),
                color = textColor.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
            Text(
                text = expiry,
                modifier = Modifier.padding(bottom = 4.dp),
                color = textColor,
                fontSize = 14.sp
            )
        }
        if (!purpose.isNullOrBlank()) {
            Text(
                text = bundle.getStringOrNull("disclosure.cookie.purpose", "Purpose"),
                color = textColor.copy(alpha = 0.6f),
                fontSize = 12.sp
            )
            Text(
                text = purpose,
                color = textColor,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Check if a purpose is consented based on the provided state
 */
private fun isPurposeConsented(tcfUiState: State<TCFUIState?>, purposeId: Int): Boolean {
    // Every step is null-safe: no TCF state, no purpose data, no consents map, or no entry all
    // produce null here.
    val consents = tcfUiState.value?.purpose?.consents
    // The map is keyed by the id as a String, so purpose 7 looks up "7". Comparing with true turns
    // null and false alike into false.
    return consents?.get(purposeId.toString()) == true
}

/**
 * Check if a legitimate interest purpose is enabled based on the provided state
 */
private fun isLegitimateInterestEnabled(tcfUiState: State<TCFUIState?>, purposeId: Int): Boolean {
    // Same null-safe path as isPurposeConsented, but through the legitimateInterests map.
    val legitimateInterests = tcfUiState.value?.purpose?.legitimateInterests
    // Purpose 2 looks up "2". Only an explicit true counts as enabled.
    return legitimateInterests?.get(purposeId.toString()) == true
}

/**
 * Get category description, handling IAB-specific descriptions with iabStackMap
 */
private fun getCategoryDescription(
    category: Category,
    bundle: TranslatedResourceBundle,
    isIab: Boolean,
    key: String,
    default: String
): String {
    // Under IAB, a category present in iabStackMap reads "iab.stacks.<stackId>.description" and
    // ignores the passed key, still falling back to the passed default. Otherwise, including every
    // non-IAB case, it reads the passed key.
    return if (isIab && iabStackMap.containsKey(category)) {
        val stackId = iabStackMap[category]
        bundle.getStringOrNull("iab.stacks.$stackId.description", default)
    } else {
        bundle.getStringOrNull(key, default)
    }
}

/**
 * Get category name, handling IAB-specific names with iabStackMap
 */
private fun getCategoryName(
    category: Category,
    bundle: TranslatedResourceBundle,
    isIab: Boolean,
    key: String,
    default: String
): String {
    // Same choice as getCategoryDescription but for the ".name" key. Only Marketing,
    // Personalization and Analytics go through these two helpers.
    return if (isIab && iabStackMap.containsKey(category)) {
        val stackId = iabStackMap[category]
        bundle.getStringOrNull("iab.stacks.$stackId.name", default)
    } else {
        bundle.getStringOrNull(key, default)
    }
}

/**
 * Returns the string for [key], or [defaultValue] when the bundle has no such entry
 */
fun ResourceBundle.getStringOrNull(key: String, defaultValue: String): String {
    // Despite its name it never returns null. A missing key returns defaultValue, so an empty
    // default gives an empty string. Exceptions other than MissingResourceException still
    // propagate, such as the ClassCastException getString throws when the stored object is not a
    // String.
    return try {
        getString(key)
    } catch (e: MissingResourceException) {
        defaultValue
    }
}
