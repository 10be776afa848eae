/*
 * Draws the scrollable body of the consent dialog and picks its text, links, category toggles and
 * buttons by the `variant` string, the `DisplayMode` and flags read from `RootConsentViewModel`.
 * Each composition runs top to bottom: an optional close button, the variant's message, variant
 * "six"'s bullet list, the policy links, the optional storage-preferences section with category
 * toggles, and then the variant's button set. Consent changes go to the view model through
 * `updateConsent`, `acceptAll` and `rejectAll`. Navigation and dismissal are handed back to the
 * caller through the constructor's callbacks. The only state this code observes is the view
 * model's `currentConsentedCategories` flow.
 */
package app.consent.lambdas

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.common.chooseTranslation
import com.dorrotro.mobile_sdk.ui.common.getDynamicPolicyLinkText
import com.dorrotro.mobile_sdk.ui.common.getInterpolatedDefaultMessage
import com.dorrotro.mobile_sdk.ui.common.getPolicyTextResId
import com.dorrotro.mobile_sdk.ui.consent_variant.CategoryToggle
import com.dorrotro.mobile_sdk.ui.consent_variant.DialogButton
import com.dorrotro.mobile_sdk.ui.consent_variant.RootConsentViewModel
import com.dorrotro.mobile_sdk.ui.consent_variant.getString
import com.dorrotro.mobile_sdk.util.DorrotroLogger

/**
 * Scrollable column content of the consent dialog.
 */
class ConsentDialogColumnContent(
    private val mode: DisplayMode,
    private val variant: String,
    private val viewModel: RootConsentViewModel,
    private val context: Context,
    private val policyLinks: List<Map<String, String>>?,
    private val onPolicyClick: () -> Unit,
    private val managePreferencesHidden: Boolean,
    private val onManagePreferencesClick: () -> Unit,
    private val onThirdPartiesClick: () -> Unit,
    private val onManageClick: () -> Unit,
    private val onSaveClick: () -> Unit,
    private val onAcceptAllClick: () -> Unit,
    private val onRejectAllClick: () -> Unit,
    private val onCategoryToggle: (Any?) -> Unit,
    private val onCloseClick: () -> Unit,
    private val onPolicyLinkClick: (String) -> Unit,
    private val onAcceptClick: (Any?) -> Unit,
    private val onDenyClick: () -> Unit,
) {

    /**
     * Being an operator, an instance can be called like a function from a column scope. It reads
     * the view model's properties directly while composing, so any change that triggers
     * recomposition rebuilds every section below from those values.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Horizontal padding is 16dp in bottom-sheet mode and 24dp otherwise. Vertical padding is
        // 0dp for the bottom sheet, 24dp for the dialog and 16dp for any other mode. Only the
        // bottom sheet also fills the full available height.
        val effectiveMod = when (mode) {
            DisplayMode.BOTTOM_SHEET -> androidx.compose.ui.Modifier.fillMaxWidth().fillMaxHeight().padding(horizontal = 16.dp, vertical = 0.dp)
            DisplayMode.DIALOG -> androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 24.dp)
            else -> androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp)
        }
        // Scrolling is added after the padding, so the padding stays fixed around the scrolling
        // area. `rememberScrollState` keeps the scroll offset across recompositions, so toggling a
        // category does not jump the content back to the top.
        val colMod2 = effectiveMod.verticalScroll(rememberScrollState())

        // The children stack vertically in declaration order. The spacers between them set the
        // gaps, so reordering blocks also changes the spacing.
        androidx.compose.foundation.layout.Column(modifier = colMod2) {
            // These two flags are used only by the close-button check below; later sections
            // compare `variant` directly.
            val isVariant3 = variant == "three"
            val isVariant6 = variant == "six"

            // Close button (X) - shown outside bottom sheet mode, except for variants 3 and 6
            if (!isVariant3 && !isVariant6 && mode != DisplayMode.BOTTOM_SHEET) {
                // The full-width box gives the icon button a row of its own with 16dp below it,
                // which pushes the message text down.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The icon's own `align(CenterEnd)` overrides the box's `TopStart` alignment,
                    // so the button sits at the right edge. Clicking first calls
                    // `onCategoryToggle` with null and then `onCloseClick`, in that order.
                    IconButton(
                        onClick = {
                            onCategoryToggle.invoke(null)
                            onCloseClick.invoke()
                        },
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(48.dp),
                        colors = IconButtonDefaults.iconButtonColors(
                            contentColor = MaterialTheme.colorScheme.onSurface
                        )
                    ) {
                        // The content description gives accessibility services a label for the
                        // icon-only button.
                        Icon(
                            painter = painterResource(com.dorrotro.mobile_sdk.R.drawable.close),
                            contentDescription = "Close"
                        )
                    }
                }
            }

            // Every variant gets this 8dp gap above the message, whether or not the close button
            // was drawn.
            Spacer(modifier = Modifier.height(8.dp))

            // Message text depends on the variant
            androidx.compose.material3.Text(
                text = when (variant) {
                    "six" -> viewModel.translatedResourceBundle.getString(
                        "messaging.usageWhat",
                        "To improve your experience, we (and our partners) store and/or access information on your terminal (cookie or equivalent) with your consent for all our websites and applications, on your connected terminals.",
                    )
                    "two" -> if (viewModel.isIAB) {
                        // IAB copy
                        viewModel.translatedResourceBundle.getString(
                            "iab.layer1",
                            "",
                        ).format(
                            viewModel.vendorCount,
                            viewModel.vendorAllStackNames,
                            viewModel.translatedResourceBundle.getString("iab.specialFeatures.1.name").lowercase(java.util.Locale.ROOT),
                            viewModel.translatedResourceBundle.getString("iab.specialFeatures.2.name").lowercase(java.util.Locale.ROOT),
                        ) +
                        " " +
                        viewModel.translatedResourceBundle.getString(
                            "messaging.categories",
                            "You may change your settings at any time or accept the default settings."
                        ) +
                        " " +
                        viewModel.translatedResourceBundle.getString(
                            "messaging.closeButton",
                            "You may close this banner to continue with only essential cookies."
                        )
                    } else {
                        // Non-IAB Variant 2: add default message + categories + close button messages
                        getInterpolatedDefaultMessage(context, viewModel.translatedResourceBundle) +
                        " " +
                        viewModel.translatedResourceBundle.getString(
                            "messaging.categories",
                            "to enable essential site functionality, as well as for analytics, personalization, and targeted advertising"
                        ) +
                        " " +
                        viewModel.translatedResourceBundle.getString(
                            "messaging.closeButton",
                            "You may change your settings at any time or accept the default settings. You may close this banner to continue with only essential cookies"
                        )
                    }
                    else -> getInterpolatedDefaultMessage(context, viewModel.translatedResourceBundle) +
                            if (variant != "three") viewModel.translatedResourceBundle.getString(
                                "messaging.timer",
                                " To learn more, view the following link:"
                            ) else ""
                },
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                style = MaterialTheme.typography.bodyMedium
            )

            // This 16dp gap separates the message from whatever comes next, either the usage list
            // or the policy links.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))

            // Variant 6: usage bullet list
            if (variant == "six") {
                // The list arrives as one translated string, with items separated by the literal
                // two-character sequence "%n" rather than a line break.
                val usageListString = viewModel.translatedResourceBundle.getString(
                    "messaging.usageList",
                    ""
                )
                // Debug logging shows the raw string and the resulting item count, which helps
                // when a translation bundle yields no bullets.
                DorrotroLogger.d("[Variant6] Raw usageListString: '$usageListString'")
                // `split` with a String delimiter matches the literal text. For example, "Measure
                // audience%nPersonalize ads%n" splits into ["Measure audience", "Personalize ads",
                // ""], and the filter drops the blank entry, leaving 2 items. Items made only of
                // spaces are dropped as well.
                val usageItems = usageListString.split("%n").filter { it.isNotBlank() }
                DorrotroLogger.d("[Variant6] Split usageItems count: ${usageItems.size}")
                // With zero items, neither the "usageHow" heading nor the list is drawn, and the
                // 16dp gap after the list is skipped too.
                if (usageItems.isNotEmpty()) {
                    // This heading introduces the bullets, with 4dp of padding before the first
                    // one.
                    androidx.compose.material3.Text(
                        text = viewModel.translatedResourceBundle.getString(
                            "messaging.usageHow",
                            "Our website may use these cookies to:"
                        ),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The 8dp start padding indents the whole bullet list relative to the heading.
                    androidx.compose.foundation.layout.Column(modifier = Modifier.padding(start = 8.dp)) {
                        // Each item becomes one row, with a 4dp gap under every row, including the
                        // last.
                        usageItems.forEach { item ->
                            androidx.compose.foundation.layout.Row {
                                // The bullet is a separate Text in the row, so if an item wraps,
                                // its later lines do not run back under the bullet.
                                androidx.compose.material3.Text(
                                    text = "• ",
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 14.sp,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                                // Whitespace left around a split item is trimmed before display.
                                // For example, " Personalize ads " becomes "Personalize ads".
                                androidx.compose.material3.Text(
                                    text = item.trim(),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 14.sp,
                                    style = MaterialTheme.typography.bodyMedium
                                )
                            }
                            // This per-item gap separates the bullets, while the enclosing block
                            // adds the larger gap after the list.
                            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(4.dp))
                        }
                    }
                    // Drawn only when the list was shown, matching the 16dp used after the
                    // message.
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // Policy link text, translated when available
            val rawPolicyText = viewModel.policyLinkText ?: "privacyPolicy"
            // When the view model has no policy link text, the key "privacyPolicy" is used. The
            // same raw value feeds both the dynamic lookup and the resource-id lookup on the next
            // lines.
            val policyLinkText = getDynamicPolicyLinkText(rawPolicyText)
            // The raw text is mapped to a string resource id and resolved through the Android
            // context. This default name is one of the two candidates passed to
            // `chooseTranslation`.
            val defaultPolicyName = context.getString(getPolicyTextResId(rawPolicyText))
            // If `chooseTranslation` returns null, the literal "Privacy Policy" is shown, so the
            // main policy link never has null text.
            val fallbackPolicy = chooseTranslation(
                defaultPolicyName,
                policyLinkText,
                viewModel.translatedResourceBundle
            ) ?: "Privacy Policy"

            // Additional policy links with non-empty text
            val allPolicyLinks = mutableListOf<Pair<String, String>>()

            // A null `policyLinks` is treated like an empty list. Each map is checked on its own,
            // and maps that are skipped do not affect the others. Duplicate entries are kept, so
            // each one is drawn.
            policyLinks?.forEach { linkData ->
                var linkText = linkData["text"]
                // Both the "text" and "url" keys must be present and non-null, or the entry is
                // skipped entirely.
                val linkUrl = linkData["url"]
                if (linkText != null && linkUrl != null) {
                    // Translate link text the same way as the policy link text
                    val dynamicLinkText = getDynamicPolicyLinkText(linkText)
                    // This repeats the main policy link's lookup for each link's text: a resource
                    // id, its default string, and then `chooseTranslation` across both candidates.
                    val defaultLinkText = context.getString(getPolicyTextResId(linkText))
                    val translatedLinkText = chooseTranslation(defaultLinkText, dynamicLinkText, viewModel.translatedResourceBundle)
                    // When no translation is chosen, the raw "text" value from the map is kept as
                    // the label.
                    if (translatedLinkText != null) {
                        linkText = translatedLinkText
                    }
                    // Entries whose final label is empty are dropped, even if they have a URL.
                    // Only non-empty labels reach the layout below.
                    if (linkText.isNotEmpty()) {
                        allPolicyLinks.add(Pair(linkText, linkUrl))
                    }
                }
            }

            // Display policy links - policy link and first additional link side by side
            if (allPolicyLinks.isNotEmpty()) {
                // The main policy link shares this row with the first additional link, with a 24dp
                // gap between them and their tops aligned.
                androidx.compose.foundation.layout.Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(24.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.Top
                ) {
                    // With `weight(1f, fill = false)` on both texts, each can take up to half of
                    // the leftover width but stays narrower when its text is short. Long labels
                    // wrap instead of pushing the other link off-screen.
                    androidx.compose.material3.Text(
                        text = fallbackPolicy,
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .clickable(onClick = onPolicyClick),
                        color = MaterialTheme.colorScheme.tertiary,
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline
                        )
                    )
                    // The enclosing `isNotEmpty` check guarantees the list is non-empty, so
                    // `first()` does not throw here. Clicking passes this entry's URL, not the
                    // main policy callback.
                    val (additionalText, additionalUrl) = allPolicyLinks.first()
                    // Unlike the main policy link, which calls `onPolicyClick` with no argument,
                    // this one passes its own URL to `onPolicyLinkClick`.
                    androidx.compose.material3.Text(
                        text = additionalText,
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .clickable { onPolicyLinkClick.invoke(additionalUrl) },
                        color = MaterialTheme.colorScheme.tertiary,
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline
                        )
                    )
                }

                // Remaining additional links below
                allPolicyLinks.drop(1).forEach { (linkText, linkUrl) ->
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
                    // `drop(1)` skips the entry already shown in the row. For example, with three
                    // valid links, the first appears beside the policy link and the other two
                    // stack below it, each with 8dp above.
                    androidx.compose.material3.Text(
                        text = linkText,
                        modifier = Modifier.clickable { onPolicyLinkClick.invoke(linkUrl) },
                        color = MaterialTheme.colorScheme.tertiary,
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline
                        )
                    )
                }
            } else {
                // No additional links: only the policy link
                androidx.compose.material3.Text(
                    text = fallbackPolicy,
                    modifier = Modifier.clickable(onClick = onPolicyClick),
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline
                    )
                )
            }

            // Storage preferences link and category toggles
            val shouldShowStoragePreferences = when (variant) {
                "one", "three", "six" -> false
                "two" -> !viewModel.managePreferencesEnabled && !managePreferencesHidden
                else -> !managePreferencesHidden
            }

            // Variants "one", "three" and "six" never show this section. In "two", it shows only
            // when `managePreferencesEnabled` is false and the section is not hidden. In every
            // other variant, it shows unless `managePreferencesHidden` is set.
            if (shouldShowStoragePreferences) {
                // This gap sits between the policy links and the "Storage Preferences" header
                // link.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
                // The header is drawn as an underlined link, and tapping it calls
                // `onManagePreferencesClick`.
                androidx.compose.material3.Text(
                    text = viewModel.translatedResourceBundle.getString(
                        "drawer.header",
                        "Storage Preferences"
                    ),
                    modifier = Modifier.clickable {
                        // Only the callback runs here; the view model is not updated by this tap.
                        onManagePreferencesClick.invoke()
                    },
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = 14.sp,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline
                    )
                )
                // The toggles start 16dp below the header link; in IAB mode the "Third Parties"
                // link comes first.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
                // Current consented categories
                val currentCategories by viewModel.currentConsentedCategories.collectAsState()
                // IAB mode adds a "Third Parties" link and a Storage toggle before the shared
                // toggles. Non-IAB mode starts directly with Marketing.
                val isIAB = viewModel.isIAB
                // The delegated `currentCategories` comes from `collectAsState`, so every toggle
                // below recomposes when the flow emits. Each toggle shows membership in that set
                // and writes back through `updateConsent`.
                if (isIAB) {
                    // Tapping only calls `onThirdPartiesClick`; which list is shown is up to the
                    // caller.
                    androidx.compose.material3.Text(
                        text = viewModel.translatedResourceBundle.getString(
                            "iab.vendor.title",
                            "Third Parties"
                        ),
                        modifier = Modifier.clickable { onThirdPartiesClick.invoke() },
                        color = MaterialTheme.colorScheme.tertiary,
                        fontSize = 14.sp,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline
                        )
                    )
                    // This gap separates the "Third Parties" link from the first toggle.
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))
                    // The Storage toggle is always editable when shown, and it exists only in IAB
                    // mode.
                    CategoryToggle(
                        label = viewModel.translatedResourceBundle.getString(
                            "categories.STORAGE.label",
                            "Storage"
                        ),
                        isEnabled = currentCategories.contains(Category.Storage),
                        onToggle = { enabled -> viewModel.updateConsent(Category.Storage, enabled) },
                        isEditable = true
                    )
                }
                // Marketing is the one toggle whose editability depends on the view model: it
                // locks when `isMarketingDisabled()` returns true, but still shows the current
                // state.
                CategoryToggle(
                    label = viewModel.translatedResourceBundle.getString(
                        "categories.MARKETING.label",
                        "Targeted Advertising"
                    ),
                    isEnabled = currentCategories.contains(Category.Marketing),
                    onToggle = { enabled -> viewModel.updateConsent(Category.Marketing, enabled) },
                    isEditable = !viewModel.isMarketingDisabled()
                )
                // Personalization and Analytics appear in every case where the storage section is
                // shown.
                CategoryToggle(
                    label = viewModel.translatedResourceBundle.getString(
                        "categories.PERSONALIZATION.label",
                        "Personalization"
                    ),
                    isEnabled = currentCategories.contains(Category.Personalization),
                    onToggle = { enabled -> viewModel.updateConsent(Category.Personalization, enabled) },
                    isEditable = true
                )
                // Analytics comes after Personalization, and the toggle order on screen follows
                // the order of these calls.
                CategoryToggle(
                    label = viewModel.translatedResourceBundle.getString(
                        "categories.ANALYTICS.label",
                        "Analytics"
                    ),
                    isEnabled = currentCategories.contains(Category.Analytics),
                    onToggle = { enabled -> viewModel.updateConsent(Category.Analytics, enabled) },
                    isEditable = true
                )
                // The Opt Out toggle is added last and only when `showOptOut` is set.
                if (viewModel.showOptOut) {
                    // Like the others, it reads `OptOut` membership from the collected set and
                    // writes through `updateConsent`.
                    CategoryToggle(
                        label = viewModel.translatedResourceBundle.getString(
                            "categories.OPT_OUT.label",
                            "Opt Out"
                        ),
                        isEnabled = currentCategories.contains(Category.OptOut),
                        onToggle = { enabled -> viewModel.updateConsent(Category.OptOut, enabled) },
                        isEditable = true
                    )
                }
            }

            // This gap separates the content above from the button group for every variant.
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))

            // Buttons for variants other than 1, 3 and 6: Manage Preferences or Save, Accept All, Reject All (if available)
            if (variant != "one" && variant != "three" && variant != "six") {
                // When true, the first button is Manage Preferences instead of Save
                val useSaveButton = when (variant) {
                    "two" -> viewModel.managePreferencesEnabled || managePreferencesHidden
                    else -> managePreferencesHidden
                }
                // This choice mirrors the storage-section rule above. In "two", `useSaveButton`
                // equals "not showing the toggles", and in other variants both depend only on
                // `managePreferencesHidden`. So exactly one of two layouts appears: inline toggles
                // with a Save button, or no toggles with a Manage Preferences button.
                val saveButtonLabel = if (useSaveButton) {
                    // When true, the button reads "Manage Preferences" and calls `onManageClick`,
                    // not `onManagePreferencesClick`.
                    viewModel.translatedResourceBundle.getString(
                        "buttons.managePreferences",
                        "Manage Preferences"
                    )
                } else {
                    // When false, the toggles are visible above, and this "Save" button calls
                    // `onSaveClick` to commit them.
                    viewModel.translatedResourceBundle.getString(
                        "buttons.save",
                        "Save"
                    )
                }

                // The label and the handler are chosen by the same flag, so they cannot disagree.
                DialogButton(
                    text = saveButtonLabel,
                    onClick = if (useSaveButton) onManageClick else onSaveClick
                )

                // Accept All always follows the first button in these variants and hands off to
                // `onAcceptAllClick` without touching the view model here.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
                // Unlike variants "three" and "six", this button calls only the callback and does
                // not call `viewModel.acceptAll()`.
                DialogButton(
                    text = viewModel.translatedResourceBundle.getString(
                        "buttons.acceptAll",
                        "Accept All"
                    ),
                    onClick = onAcceptAllClick
                )

                // The Reject All button and its 8dp gap are both skipped unless the view model
                // reports `hasRejectAll`.
                if (viewModel.hasRejectAll) {
                    // The gap is inside the check, so no empty space is left when the button is
                    // missing.
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
                    // Like Accept All in these variants, this only calls `onRejectAllClick`.
                    DialogButton(
                        text = viewModel.translatedResourceBundle.getString(
                            "buttons.denyNonEssential",
                            "Reject All"
                        ),
                        onClick = onRejectAllClick
                    )
                }
            }

            // Variant 1: Manage Preferences button only when forced
            if (variant == "one" && viewModel.forceManagePreferences) {
                // When `forceManagePreferences` is false, variant "one" shows no button at all,
                // leaving only the message and policy links.
                DialogButton(
                    text = viewModel.translatedResourceBundle.getString(
                        "buttons.managePreferences",
                        "Manage Preferences"
                    ),
                    onClick = onManagePreferencesClick
                )
            }

            // Variant 3: Accept and Deny, plus Manage Preferences when forced
            if (variant == "three") {
                // `acceptAll()` runs before the flow's value is read, so the callback gets
                // whatever the flow holds after that call. The collected `currentCategories`
                // snapshot is not used here.
                DialogButton(
                    text = viewModel.translatedResourceBundle.getString(
                        "buttons.accept",
                        "Accept"
                    ),
                    onClick = {
                        viewModel.acceptAll()
                        onAcceptClick.invoke(viewModel.currentConsentedCategories.value)
                    }
                )
                // Accept and Deny are separated by 8dp, the same spacing as the other button
                // groups.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
                // Deny updates the view model through `rejectAll()` first and then calls
                // `onDenyClick`, which receives no categories.
                DialogButton(
                    text = viewModel.translatedResourceBundle.getString(
                        "buttons.deny",
                        "Deny"
                    ),
                    onClick = {
                        viewModel.rejectAll()
                        onDenyClick.invoke()
                    }
                )
                // The forced Manage Preferences button appears after Accept and Deny, with its own
                // 8dp gap added only when it is shown.
                if (viewModel.forceManagePreferences) {
                    androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
                    // It uses the same `onManagePreferencesClick` callback as variant "one" and
                    // the storage header link.
                    DialogButton(
                        text = viewModel.translatedResourceBundle.getString(
                            "buttons.managePreferences",
                            "Manage Preferences"
                        ),
                        onClick = onManagePreferencesClick
                    )
                }
            }

            // Variant 6: 3-button interface
            // 1. "Customize Your Choices"
            // 2. "Accept All"
            // 3. "Continue Without Accepting"
            if (variant == "six") {
                // The first variant "six" button opens preferences through the same callback as
                // the storage header link, without changing consent.
                DialogButton(
                    text = viewModel.translatedResourceBundle.getString(
                        "buttons.dialog.openDrawer.fr",
                        "Customize Your Choices"
                    ),
                    onClick = onManagePreferencesClick  // Opens drawer/preferences
                )
                // This gap separates "Customize Your Choices" from "Accept All".
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))

                // This has the same order as variant "three": `acceptAll()` first, then the flow's
                // current value is passed to `onAcceptClick`.
                DialogButton(
                    text = viewModel.translatedResourceBundle.getString(
                        "buttons.acceptAll",
                        "Accept All"
                    ),
                    onClick = {
                        viewModel.acceptAll()
                        onAcceptClick.invoke(viewModel.currentConsentedCategories.value)
                    }
                )
                // This gap separates "Accept All" from the final button.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))

                // After `rejectAll()`, this button calls `onCloseClick`, not `onDenyClick`.
                // Variant "six" has no close icon, so this button is its way to dismiss the
                // dialog.
                DialogButton(
                    text = viewModel.translatedResourceBundle.getString(
                        "buttons.dialog.denyAll.fr",
                        "Continue Without Accepting"
                    ),
                    onClick = {
                        viewModel.rejectAll()
                        onCloseClick.invoke()
                    }
                )
            }

            // Bottom spacer for scrolling
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
