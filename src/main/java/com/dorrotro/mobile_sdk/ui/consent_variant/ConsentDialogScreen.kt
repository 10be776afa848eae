package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.ui.DisplayMode

import java.util.MissingResourceException

@Composable
fun ConsentDialogScreen(
    modifier: Modifier = Modifier,
    model: RootConsentViewModel,
    listenerId: String?,
    policyLinks: List<Map<String, String>>?,
    onClose: () -> Unit,
    onAccept: (Set<Category>) -> Unit,
    onSave: (Set<Category>) -> Unit,
    onAcceptAll: () -> Unit,
    onThirdPartiesClick: () -> Unit,
    onCustomize: () -> Unit,
    onPolicyClick: () -> Unit,
    onLinkClick: (String) -> Unit,
    mode: DisplayMode
) {
    val context = LocalContext.current

    // The remembered close callback is not passed on; the card content calls onClose directly
    rememberCallback(remember(onClose) { { onClose() } })
    val handleAccept = rememberCallback {
        model.handleClientConsentChoice(onAccept)
    }
    val handleSave = rememberCallback {
        model.handleClientSaveAll(onSave)
    }
    val handleAcceptAll = rememberCallback {
        model.handleClickAcceptAll(onAcceptAll)
    }
    val handleCustomize = rememberCallback(remember(onCustomize) { { onCustomize() } })

    if (model.isStringFormatter) {
        model.getStringFormatterDataForIAB()
    }
    val showThirdPartyTiles = model.isIAB && model.getManagePreferencesEnabled()

    val contentModifier = modifier
        .let {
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

    val shape = when (mode) {
        DisplayMode.FRAGMENT -> RectangleShape
        DisplayMode.BOTTOM_SHEET -> RoundedCornerShape(
            topStart = 28.dp,
            topEnd = 28.dp
        )
        else -> RoundedCornerShape(16.dp)
    }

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
        Column(
            modifier = Modifier
                .padding(24.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Header - title + X close button
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = listenerId ?: context.translatedResources()?.getString(
                        Res.string.fabricConsentDismissDialogLabel,
                        ConsentStrings.WE_USE_COOKIES
                    ) ?: ConsentStrings.WE_USE_COOKIES,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onClose) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = context.translatedResources()
                            ?.getString(Res.string.fabricConsentCloseDialogLabel, "Close")
                            ?: "Close",
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            // Body message
            Text(
                text = context.translatedResources()
                    ?.getString(Res.string.fabricConsentInitialDialogText, "") ?: "",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Category toggle list
            // Regular: the "Third Parties" row reads its checked state from ALL_FUNCTIONAL
            val categories: List<Pair<String, (Set<Category>) -> Boolean>> = if (model.isIAB) {
                listOf(
                    "Personalized Ads" to { selected -> Category.ALL_PERSONALIZED_ADS in selected },
                    "Analytics" to { selected -> Category.ALL_ANALYTICS in selected },
                    "Content Personalization" to { selected -> Category.ALL_FUNCTIONAL in selected },
                    "Third Parties" to { selected -> Category.ALL_THIRDPARTIES in selected }
                )
            } else {
                listOf(
                    "Personalized Ads" to { selected -> Category.ALL_PERSONALIZED_ADS in selected },
                    "Analytics" to { selected -> Category.ALL_ANALYTICS in selected },
                    "Content Personalization" to { selected -> Category.ALL_FUNCTIONAL in selected },
                    "Third Parties" to { selected -> Category.ALL_FUNCTIONAL in selected }
                )
            }

            categories.forEach { (name, isEnabled) ->
                CategoryToggle(
                    label = name,
                    checked = isEnabled(model.tempSelectedCategories),
                    onToggle = { enabled ->
                        val newSet = model.tempSelectedCategories.toMutableSet()
                        val category = when (name) {
                            "Personalized Ads" -> Category.ALL_PERSONALIZED_ADS
                            "Analytics" -> Category.ALL_ANALYTICS
                            "Content Personalization" -> Category.ALL_FUNCTIONAL
                            "Third Parties" -> Category.ALL_THIRDPARTIES
                            else -> Category.ALL_PERSONALIZED_ADS
                        }
                        if (enabled) newSet.add(category) else newSet.remove(category)
                        model.tempSelectedCategories = newSet
                    },
                    enabled = true
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Policy link
            if (policyLinks != null && policyLinks.isNotEmpty()) {
                LinkAnnotatedString(
                    policyLinks = policyLinks,
                    modifier = Modifier.fillMaxWidth(),
                    template = context.translatedResources()?.let {
                        val linkName = it.getString(
                            Res.string.fabricConsentLinkNameLabel,
                            "Privacy Policy"
                        )
                        val bannerText = it.getString(
                            Res.string.fabricConsentConfirmationBannerLabel,
                            "We and our third parties use cookies to personalize your experience, analyze our traffic, and show you ads. See our {{link}} for details."
                        )
                        bannerText.replace("{{link}}", linkName)
                    } ?: "We and our third parties use cookies to personalize your experience, analyze our traffic, and show you ads. See our {{link}} for details.",
                    onLinkClick = onLinkClick,
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 14.sp)
                )

                Spacer(modifier = Modifier.height(12.dp))
            }

            // Buttons depend on the IAB flag and the model's display type
            if (model.isIAB) {
                // Accept mandatory + Customize
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    DialogButton(
                        label = context.translatedResources()?.getString(
                            Res.string.fabricConsent2ActionsAcceptMandatoryLabel,
                            "Accept mandatory"
                        ) ?: "Accept mandatory",
                        onClick = { handleAccept() }
                    )
                    DialogButton(
                        label = context.translatedResources()?.getString(
                            Res.string.fabricConsent2ActionsCustomizeLabel,
                            "Customize"
                        ) ?: "Customize",
                        onClick = handleCustomize
                    )
                }
            } else when (model.displayType) {
                "DisplayTypeAcceptMandatory" -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ButtonLabelAcceptMandatory,
                                "Accept Mandatory"
                            ) ?: "Accept Mandatory",
                            onClick = { handleAccept() }
                        )
                    }
                }
                "DisplayTypeBlock" -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ButtonLabelAcceptMandatoryOnly,
                                "Accept Mandatory Only"
                            ) ?: "Accept Mandatory Only",
                            onClick = { handleSave() }
                        )
                    }
                }
                "DisplayTypeFixed" -> {
                    // Accept mandatory + Customize
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsAcceptMandatoryLabel,
                                "Accept mandatory"
                            ) ?: "Accept mandatory",
                            onClick = { handleAccept() }
                        )
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsCustomizeLabel,
                                "Customize"
                            ) ?: "Customize",
                            onClick = handleCustomize
                        )
                    }
                }
                "DisplayTypeFixedAcceptMandatoryAcceptAll" -> {
                    // Accept mandatory + Customize
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsAcceptMandatoryLabel,
                                "Accept mandatory"
                            ) ?: "Accept mandatory",
                            onClick = { handleAccept() }
                        )
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsCustomizeLabel,
                                "Customize"
                            ) ?: "Customize",
                            onClick = handleCustomize
                        )
                    }
                }
                "DisplayTypeFixedAcceptMandatoryAcceptAllCustom" -> {
                    // Accept mandatory + Accept all + Customize
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsAcceptMandatoryLabel,
                                "Accept mandatory"
                            ) ?: "Accept mandatory",
                            onClick = { handleAccept() }
                        )
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsCustomizeLabel,
                                "Customize"
                            ) ?: "Customize",
                            onClick = handleCustomize
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsAcceptAllLabel,
                                "Accept all"
                            ) ?: "Accept all",
                            onClick = handleAcceptAll
                        )
                    }
                }
                else -> {
                    // Default: accept mandatory + customize + accept all
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsAcceptMandatoryLabel,
                                "Accept mandatory"
                            ) ?: "Accept mandatory",
                            onClick = { handleAccept() }
                        )
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsCustomizeLabel,
                                "Customize"
                            ) ?: "Customize",
                            onClick = handleCustomize
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        DialogButton(
                            label = context.translatedResources()?.getString(
                                Res.string.fabricConsent2ActionsAcceptAllLabel,
                                "Accept all"
                            ) ?: "Accept all",
                            onClick = handleAcceptAll
                        )
                        if (showThirdPartyTiles) {
                            DialogButton(
                                label = context.translatedResources()?.getString(
                                    Res.string.fabricConsent2ThirdpartiesButtonLabel,
                                    "Third Parties"
                                ) ?: "Third Parties",
                                onClick = onThirdPartiesClick
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun rememberCallback(callback: () -> Unit): () -> Unit {
    return remember { callback }
}

@Composable
private fun CategoryToggle(
    label: String,
    checked: Boolean,
    onToggle: (Boolean) -> Unit,
    enabled: Boolean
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
            checked = checked,
            onCheckedChange = onToggle,
            enabled = enabled,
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

@Composable
private fun DialogButton(
    label: String,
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
            text = label,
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
    return try {
        getString(key)
    } catch (e: MissingResourceException) {
        defaultValue
    }
}
