/*
 * Backs a consent screen flow with a ViewModel. Navigation and the working set of consented
 * categories are kept in the SavedStateHandle, and the category set is also exposed as a
 * StateFlow. The show methods switch screens. acceptAll, rejectAll and updateConsent edit the
 * category set, and when IAB is active on API 26 or newer they also forward purpose, special
 * feature and stack choices to consentManager.tcfStateManager. saveConsent completes the flow: it
 * clears the saved set, notifies the listener, dismisses the flow and stores consent on the IO
 * dispatcher. getStringFormatterDataForIAB builds comma-joined display strings from the translated
 * bundle.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.consent.lambdas.ConsentStorageTask
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.data.model.Disclosure
import com.dorrotro.mobile_sdk.data.model.Vendor
import com.dorrotro.mobile_sdk.iab.TCFUIState
import com.dorrotro.mobile_sdk.iab.legitimateInterestPurposeIds
import com.dorrotro.mobile_sdk.ui.ConsentFlowViewModel
import com.dorrotro.mobile_sdk.ui.VendorContentType
import com.dorrotro.mobile_sdk.ui.common.mapConfigVariant
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Key for the ConsentScreen being shown. The show methods write it, and currentScreen reads it
 * back as a StateFlow.
 */
private const val SAVED_STATE_CURRENT_SCREEN = "current_screen"
/**
 * Key for the in-progress category set. Every edit writes a copy here, construction restores from
 * it, and saveConsent removes it.
 */
private const val SAVED_STATE_CONSENT_CATEGORIES = "temporary_consent_categories"

/**
 * listenerId is only used by saveConsent to fetch the result listener. startOnPreferences only
 * picks the first screen when the SavedStateHandle holds none.
 */
class RootConsentViewModel(
    internal val consentManager: ConsentManager,
    val translatedResourceBundle: TranslatedResourceBundle,
    private val listenerId: String?,
    private val consentFlowViewModel: ConsentFlowViewModel,
    internal val startOnPreferences: Boolean,
    internal val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    // Currently selected vendor
    var selectedVendor: Vendor? = null

    // General States
    private val _isFromStoragePreference = mutableStateOf(false)
    /**
     * Set by showThirdParties. It is backed by Compose state, so composables that read it
     * recompose when it changes.
     */
    val isFromStoragePreference: Boolean get() = _isFromStoragePreference.value

    // General Static Language Configs
    val variantId = consentManager.variantOverride ?: consentManager.config.variant
    val policyUrl = consentManager.config.storagePolicyHref
    val managePreferencesEnabled = consentManager.config.managePreferencesEnabled
    val forceManagePreferences = consentManager.config.forceManagePreferences
    /**
     * False only for the variant ids "one" and "three". Any other id, including an override, shows
     * a reject-all option.
     */
    val hasRejectAll = !(variantId == "one" || variantId == "three")
    /**
     * Computed once at construction from the variant's mapped configuration, so a later config
     * change is not picked up.
     */
    private val analyticsAlwaysConsent = mapConfigVariant(variantId).analyticsAlwaysConsentTo()
    /**
     * True only when the lowercased country code equals "us". It gates adding OptOut in rejectAll,
     * isMarketingDisabled, and dropping OptOut in saveConsent.
     */
    val showOptOut = consentManager.getCountryCode().lowercase() == "us"
    /**
     * Each entry becomes a map with "text" and "url" keys. For example, [["x","y"],["z"]] yields
     * one map {text=x, url=y}. The result is null when the config has no list.
     */
    val additionalLinksMap = consentManager.config.additionalLinks?.mapNotNull { pair ->
        // Ensure the list has exactly two elements (text and url) before creating the map
        /*
        * What this .mapNotNull does is to effectively filter out any that don't have a
        * size of 2, resulting in either a null value (which would be dropped)
        * or a non-null map.
        */
        if (pair.size == 2) mapOf("text" to pair[0], "url" to pair[1]) else null
    }

    // General Consent States
    // Use SavedStateHandle for consent screen as primary source
    private val savedCurrentScreen: StateFlow<ConsentScreen> = savedStateHandle.getStateFlow(
        SAVED_STATE_CURRENT_SCREEN,
        if (startOnPreferences) ConsentScreen.PREFERENCES else ConsentScreen.DRAWER
    )
    /**
     * This is the SavedStateHandle flow itself, so the shown screen survives process death. The
     * startOnPreferences default applies only when nothing is saved.
     */
    val currentScreen: StateFlow<ConsentScreen> = savedCurrentScreen


    // Use SavedStateHandle for consent categories as primary source
    // Get saved categories or initialize from consentManager
    private val _consentedCategoriesFlow = MutableStateFlow(
        savedStateHandle.get<Set<Category>>(SAVED_STATE_CONSENT_CATEGORIES).let { savedConsentedCategories ->
            if (savedConsentedCategories != null) {
                // A saved set wins over the manager's stored consent, so edits made before process
                // death are kept.
                DorrotroLogger.d("Restored temporary consent categories from SavedStateHandle: $savedConsentedCategories")
                savedConsentedCategories.toMutableSet()
            } else {
                // Copied into a fresh mutable set so that later edits here never touch the
                // manager's returned collection.
                consentManager.getConsentedCategories().toMutableSet().also {
                    DorrotroLogger.d("Initialized consent categories from ConsentManager: $it")
                }
            }
        }
    )
    /**
     * Read-only view for the UI. Every write below replaces the whole set, which makes collectors
     * see a new value.
     */
    val currentConsentedCategories: StateFlow<Set<Category>> = _consentedCategoriesFlow.asStateFlow()

    var itemPositionOnColumnForStorage = HashMap<String, Int>()
    /**
     * Filled by showStorageAllThirdParties. An empty string is the default when no item is given.
     */
    var itemPositionOnColumnSelected = ""

    /**
     * Guards saveConsent against running twice. It becomes true when saving starts and is reset
     * through the saving delegate by the storage callbacks.
     */
    private val _isSaving = mutableStateOf(false)
    val isSaving get() = _isSaving.value
    // Written by the consent storage callbacks once storing has finished
    internal var saving by _isSaving
    /**
     * Read once at construction. Later changes to the manager's IAB state are not reflected here
     * or in the branches that test isIAB.
     */
    private val _isIAB = mutableStateOf(consentManager.isIabActive())
    val isIAB get() = _isIAB.value
    /**
     * Chosen once. It is the manager's uiState only if IAB is active, a tcfStateManager exists and
     * the API level is 26 or higher. Otherwise it is a fixed null flow, so every TCF getter below
     * returns false.
     */
    val tcfUiState: StateFlow<TCFUIState?> = when {
        isIAB && consentManager.tcfStateManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> consentManager.tcfStateManager!!.uiState
        else -> MutableStateFlow<TCFUIState?>(null).asStateFlow() // Empty
    }
    val countryCode = consentManager.getCountryCode().lowercase()
    val languageCode = consentManager.languageCode
    val policyLinkText = consentManager.config.policyLinkText

    // Third Party Config Data
    val thirdPartiesVendors: Map<String, Vendor> get() {
        // Read from the config on every access, so callers always see the current vendor map.
        return consentManager.config.iab.tcf.v2.vendors
    }
    /**
     * Computed once at construction from the vendor map size, as a string.
     */
    val vendorCount = thirdPartiesVendors.size.toString()
    val disclosuresByCategory: Map<String, List<Disclosure>> get() {
        // Regrouped on every access from the current disclosures value, keyed by classification,
        // keeping the original order within each group.
        return consentManager.disclosures.value.groupBy { it.classification }
    }

    // IAB details below
    var vendorAllPurposeNames = ""
    var vendorAllFeatureNames = ""
    var vendorAllStackNames = ""
    /**
     * The UI can watch this flag. It only turns false at the end of getStringFormatterDataForIAB.
     */
    private val _isStringFormatter = mutableStateOf(true) // true until the IAB strings are formatted
    val isStringFormatter get() = _isStringFormatter.value

    // IAB - Counts the purposes that have a translated name
    private fun countPurposes(): Int {
        // Probes iab.purposes.1.name, then 2, and so on, stopping at the first empty name or
        // lookup exception. The count only covers consecutive ids: if 1 to 11 have names and 12 is
        // empty, the result is 11. If 4 is empty, the result is 3 even when 5 exists.
        var iPurposeCount = 0
        while (true) {
            try {
                val nameLength = translatedResourceBundle
                    .getString("iab.purposes.${iPurposeCount+1}.name").length
                if (nameLength > 0) {
                    iPurposeCount++
                } else {
                    return iPurposeCount // breaks the loop
                }
            } catch (e: Exception) {
                return iPurposeCount // breaks the loop
            }
        }
    }

    /**
     * Writing the handle key is what updates currentScreen. The write happens in a coroutine on
     * viewModelScope rather than synchronously.
     */
    fun showDrawer() {
        viewModelScope.launch { savedStateHandle[SAVED_STATE_CURRENT_SCREEN] = ConsentScreen.DRAWER }
    }
    fun showPreferences() {
        DorrotroLogger.d("showPreferences called. managePreferencesEnabled = $managePreferencesEnabled")
        viewModelScope.launch { savedStateHandle[SAVED_STATE_CURRENT_SCREEN] = ConsentScreen.PREFERENCES }
    }
    /**
     * The scroll target is stored before the screen switch, so it is already set when the new
     * screen reads it.
     */
    fun showStorageAllThirdParties(itemPositionToScroll: String = "") {
        DorrotroLogger.d("showAllThirdParties called.")
        itemPositionOnColumnSelected = itemPositionToScroll
        viewModelScope.launch { savedStateHandle[SAVED_STATE_CURRENT_SCREEN] = ConsentScreen.STORAGE_ALL_THIRD_PARTIES }
    }
    /**
     * The flag is set synchronously, before the screen switch is launched, so THIRD_PARTIES never
     * shows with a stale value.
     */
    fun showThirdParties(isFromStoragePreference: Boolean) {
        _isFromStoragePreference.value = isFromStoragePreference // Set the flag
        DorrotroLogger.d("showThirdParties called.")
        viewModelScope.launch { savedStateHandle[SAVED_STATE_CURRENT_SCREEN] = ConsentScreen.THIRD_PARTIES }
    }

    /**
     * Reads the same set as isConsentedTo, through the read-only flow.
     */
    fun isCategoryEnabled(category: Category) = currentConsentedCategories.value.contains(category)

    fun isConsentedTo(category: Category) = _consentedCategoriesFlow.value.contains(category)

    /**
     * Replaces the whole set, so entries such as OptOut or special features are dropped. With IAB
     * on API 26 or newer, all purposes from 1 to countPurposes() are granted, together with the
     * legitimate interest ids. For example, a count of 11 passes ids 1 to 11; a count of 0 gives
     * an empty range.
     */
    fun acceptAll() {
        // Define the set of consented categories
        val consentedCategories = mutableSetOf(
            Category.Essential,
            Category.Marketing,
            Category.Personalization,
            Category.Analytics
        )
        // Include analytics based on config
        if (analyticsAlwaysConsent) {
            consentedCategories.add(Category.Analytics)
        }
        // Handle IAB-specific logic
        if (isIAB) {
            consentedCategories.add(Category.Storage)

            // Set TCF consents
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val allPurposeIds = (1..countPurposes()).toList()
                val legitimateInterestIds = legitimateInterestPurposeIds.toSet()
                consentManager.tcfStateManager?.setAllPurposeChoices(allPurposeIds, legitimateInterestIds, true)
            }
        }
        // The new set is published and saved after any TCF calls, so both reflect the same accept
        // action.
        _consentedCategoriesFlow.value = consentedCategories
        savedStateHandle[SAVED_STATE_CONSENT_CATEGORIES] = consentedCategories.toSet() // Store a copy
    }
    /**
     * Produces the same category set and makes the same TCF calls as acceptAll.
     */
    fun acceptAllStoragePreference() {
        val consentedCategories = mutableSetOf(
            Category.Essential,
            Category.Marketing,
            Category.Personalization,
            Category.Analytics
        )
        if (analyticsAlwaysConsent) {consentedCategories.add(Category.Analytics)}
        if (isIAB) {
            consentedCategories.add(Category.Storage)

            // Set TCF consents
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val allPurposeIds = (1..countPurposes()).toList()
                val legitimateInterestIds = legitimateInterestPurposeIds.toSet()
                consentManager.tcfStateManager?.setAllPurposeChoices(allPurposeIds, legitimateInterestIds, true)
            }
        }
        _consentedCategoriesFlow.value = consentedCategories
        savedStateHandle[SAVED_STATE_CONSENT_CATEGORIES] = consentedCategories.toSet() // Store a copy
    }

    /**
     * True only when OptOut is in the current set and the opt-out option is shown, that is, for
     * the US.
     */
    fun isMarketingDisabled() = currentConsentedCategories.value.contains(Category.OptOut) && showOptOut

    // companion object
    companion object {
        /**
         * Wraps the five arguments in a ViewModelProvider.Factory for use with ViewModelProvider.
         */
        fun provideFactory(
            consentManager: ConsentManager,
            translatedResourceBundle: TranslatedResourceBundle,
            listenerId: String?,
            consentFlowViewModel: ConsentFlowViewModel,
            startOnPreferences: Boolean
        ): ViewModelProvider.Factory = RootConsentViewModelCompanionProvideFactoryClosure(
            consentManager,
            translatedResourceBundle,
            listenerId,
            consentFlowViewModel,
            startOnPreferences
        )
    }

    /**
     * Uses the same purpose-to-category mapping that updateConsent uses when forwarding to TCF.
     * For example, purpose 6 follows Personalization, and purpose 12 or 0 returns false.
     */
    fun isPurposeEnabled(purposeId: Int) = when(purposeId) {
        1 -> isCategoryEnabled(Category.Storage)
        2, 3, 4 -> isCategoryEnabled(Category.Marketing)
        5, 6, 11 -> isCategoryEnabled(Category.Personalization)
        7, 8, 9, 10 -> isCategoryEnabled(Category.Analytics)
        else -> false
    }

    /**
     * Reduces the set to Essential, plus OptOut in the US, so a US user ends with {Essential,
     * OptOut}. The set is saved before the TCF step. With IAB on API 26 or newer, every purpose
     * from 1 to countPurposes() is then denied, along with the legitimate interest ids.
     */
    fun rejectAll() {
        // Handle general consents
        val consentedCategories = mutableSetOf(Category.Essential)
        if (showOptOut) consentedCategories.add(Category.OptOut)
        _consentedCategoriesFlow.value = consentedCategories
        // Store in SavedStateHandle for persistence across process death
        savedStateHandle[SAVED_STATE_CONSENT_CATEGORIES] = consentedCategories.toSet() // Store a copy

        // Handle IAB-specific logic
        if (isIAB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val allPurposeIds = (1..countPurposes()).toList()
                val legitimateInterestIds = legitimateInterestPurposeIds.toSet()
                consentManager.tcfStateManager?.setAllPurposeChoices(allPurposeIds, legitimateInterestIds, false)
            }
        }
    }
    /**
     * Produces the same category set and makes the same TCF calls as rejectAll.
     */
    fun rejectAllStoragePreference() {
        val consentedCategories = mutableSetOf(Category.Essential)
        if (showOptOut) consentedCategories.add(Category.OptOut)
        _consentedCategoriesFlow.value = consentedCategories
        savedStateHandle[SAVED_STATE_CONSENT_CATEGORIES] = consentedCategories.toSet() // Store a copy
        // Handle IAB-specific logic
        if (isIAB) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val allPurposeIds = (1..countPurposes()).toList()
                val legitimateInterestIds = legitimateInterestPurposeIds.toSet()
                consentManager.tcfStateManager?.setAllPurposeChoices(allPurposeIds, legitimateInterestIds, false)
            }
        }
    }

    /**
     * Counts the vendors whose list for the given content type contains id. The noun is singular
     * only for exactly one vendor, so 0 gives "0 Partners" and 1 gives "1 Partner". The wording is
     * fixed English, not taken from the bundle.
     */
    fun getPartnerCountForVendorUsingContent(id: Int, type: VendorContentType): String {
        val partners = mutableListOf<Vendor>()
        thirdPartiesVendors.values.forEach { vendor ->
            val contentList = when (type) {
                VendorContentType.Purpose -> vendor.purposes
                VendorContentType.SpecialPurpose -> vendor.specialPurposes
                VendorContentType.Feature -> vendor.features
                VendorContentType.SpecialFeature -> vendor.specialFeatures
                VendorContentType.DataCategories -> vendor.dataDeclaration
            }
            if (contentList.contains(id)) {
                partners.add(vendor)
            }
        }
        val partnerCount = partners.size
        val partnerStr = if(partnerCount==1) "Partner" else "Partners"
        return "$partnerCount $partnerStr"
    }

    /**
     * Same counting and wording as above, but matches id against each vendor's legIntPurposes.
     */
    fun getPartnerCountForVendorUsingContentLegInt(id: Int): String {
        val partners = mutableListOf<Vendor>()
        thirdPartiesVendors.values.forEach { vendor ->
            if (vendor.legIntPurposes.contains(id)) {
                partners.add(vendor)
            }
        }
        val partnerCount = partners.size
        val partnerStr = if(partnerCount==1) "Partner" else "Partners"
        return "$partnerCount $partnerStr"
    }

    /**
     * The map is keyed by the decimal string of the id, so key 7 looks up "7". A null state, a
     * null map or a missing entry all give false.
     */
    fun getVendorLegitimateInterestBoolean(key: Int): Boolean {
        val tcfVendorData = tcfUiState.value?.vendor
        return if (tcfVendorData?.legitimateInterests != null) {
            tcfVendorData.legitimateInterests[key.toString()] == true
        } else {
            // Failover
            false
        }
    }
    /**
     * Same lookup rules as above, but reads the vendor consents map.
     */
    fun getVendorPreferenceBoolean(key: Int): Boolean {
        val tcfVendorData = tcfUiState.value?.vendor
        return if (tcfVendorData?.consents != null) {
            tcfVendorData.consents[key.toString()] == true
        } else {
            // Failover
            false
        }
    }

    /**
     * Same lookup rules, but reads the purpose legitimate interest map.
     */
    fun getPurposeLegitimateInterestBoolean(key: Int): Boolean {
        val tcfPurposeData = tcfUiState.value?.purpose
        return if (tcfPurposeData?.legitimateInterests != null) {
            tcfPurposeData.legitimateInterests[key.toString()] == true
        } else {
            // Failover
            false
        }
    }
    /**
     * Same lookup rules, but reads the purpose consents map.
     */
    fun getPurposePreferenceBoolean(key: Int): Boolean {
        val tcfPurposeData = tcfUiState.value?.purpose
        return if (tcfPurposeData?.consents != null) {
            tcfPurposeData.consents[key.toString()] == true
        } else {
            // Failover
            false
        }
    }

    /**
     * Does nothing below API 26 or without a tcfStateManager. When tcfUiState wraps the manager's
     * flow, the change comes back through the getters above.
     */
    fun setPurposeLegitimateInterestBoolean(key: Int, value: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            consentManager.tcfStateManager?.togglePurposeLegitimateInterest(key, value)
        }
    }
    /**
     * Same guards as the setter above. It forwards a purpose consent toggle.
     */
    fun setPurposePreferenceBoolean(key: Int, value: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            consentManager.tcfStateManager?.togglePurpose(key, value)
        }
    }

    /**
     * Same guards. It forwards a vendor legitimate interest toggle.
     */
    fun setVendorLegitimateInterestBoolean(key: Int, value: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            consentManager.tcfStateManager?.toggleVendorLegitimateInterest(key, value)
        }
    }
    /**
     * Same guards. It forwards a vendor consent toggle.
     */
    fun setVendorPreferenceBoolean(key: Int, value: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            consentManager.tcfStateManager?.toggleVendor(key, value)
        }
    }

    /**
     * Edits a copy of the current set and then publishes and saves it. When added, Marketing and
     * OptOut exclude each other: {Essential, OptOut} plus Marketing becomes {Essential,
     * Marketing}. Removing either one does not restore the other.
     */
    fun updateConsent(category: Category, isConsented: Boolean) {
        val consentedCategories = _consentedCategoriesFlow.value.toMutableSet()
        fun handleOptOutCategory() {
            consentedCategories.apply {
                if (isConsented) {
                    add(category)
                    // if Marketing is added and OptOut exists, remove OptOut:
                    if (category == Category.Marketing && contains(Category.OptOut)) {
                        remove(Category.OptOut)
                    }
                    // if OptOut is added and Marketing exists, remove Marketing:
                    if (category == Category.OptOut && contains(Category.Marketing)) {
                        remove(Category.Marketing)
                    }
                } else {
                    remove(category)
                }
            }
        }
        fun handleCategory() {
            consentedCategories.apply {
                if (isConsented) add(category) else remove(category)
            }
        }

        // Essential can be added but never removed. A call with Essential and false leaves the
        // set, the saved state and TCF untouched.
        if (category != Category.Essential || isConsented) {
            // Handle general consents and save to SavedStateHandle
            when (category) {
                Category.OptOut, Category.Marketing -> handleOptOutCategory()
                else -> handleCategory()
            }
            _consentedCategoriesFlow.value = consentedCategories
            savedStateHandle[SAVED_STATE_CONSENT_CATEGORIES] = consentedCategories.toSet() // Store a copy

            // Handle IAB-specific consents
            if (isIAB) {
                // Plain categories map to lists of purpose ids. The two storage special features
                // are toggled directly and yield no purposes. Other categories, including OptOut
                // and Essential, touch no purpose.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Mapping the consentedCategories to their respective purpose lists will
                    // streamline the process and reduce redundancy:
                    val idRef: List<Int> = when(category) {
                        Category.Storage -> listOf(1)
                        Category.Marketing -> listOf(2, 3, 4)
                        Category.Personalization -> listOf(5, 6, 11)
                        Category.Analytics -> listOf(7, 8, 9, 10)
                        Category.StorageSpecialFeature1 -> {
                            consentManager.tcfStateManager?.toggleSpecialFeatureOptIn(1, isConsented)
                            emptyList()
                        }
                        Category.StorageSpecialFeature2 -> {
                            consentManager.tcfStateManager?.toggleSpecialFeatureOptIn(2, isConsented)
                            emptyList()
                        }
                        else -> emptyList()
                    }

                    // Each mapped purpose gets its consent set to the same value. Only ids in the
                    // listed set also get legitimate interest, so Marketing toggles consent for 2,
                    // 3 and 4 but legitimate interest only for 2.
                    idRef.forEach { purposeId ->
                        // Set the purpose consent choice in the IAB state manager
                        consentManager.tcfStateManager?.togglePurpose(purposeId, isConsented)

                        // Enable legitimate interest for specific purposes
                        if (purposeId in listOf(2, 7, 8, 9, 10, 11)) {
                            consentManager.tcfStateManager?.togglePurposeLegitimateInterest(purposeId, isConsented)
                        }
                    }


                    // Stack consent matching the category
                    val nextEpochRefId: Int? = when (category) {
                        Category.Marketing -> 3
                        Category.Personalization -> 44
                        Category.Analytics -> 20
                        else -> null
                    }
                    // A stack id exists only for Marketing, Personalization and Analytics, and the
                    // stack is toggled with the same value as the category.
                    if (nextEpochRefId != null) {
                        consentManager.tcfStateManager?.toggleStackConsent(nextEpochRefId, isConsented)
                    }
                }
            }
        }
    }

    // consent storage
    fun saveConsent() {
        // Runs once per saving cycle. It clears the saved set, takes the listener out of the
        // registry and calls onSuccess with the final set, dismisses the flow, and then launches
        // storage on the IO dispatcher. A repeat call while isSaving is true does nothing.
        if (!isSaving) {
            _isSaving.value = true

            // Filter selections based on specific business logic requirements
            val selectedItems = _consentedCategoriesFlow.value.toMutableSet().apply {
                // By definition, this is a required item to be ON/ACTIVE, whatever the use-case:
                add(Category.Essential)

                // If Marketing is consented and OptOut is shown, drop OptOut:
                if (contains(Category.Marketing) && showOptOut) {
                    // Essential is forced on. In the US, a set holding Marketing loses OptOut, so
                    // the listener never receives both.
                    remove(Category.OptOut)
                }
            }

            // Ensure clearing the saved consent during a successful save
            savedStateHandle.remove<Set<Category>>(SAVED_STATE_CONSENT_CATEGORIES)

            // Retrieve and remove the listener from the map
            val listener = listenerId?.let { ConsentManager.retrieveAndRemoveListener(it) }

            // Notify listener before storing consent
            listener?.onSuccess(selectedItems)

            // Clear the UI
            consentFlowViewModel.triggerFlowDismiss()

            // Store consent in the background; the storage callbacks pass pending and failure
            // results on to the listener and reset the saving flag
            viewModelScope.launch(Dispatchers.IO, block = ConsentStorageTask(listener, this, selectedItems))
        }
    }

    /**
     * Resets the three strings, then rebuilds the stack sentence, the feature list and the purpose
     * list. The formatter flag is cleared last.
     */
    fun getStringFormatterDataForIAB() {
        vendorAllPurposeNames = ""
        vendorAllFeatureNames = ""
        vendorAllStackNames = ""
        // Store
        val stackNames: HashMap<Int, String> = HashMap() // not really used
        val purposeNames: HashMap<Int, String> = HashMap()
        val featureNames: HashMap<Int, String> = HashMap()
        // Helper
        var thisCompactArray: List<Int>

        // Stack Data (the labels in the iab.stacks section of the language bundle):
        thisCompactArray = listOf(3, 20, 44)
        // Collects the stack names for ids 3, 20 and 44, skipping any with an empty translation.
        thisCompactArray.forEach { value ->
            val lookupData = translatedResourceBundle.getString("iab.stacks.$value.name")
            if (lookupData.length > 0) {
                stackNames[value] = lookupData
            }
        }

        //
        // Iterate on Stack ref's assembly into string compact:
        //
        var purposeStackNames = translatedResourceBundle.getString("iab.purposes.1.name").lowercase()
        // Starts from purpose 1's lowercased name and appends stacks 20, 3 and 44 in that order.
        // ", and " goes only before the item in the last list position. With names a, b, c and d
        // this gives "a, b, c, and d". If stack 44's name is empty, no "and" appears.
        thisCompactArray = listOf(20, 3, 44)
        thisCompactArray.forEachIndexed { inx, value ->
            val lookupData = translatedResourceBundle.getString("iab.stacks.$value.name")
            if (lookupData.length > 0) {
                // only do until the end:
                purposeStackNames += if (inx == thisCompactArray.size-1) ", and " else ", "
                purposeStackNames += lookupData.lowercase()
            }
        }
        vendorAllStackNames = purposeStackNames

        //
        // Iterate on Feature and Purpose ref's in the vendors config, also extracting them:
        //
        for (entry in thirdPartiesVendors) {
            // The maps are keyed by id, so a feature or purpose shared by several vendors appears
            // once. These lookups are stored even when a name is empty.
            val children = entry.value

            for (feature in children.features) {
                val lookupData = translatedResourceBundle.getString(
                    "iab.features.${feature}.name"
                )
                featureNames[feature] = lookupData
            }
            for (purpose in children.purposes) {
                val lookupData = translatedResourceBundle.getString("iab.purposes.${purpose}.name")
                purposeNames[purpose] = lookupData
            }
        }

        // do something with featureNames
        for (employee in featureNames) {
            val lookupData = employee.value
            // Joins the feature names with ", ". HashMap iteration order is unspecified, so the
            // order need not follow the ids.
            vendorAllFeatureNames = if (vendorAllFeatureNames.length > 0) {
                "$vendorAllFeatureNames, $lookupData"
            } else {
                lookupData
            }
        }

        // do something with purposeNames
        for (name in purposeNames) {
            val lookupData = name.value
            // Joins the purpose names the same way, with the same unspecified HashMap order.
            if (vendorAllPurposeNames.length > 0) {
                vendorAllPurposeNames += ", " + lookupData
            } else {
                vendorAllPurposeNames = lookupData
            }
        }

        // Flipped only after all three strings are assigned, so a UI that waits on it reads
        // complete values.
        _isStringFormatter.value = false
    }
}
