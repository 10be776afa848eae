/*
 * Keeps the IAB TCF consent record in memory, publishes it through three state flows and persists
 * it to shared preferences. The constructor starts from a stored TC string that decodes, else the
 * passed data, else a default built from the vendor map, and strips deleted vendors from it. Every
 * change goes through dispatch, which derives a new record from the old one for a TCAction. Only
 * when the record differs does it re-encode the string and write it, with purpose and vendor bit
 * strings, to two preference files. The UI flow is rebuilt from the record after consent actions,
 * while stack toggles and UpdateUIState edit it directly.
 */
package com.dorrotro.mobile_sdk.iab

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import androidx.annotation.RequiresApi
import androidx.core.content.edit
import com.iabtcf.utils.BitSetIntIterable
import com.iabtcf.utils.IntIterable
import com.dorrotro.mobile_sdk.data.model.Vendor
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Manages the state of the IAB TCF consent string.
 */
@RequiresApi(Build.VERSION_CODES.O)
class TCStateManager(
    context: Context,
    passedInitialTCData: TCData? = null,
    vendorData: Map<String, Vendor> = emptyMap(),
    vendorListVersion: Int = 1 // Default to 1 if not provided
) {
    /**
     * Used only to build the default record in init; a later SetVendorListVersion changes the
     * record's field but not this one.
     */
    private val vendorListVersion: Int

    /**
     * Private preference file, read once in init for the stored TC string under tcStringKey;
     * dispatch also writes the legacy and IABTCF keys here.
     */
    private val tcfPrefs: SharedPreferences = context.getSharedPreferences("DorrotroTCFPrefs", Context.MODE_PRIVATE)
    /**
     * App-wide default preferences; only dispatch writes here, and only IABTCF keys, never the
     * legacy ones.
     */
    private val defaultPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val tcStringKey = "IABTCF_TCString"
    /**
     * Vendor config keyed by the vendor ID as a decimal string, so every lookup goes through
     * toString. A vendor ID missing from this map counts as not deleted and as having no purposes
     * of any kind.
     */
    private val vendors: Map<String, Vendor>

    // IAB keys for mobile SDK
    private val cmpPresentKey = "IABConsent_CMPPresent"
    /**
     * These legacy keys, like cmpPresentKey above, are written only by dispatch after a record
     * change, never by init.
     */
    private val subjectToGdprKey = "IABConsent_SubjectToGDPR"
    private val consentStringKey = "IABConsent_ConsentString"
    private val parsedPurposeConsentsKey = "IABConsent_ParsedPurposeConsents"
    private val parsedVendorConsentsKey = "IABConsent_ParsedVendorConsents"

    /**
     * dataFlow is the consent record itself. tcStringFlow holds its encoded form and is updated
     * only alongside it. uiStateFlow holds string-keyed boolean maps derived from the record, but
     * it can also be replaced or edited without touching the record.
     */
    private val dataFlow: MutableStateFlow<TCData>
    private val tcStringFlow: MutableStateFlow<String>
    private val uiStateFlow: MutableStateFlow<TCFUIState>

    /**
     * The order matters: vendors must be set before any isVendorDeleted or buildUiState call below
     * reads them. All three flows are assigned here because they are vals declared without an
     * initializer.
     */
    init {
        this.vendorListVersion = vendorListVersion
        // Initialize vendor data first
        this.vendors = vendorData
        
        DorrotroLogger.d("TCFStateManager initializing with ${vendorData.size} vendors: ${vendorData.keys.joinToString(", ")}")
        // Set to true only after a stored string decodes successfully. It then decides that the
        // stored string is reused as is rather than re-encoded and written back.
        var attemptedDecoding = false;
        // A missing key becomes an empty string, which skips decoding and falls through to the
        // passed or default data.
        val initialTCString = tcfPrefs.getString(tcStringKey, null) ?: ""
        var loadedTCData: TCData? = null

        if (initialTCString.isNotEmpty()) {
            try {
                val decoded = decodeTCString(initialTCString)
                loadedTCData = TCData.fromDecodedTCString(decoded)
                attemptedDecoding = true;
                DorrotroLogger.d("Successfully loaded and decoded TCF string from SharedPreferences: $initialTCString")
            } catch (e: Exception) {
                // Any exception from decoding or conversion is logged, and the stored string gives
                // way to the passed or default record. attemptedDecoding stays false, so the new
                // record overwrites the stored string below.
                DorrotroLogger.w("Failed to decode stored TCF string: ${e.message}. Will initialize with a new default.")
                // Reset loadedTCData to ensure fresh initialization below
                loadedTCData = null
            }
        }

        // Now, ensure loadedTCData (either from storage or passed initial) is not null for dataFlow init
        val dataToUse = if (loadedTCData == null) {
            // Passed data wins only when nothing usable was stored. Otherwise a default is built
            // from vendorData: consent goes to every non-deleted vendor with at least one purpose.
            // Legitimate interest goes to every non-deleted vendor with leg-int purposes or with
            // only special purposes. For example, vendors with purposes [1], with legIntPurposes
            // [2], and with only specialPurposes [1] land in consent, LI and LI respectively.
            passedInitialTCData ?: run {
                // No data from stored string and none passed, create default from vendorData

                // Initialize vendor consents for vendors in config that have purposes
                val vendorsWithPurposes = vendorData.values
                    .filter { it.deletedDate == null && it.purposes.isNotEmpty() }
                    .map { it.id }
                
                // Initialize legitimate interest for all vendors
                val vendorsWithLegIntPurposes = vendorData.values
                    .filter { vendor -> 
                        vendor.deletedDate == null && 
                        (vendor.legIntPurposes.isNotEmpty() || 
                         (vendor.purposes.isEmpty() && vendor.legIntPurposes.isEmpty() && vendor.specialPurposes.isNotEmpty()))
                    }
                    .map { it.id }

                DorrotroLogger.d("Setting initial consent for vendors with purposes: $vendorsWithPurposes")
                DorrotroLogger.d("Setting initial legitimate interest for vendors: $vendorsWithLegIntPurposes")

                // The default grants no purpose consent, so vendor consents start set while every
                // purpose reads false. An empty LI list becomes null rather than an empty bit set.
                TCData(
                    version = 2,
                    created = Instant.now(),
                    lastUpdated = Instant.now(),
                    cmpVersion = 1,
                    consentScreen = 0,
                    consentLanguage = "EN", // 2-letter ISO 639-1 code
                    vendorListVersion = this.vendorListVersion,
                    purposesConsent = BitSetIntIterable.newBuilder().build(), // Empty BitSetIntIterable
                    vendorConsent = if (vendorsWithPurposes.isNotEmpty()) BitSetIntIterable.from(vendorsWithPurposes.toSet()) else BitSetIntIterable.newBuilder().build(),
                    isServiceSpecific = true,
                    vendorLegitimateInterest = if (vendorsWithLegIntPurposes.isNotEmpty()) BitSetIntIterable.from(vendorsWithLegIntPurposes.toSet()) else null,
                    publisherRestrictions = emptyList()
                )
            }
        } else {
            // Smart-cast to non-null here because the null case was handled by the branch above.
            loadedTCData
        }
        
        // Now filter out deleted vendors from the consent vectors
        val sanitizedVendorConsent = dataToUse.vendorConsent
            .filterNot { isVendorDeleted(it) }
        
        // Deleted vendors are dropped from both vectors, whichever source the record came from.
        // Vendors absent from the config stay, since isVendorDeleted is false for them. An LI
        // vector that ends up empty becomes null, matching the convention of the optional toggle
        // helpers.
        val sanitizedVendorLegitimateInterest = dataToUse.vendorLegitimateInterest
            ?.filterNot { isVendorDeleted(it) }
            ?.takeIf { it.isNotEmpty() }
        
        // Both vectors are rebuilt as new BitSetIntIterable values from the filtered sets; every
        // other field keeps the chosen record's value.
        val sanitizedData = dataToUse.copy(
            vendorConsent = BitSetIntIterable.from(sanitizedVendorConsent.toSet()),
            vendorLegitimateInterest = sanitizedVendorLegitimateInterest?.let { BitSetIntIterable.from(it.toSet()) }
        )
        
        dataFlow = MutableStateFlow(sanitizedData)

        // If nothing was loaded from storage, encode the newly created data and save it.
        val tcStringToStore = if (!attemptedDecoding) encodeTCString(sanitizedData) else initialTCString;
        // A decoded stored string is published verbatim; any other start encodes the sanitized
        // record.
        tcStringFlow = MutableStateFlow(tcStringToStore)

        // Built after vendors is assigned, since buildUiState lists vendors from the config map.
        uiStateFlow = MutableStateFlow(buildUiState(sanitizedData))
        
        // Only the TC string key is written at start-up. The purpose and vendor bit strings and
        // the legacy keys wait for the first dispatch that changes the record.
        if (!attemptedDecoding) {
            DorrotroLogger.d("Initialized with new/default TCF string: ${tcStringFlow.value}")
            tcfPrefs.edit {
                putString(tcStringKey, tcStringFlow.value)
            }
        }
        
        DorrotroLogger.d("TCFStateManager initialization complete.")
    }

    // Read-only views of the state flows
    val state: StateFlow<TCData>
        get() = dataFlow.asStateFlow()
    /**
     * Each getter wraps the mutable flow in a read-only StateFlow, so callers can collect but only
     * this class sets values.
     */
    val tcString: StateFlow<String>
        get() = tcStringFlow.asStateFlow()
    val uiState: StateFlow<TCFUIState>
        get() = uiStateFlow.asStateFlow()

    /**
     * These getters read the UI state, not the record, so they reflect stack toggles and
     * UpdateUIState edits. Any ID without an entry reads false, e.g. purpose 12, special feature 3
     * or a vendor missing from the config.
     */
    fun getPurposeConsent(purposeId: Int): Boolean = uiState.value.purpose.consents[purposeId.toString()] ?: false

    /**
     * Only purposes 2 and 7 to 11 get an entry when the UI state is rebuilt, so purpose 1 reads
     * false here after such a rebuild.
     */
    fun getPurposeLegitimateInterest(purposeId: Int): Boolean =
        uiState.value.purpose.legitimateInterests[purposeId.toString()] ?: false

    fun getSpecialFeatureOptIn(specialFeatureId: Int): Boolean =
        uiState.value.specialFeatureOptins[specialFeatureId.toString()] ?: false

    // Convenience methods for external use
    fun getVendorConsent(vendorId: Int): Boolean = uiState.value.vendor.consents[vendorId.toString()] ?: false

    /**
     * Vendor entries exist only for non-deleted vendors in the config map; any other ID reads
     * false.
     */
    fun getVendorLegitimateInterest(vendorId: Int): Boolean =
        uiState.value.vendor.legitimateInterests[vendorId.toString()] ?: false

    /**
     * Changes only purpose entries in the UI state; the record, the TC string and the stored
     * preferences stay untouched.
     */
    fun toggleStackConsent(
        stackId: Int,
        enabled: Boolean,
    ) = dispatch(TCAction.ToggleStackConsent(stackId, enabled))

    /**
     * Replaces the whole UI state without touching the record; the next consent action that
     * rebuilds the UI from the record overwrites it.
     */
    fun updateUIState(uiState: TCFUIState) = dispatch(TCAction.UpdateUIState(uiState))

    /**
     * Checks UI purpose consents for every purpose in the stack; stack 3 needs purposes 2, 3 and
     * 4. An unknown stack maps to an empty list, and all on an empty list is true, so e.g. stack 5
     * always reads enabled.
     */
    fun isStackEnabled(stackId: Int): Boolean {
        val stackPurposeIds = stackPurposeIds(stackId)
        return stackPurposeIds.all { purposeId ->
            getPurposeConsent(purposeId)
        }
    }

    /** Builds the UI state from the given TCData */
    private fun buildUiState(data: TCData): TCFUIState {
        // Every map is filled from fixed ID lists or from the config, so each listed ID gets an
        // explicit true or false and IDs outside these lists get no entry.
        val purposeConsents = mutableMapOf<String, Boolean>()
        val purposeLegitInterests = mutableMapOf<String, Boolean>()
        val vendorConsents = mutableMapOf<String, Boolean>()
        val vendorLegitInterests = mutableMapOf<String, Boolean>()
        val specialFeatureOptIns = mutableMapOf<String, Boolean>()

        // These are purposes 1 to 11 for consent, a fixed subset for legitimate interest, and
        // special features 1 and 2. Record bits outside these ranges do not appear in the UI
        // state.
        val allPurposeIds = (1..11).toList()
        val legitInterestCapablePurposeIds = listOf(2, 7, 8, 9, 10, 11) // Including Purpose 11
        val specialFeatureIds = listOf(1, 2)

        // Process purposes
        allPurposeIds.forEach { purposeId ->
            purposeConsents[purposeId.toString()] = data.purposesConsent.contains(purposeId)
        }

        // A null purposesLITransparency means no LI at all, so every capable purpose reads false.
        legitInterestCapablePurposeIds.forEach { purposeId ->
            purposeLegitInterests[purposeId.toString()] = data.purposesLITransparency?.contains(purposeId) ?: false
        }

        // Process vendors
        val activeVendorIds = vendors.values
            .filter { it.deletedDate == null }
            .map { it.id }
        
        DorrotroLogger.d("Active vendors from config: $activeVendorIds")

        // Vendors come from the config, not from the record. A consented ID without a config entry
        // gets no UI entry, and a deleted vendor gets none even if its bit is set.
        activeVendorIds.forEach { vendorId ->
            val hasConsent = data.vendorConsent.contains(vendorId)
            vendorConsents[vendorId.toString()] = hasConsent
            DorrotroLogger.d("Creating UI state: Vendor $vendorId consent = $hasConsent")
        }

        activeVendorIds.forEach { vendorId ->
            vendorLegitInterests[vendorId.toString()] = data.vendorLegitimateInterest?.contains(vendorId) ?: false
        }

        // Process special features
        specialFeatureIds.forEach { specialFeatureId ->
            specialFeatureOptIns[specialFeatureId.toString()] = data.specialFeatureOptIns?.contains(specialFeatureId) ?: false
        }

        return TCFUIState(
            purpose =
                PurposeUIState(
                    consents = purposeConsents,
                    legitimateInterests = purposeLegitInterests,
                ),
            vendor =
                VendorUIState(
                    consents = vendorConsents,
                    legitimateInterests = vendorLegitInterests,
                ),
            specialFeatureOptins = specialFeatureOptIns,
        )
    }

    /**
     * Synchronously dispatch an action and process the new state.
     */
    fun dispatch(action: TCAction) {
        // Runs on the caller's thread. It computes the new record and decides the new UI state. If
        // the record changed, it publishes, re-encodes and persists it. Finally it publishes the
        // UI state. The value of state is therefore updated before that of uiState.
        DorrotroLogger.d("TCF dispatch called with action: ${action::class.simpleName}")
        
        // Every branch derives the new record from this snapshot through copy, so fields an action
        // does not name keep their old values.
        val oldData = dataFlow.value
        // TogglePurpose computes the new purpose set and filters vendor consent against it. With
        // purposes {1,3}, turning off 1 keeps a vendor with purposes [1,3] and drops one with only
        // [1]. The filter only removes vendors, so turning a purpose back on re-adds none.
        // Enabling a deleted vendor returns oldData unchanged. For vendor LI, a disable request on
        // a vendor that has only special purposes and is already set becomes an enable, so it
        // stays set.
        val newData: TCData =
            when (action) {
                is TCAction.TogglePurpose ->
                    oldData.copy(
                        purposesConsent =
                            toggleIdInSet(
                                current = oldData.purposesConsent,
                                id = action.purposeId,
                                enabled = action.enabled,
                            ),
                        vendorConsent =
                            // When purpose consent changes, update vendor consent
                            filterVendorsByPurposes(
                                vendorIds = oldData.vendorConsent,
                                purposeFilter =
                                    toggleIdInSet(
                                        current = oldData.purposesConsent,
                                        id = action.purposeId,
                                        enabled = action.enabled,
                                    ),
                            ),
                    )

                is TCAction.ToggleVendor ->
                    // A deleted vendor is not added
                    if (action.enabled && isVendorDeleted(action.vendorId)) oldData else
                    oldData.copy(
                        vendorConsent =
                            toggleIdInSet(
                                current = oldData.vendorConsent,
                                id = action.vendorId,
                                enabled = action.enabled,
                            ),
                    )

                is TCAction.SetConsentLanguage -> oldData.copy(consentLanguage = action.language)

                is TCAction.SetCmpVersion -> oldData.copy(cmpVersion = action.cmpVersion)

                is TCAction.SetConsentScreen -> oldData.copy(consentScreen = action.screen)

                is TCAction.SetVendorListVersion -> oldData.copy(vendorListVersion = action.version)

                is TCAction.SetCreated -> oldData.copy(created = action.created)

                is TCAction.SetLastUpdated -> oldData.copy(lastUpdated = action.lastUpdated)

                is TCAction.ToggleSpecialFeatureOptIn ->
                    oldData.copy(
                        specialFeatureOptIns =
                            toggleOptionalIdInSet(
                                current = oldData.specialFeatureOptIns,
                                id = action.specialFeatureId,
                                enabled = action.enabled,
                            ),
                    )

                is TCAction.TogglePurposeLegitimateInterest ->
                    oldData.copy(
                        purposesLITransparency =
                            toggleOptionalIdInSet(
                                current = oldData.purposesLITransparency,
                                id = action.purposeId,
                                enabled = action.enabled,
                            ),
                        vendorLegitimateInterest =
                            // When purpose LI changes, update vendor LI
                            filterVendorsByLegIntPurposes(
                                vendorIds = oldData.vendorLegitimateInterest,
                                purposeFilter =
                                    toggleOptionalIdInSet(
                                        current = oldData.purposesLITransparency,
                                        id = action.purposeId,
                                        enabled = action.enabled,
                                    ),
                            ),
                    )

                is TCAction.ToggleVendorLegitimateInterest ->
                    // A deleted vendor is not added
                    if (action.enabled && isVendorDeleted(action.vendorId)) oldData else
                    oldData.copy(
                        vendorLegitimateInterest =
                            // Vendors with only special purposes cannot be disabled - they must stay enabled
                            toggleOptionalIdInSet(
                                current = oldData.vendorLegitimateInterest,
                                id = action.vendorId,
                                enabled = action.enabled || (hasOnlySpecialPurposes(action.vendorId) && oldData.vendorLegitimateInterest?.contains(action.vendorId) == true),
                            ),
                    )

                is TCAction.SetAllPurposeConsents -> {
                    // Enabling sets exactly the given IDs, and disabling clears all purposes
                    // whatever IDs were passed. Vendor consent is then filtered against the
                    // result, so disabling drops every vendor except those with only special
                    // purposes.
                    val newPurposeConsent = buildPurposeConsents(action.allPurposeIds, action.enabled)
                    oldData.copy(
                        purposesConsent = newPurposeConsent,
                        // When purpose consent changes, update vendor consent
                        vendorConsent = filterVendorsByPurposes(oldData.vendorConsent, newPurposeConsent),
                    )
                }

                is TCAction.SetAllPurposeLegitimateInterests -> {
                    // Disabling, or enabling an empty list, yields null. The vendor LI filter then
                    // treats null as no purposes and keeps only vendors that have only special
                    // purposes; a null vendor LI vector stays null.
                    val newPurposeLI = buildPurposeLegitimateInterests(action.relevantPurposeIds, action.enabled)
                    oldData.copy(
                        purposesLITransparency = newPurposeLI,
                        // When purpose LI changes, update vendor LI
                        vendorLegitimateInterest = filterVendorsByLegIntPurposes(oldData.vendorLegitimateInterest, newPurposeLI),
                    )
                }

                is TCAction.SetAllSpecialFeatureOptIns -> {
                    // Reuses the purpose LI builder for special features, so an empty enabled list
                    // or a disable yields null.
                    val newSpecialFeatureOptIns = buildPurposeLegitimateInterests(action.allSpecialFeatureIds, action.enabled)
                    oldData.copy(specialFeatureOptIns = newSpecialFeatureOptIns)
                }

                is TCAction.SetAllVendorConsents -> {
                    // Deleted vendors are left out before the builder, which itself does no
                    // filtering; disabling clears every vendor consent.
                    val newVendorConsent = buildPurposeConsents(action.allVendorIds.filterNot { isVendorDeleted(it) }, action.enabled)
                    oldData.copy(vendorConsent = newVendorConsent)
                }

                is TCAction.SetAllVendorLegitimateInterests -> {
                    // Enabling replaces vendor LI with the given non-deleted IDs. Disabling keeps
                    // only vendors already set that have only special purposes.
                    val newVendorLI = buildVendorLegitimateInterests(oldData, action.allVendorIds, action.enabled)
                    oldData.copy(vendorLegitimateInterest = newVendorLI)
                }

                is TCAction.SetAllPurposeChoices -> {
                    // Sets purpose consent, purpose LI, vendor consent and vendor LI together in
                    // one record change. The vendor sets are taken from the config map, not from
                    // the old record or from the action's IDs.
                    val newPurposeConsent = buildPurposeConsents(action.allAvailablePurposeIds, action.enabled)
                    // When enabling, use capable purposes. When disabling, clear all LI.
                    val finalPurposeLI =
                        if (action.enabled) {
                            // Only available purposes that are also LI-capable get LI: available
                            // [1,2,3,7] with capable {2,7,8} gives LI {2,7}.
                            action.allAvailablePurposeIds.filter { it in action.legitimateInterestCapablePurposeIds }
                        } else {
                            emptyList()
                        }
                    // When disabled, the builder returns null regardless of the list.
                    val newPurposeLI = buildPurposeLegitimateInterests(finalPurposeLI, action.enabled)

                    // Enabling grants consent to every non-deleted config vendor with at least one
                    // purpose, discarding earlier choices; disabling clears all vendor consent.
                    val newVendorConsent =
                        if (action.enabled) {
                            // When enabling, enable all vendors that have purposes
                            val vendorsWithCapabilities = vendors.values
                                .filter { vendor -> 
                                    vendor.deletedDate == null && vendor.purposes.isNotEmpty()
                                }
                                .map { it.id }
                            
                            DorrotroLogger.d("Accept All: Enabling vendors with purposes: $vendorsWithCapabilities")
                            DorrotroLogger.d("Total vendor data available: ${vendors.size} vendors")
                            DorrotroLogger.d("All vendor IDs in config: ${vendors.keys}")
                            
                            val result = buildPurposeConsents(vendorsWithCapabilities, true)
                            DorrotroLogger.d("Vendor consent result contains: ${result.toSet()}")
                            result
                        } else {
                            // When disabling, clear ALL vendor consent
                            BitSetIntIterable.from(emptySet<Int>())
                        }

                    // Enabling uses the same LI rule as the default record in init: leg-int
                    // purposes, or only special purposes.
                    val newVendorLI =
                        if (action.enabled) {
                            // When enabling, enable vendors based on their LI capabilities
                            val vendorsWithLICapabilities = vendors.values
                                .filter { vendor ->
                                    vendor.deletedDate == null && (
                                        vendor.legIntPurposes.isNotEmpty() || 
                                        (vendor.purposes.isEmpty() && vendor.legIntPurposes.isEmpty() && vendor.specialPurposes.isNotEmpty())
                                    )
                                }
                                .map { it.id }
                            
                            DorrotroLogger.d("Accept All: Enabling vendors with legitimate interests: $vendorsWithLICapabilities")
                            buildVendorLegitimateInterests(oldData, vendorsWithLICapabilities, true)
                        } else {
                            // When disabling, keep LI only for vendors that have only special purposes
                            val currentLIVendors = oldData.vendorLegitimateInterest?.toSet() ?: emptySet<Int>()
                            // Same rule as the disable branch of buildVendorLegitimateInterests: a
                            // vendor keeps LI only if it was already set, has only special
                            // purposes and is not deleted. An empty result becomes null.
                            val vendorsToDisable =
                                currentLIVendors.filter { vendorId ->
                                    hasOnlySpecialPurposes(vendorId) && !isVendorDeleted(vendorId)
                                }
                            if (vendorsToDisable.isNotEmpty()) BitSetIntIterable.from(vendorsToDisable.toSet()) else null
                        }

                    // The four sets replace the old ones; metadata fields and special feature
                    // opt-ins keep their old values.
                    oldData.copy(
                        purposesConsent = newPurposeConsent,
                        vendorConsent = newVendorConsent,
                        purposesLITransparency = newPurposeLI,
                        vendorLegitimateInterest = newVendorLI,
                    )
                }

                // Actions that only affect the UI state leave the TCData unchanged
                is TCAction.ToggleStackConsent, is TCAction.UpdateUIState -> oldData
            }

        // Recalculate the UI state based on the new TCData
        var newUiState = uiState.value
        // A stack toggle writes true or false for each of the stack's purposes into the UI map
        // only; an unknown stack writes nothing.
        if (action is TCAction.ToggleStackConsent) {
            val stackId = action.stackId
            val enabled = action.enabled
            val relevantPurposeIds = stackPurposeIds(stackId)

            // Copied into a new map so the current UI state's map is left as it was and the
            // comparison at the end can see the change.
            val updatedConsents = newUiState.purpose.consents.toMutableMap()

            relevantPurposeIds.forEach { purposeId ->
                val key = purposeId.toString()
                updatedConsents[key] = enabled
            }

            newUiState = newUiState.copy(
                purpose = newUiState.purpose.copy(consents = updatedConsents)
            )
        } else if (action is TCAction.UpdateUIState) {
            // Taken as given; nothing checks it against the record.
            newUiState = action.uiState
        } else if (action is TCAction.TogglePurpose ||
            action is TCAction.ToggleVendor ||
            action is TCAction.ToggleSpecialFeatureOptIn ||
            action is TCAction.TogglePurposeLegitimateInterest ||
            action is TCAction.ToggleVendorLegitimateInterest ||
            action is TCAction.SetAllPurposeConsents ||
            action is TCAction.SetAllPurposeLegitimateInterests ||
            action is TCAction.SetAllSpecialFeatureOptIns ||
            action is TCAction.SetAllVendorConsents ||
            action is TCAction.SetAllVendorLegitimateInterests ||
            action is TCAction.SetAllPurposeChoices
        ) {
            // Consent actions rebuild the UI state from the new record, dropping earlier stack
            // toggle or UpdateUIState edits. Metadata setters such as SetConsentLanguage keep the
            // previous UI state, since it holds no such fields.
            newUiState = buildUiState(newData)
        }

        // Debug: Check if vendor consent changed
        val oldVendorConsentSet = oldData.vendorConsent.toSet()
        val newVendorConsentSet = newData.vendorConsent.toSet()
        DorrotroLogger.d("TCF state comparison - Old vendor consent: $oldVendorConsentSet, New vendor consent: $newVendorConsentSet")
        DorrotroLogger.d("TCF state changed: ${newData != oldData}")
        
        // Compared with the current flow value. An action that leaves the record equal publishes
        // nothing, re-encodes nothing and writes no preferences.
        if (newData != dataFlow.value) {
            dataFlow.value = newData
            DorrotroLogger.d("New TCF state vendor consent contains: ${newData.vendorConsent.toSet()}")
            DorrotroLogger.d("New TCF state purpose consent contains: ${newData.purposesConsent.toSet()}")
            
            // Update TCF string in tcStringFlow after dataFlow is updated
            tcStringFlow.value = encodeTCString(newData)
            DorrotroLogger.d("Updated TCF String: ${tcStringFlow.value}")
            
            // Also save to SharedPreferences
            tcfPrefs.edit {
                // The TC string is written in its own edit before the bit strings below, both
                // through the androidx edit helper, which applies the changes.
                putString(tcStringKey, tcStringFlow.value)
            }
            // The legacy consent string key receives the same encoded TC string.
            val ipc: String = tcStringFlow.value
            // One character per purpose 1 to 24, '1' when consented: purposes {1,3} give 101
            // followed by 21 zeros.
            val ppc: String = buildString {
                for (purposeId in 1..24) {
                    append(if (newData.purposesConsent.contains(purposeId)) "1" else "0")
                }
            }
            // Highest numeric key in the vendor config. Non-numeric keys are skipped, and an empty
            // result falls back to 1000. With keys "1", "5" and "12" this is 12.
            val currentMaxVendorId = vendors.keys.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 1000
            
            DorrotroLogger.d("Building vendor consent string - vendor consent set: ${newData.vendorConsent.toSet()}")
            DorrotroLogger.d("Building vendor consent string - max vendor ID: $currentMaxVendorId")
            
            // One character per vendor ID from 1 to the maximum: with maximum 12 and consent {5,
            // 12} this is 000010000001. Consented IDs above the maximum are not represented.
            val vcs: String =
                (1..currentMaxVendorId).map { id -> if (id in newData.vendorConsent) "1" else "0" }.joinToString("")
            
            DorrotroLogger.d("Final vendor consent string (first 50 chars): ${vcs.take(50)}...")
            DorrotroLogger.d("Vendor consent string length: ${vcs.length}")
            // No additional consent string is sent
            val acs = ""

            // Write both sets of keys for compatibility
            val sub = "1"
            // Writes the legacy keys and the IABTCF keys to the private file in one edit.
            // gdprApplies is always 1 because sub is fixed, and the additional consent string is
            // always empty.
            tcfPrefs.edit {
                putBoolean(cmpPresentKey, true)
                putString(subjectToGdprKey, sub) // always "1"
                putString(consentStringKey, ipc)
                putString(parsedPurposeConsentsKey, ppc)
                putString(parsedVendorConsentsKey, vcs)
                putInt("IABTCF_gdprApplies", if (sub == "1") 1 else 0)
                putString("IABTCF_PurposeConsents", ppc)
                putString("IABTCF_VendorConsents", vcs)
                putString("IABTCF_AddtlConsent", acs)
            }
            
            // Also save to default SharedPreferences for AdMob compatibility
            defaultPrefs.edit {
                // The default preferences get the IABTCF keys, including the TC string, but no
                // legacy keys.
                putInt("IABTCF_gdprApplies", if (sub == "1") 1 else 0)
                putString("IABTCF_TCString", ipc)
                putString("IABTCF_PurposeConsents", ppc)
                putString("IABTCF_VendorConsents", vcs)
                putString("IABTCF_AddtlConsent", acs)
            }
            
            DorrotroLogger.d("Updated IAB consent keys (both legacy and IABTCF): CMP=true, SubjectToGDPR=$sub, " +
                    "PurposeConsents=${ppc.length} chars, VendorConsents=${vcs.length} chars")
            DorrotroLogger.d("IABTCF keys set: gdprApplies=${if (sub == "1") 1 else 0}, TCString already saved via dispatch()")
            DorrotroLogger.d("\u2705 IABTCF keys ALSO saved to default SharedPreferences for AdMob compatibility")
        }
        
        // Then, update the uiState only if it has changed.
        if (newUiState != uiStateFlow.value) {
            // Published last and only when different, so an equal UI state emits nothing.
            uiStateFlow.value = newUiState
        }
    }

    // Convenience methods for external use
    fun togglePurpose(
        purposeId: Int,
        enabled: Boolean,
    ) = dispatch(TCAction.TogglePurpose(purposeId, enabled))

    /**
     * Enabling a deleted vendor leaves the record unchanged; disabling works for any ID.
     */
    fun toggleVendor(
        vendorId: Int,
        enabled: Boolean,
    ) = dispatch(TCAction.ToggleVendor(vendorId, enabled))

    fun toggleSpecialFeatureOptIn(
        specialFeatureId: Int,
        enabled: Boolean,
    ) = dispatch(TCAction.ToggleSpecialFeatureOptIn(specialFeatureId, enabled))

    fun togglePurposeLegitimateInterest(
        purposeId: Int,
        enabled: Boolean,
    ) = dispatch(TCAction.TogglePurposeLegitimateInterest(purposeId, enabled))

    /**
     * A disable has no effect on a vendor that has only special purposes and is already set.
     */
    fun toggleVendorLegitimateInterest(
        vendorId: Int,
        enabled: Boolean,
    ) = dispatch(TCAction.ToggleVendorLegitimateInterest(vendorId, enabled))

    fun setAllPurposeConsents(
        allPurposeIds: List<Int>,
        enabled: Boolean,
    ) = dispatch(TCAction.SetAllPurposeConsents(allPurposeIds, enabled))

    fun setAllPurposeLegitimateInterests(
        relevantPurposeIds: List<Int>,
        enabled: Boolean,
    ) = dispatch(TCAction.SetAllPurposeLegitimateInterests(relevantPurposeIds, enabled))

    /**
     * Disabling, or enabling with an empty list, sets special feature opt-ins to null.
     */
    fun setAllSpecialFeatureOptIns(
        allSpecialFeatureIds: List<Int>,
        enabled: Boolean,
    ) = dispatch(TCAction.SetAllSpecialFeatureOptIns(allSpecialFeatureIds, enabled))

    fun setAllVendorConsents(
        allVendorIds: List<Int>,
        enabled: Boolean,
    ) = dispatch(TCAction.SetAllVendorConsents(allVendorIds, enabled))

    fun setAllVendorLegitimateInterests(
        allVendorIds: List<Int>,
        enabled: Boolean,
    ) = dispatch(TCAction.SetAllVendorLegitimateInterests(allVendorIds, enabled))

    /**
     * Accepts or rejects purposes, purpose LI and vendors together; the matching dispatch branch
     * decides which vendors are included.
     */
    fun setAllPurposeChoices(
        allAvailablePurposeIds: List<Int>,
        legitimateInterestCapablePurposeIds: Set<Int>,
        enabled: Boolean,
    ) = dispatch(TCAction.SetAllPurposeChoices(allAvailablePurposeIds, legitimateInterestCapablePurposeIds, enabled))

    /**
     * Metadata setters change one record field. When it differs, the TC string is re-encoded and
     * all keys are rewritten, but the UI state is kept.
     */
    fun setConsentLanguage(language: String) = dispatch(TCAction.SetConsentLanguage(language))

    fun setCmpVersion(cmpVersion: Int) = dispatch(TCAction.SetCmpVersion(cmpVersion))

    fun setConsentScreen(screen: Int) = dispatch(TCAction.SetConsentScreen(screen))

    fun setVendorListVersion(version: Int) = dispatch(TCAction.SetVendorListVersion(version))

    fun setCreated(created: Instant) = dispatch(TCAction.SetCreated(created))

    fun setLastUpdated(lastUpdated: Instant) = dispatch(TCAction.SetLastUpdated(lastUpdated))

    companion object {
        /**
         * Returns the purpose IDs for each stack.
         */
        private fun stackPurposeIds(stackId: Int): List<Int> =
            when (stackId) {
                // Stack membership is fixed here: 3 covers purposes 2 to 4, 20 covers 7 to 10, and
                // 44 covers 5, 6 and 11. Any other stack ID maps to an empty list.
                3 -> listOf(2, 3, 4)
                20 -> listOf(7, 8, 9, 10)
                44 -> listOf(5, 6, 11)
                else -> emptyList()
            }
    }

    // Helper methods for BitSetIntIterable operations
    private fun toggleIdInSet(
        current: IntIterable,
        id: Int,
        enabled: Boolean
    ): BitSetIntIterable {
        // Callers toggling vendor IDs leave deleted vendors out before calling.
        val currentSet = current.toMutableSet()
        // Adding an existing ID or removing an absent one leaves the set as it was. The result is
        // a new bit set built from the copy, and an empty result stays an empty set rather than
        // null.
        if (enabled) {
            currentSet.add(id)
        } else {
            currentSet.remove(id)
        }
        return BitSetIntIterable.from(currentSet)
    }

    private fun toggleOptionalIdInSet(
        current: IntIterable?,
        id: Int,
        enabled: Boolean
    ): BitSetIntIterable? {
        // A null input is treated as empty.
        val currentSet = current?.toMutableSet() ?: mutableSetOf()
        if (enabled) {
            currentSet.add(id)
        } else {
            currentSet.remove(id)
        }
        // Unlike toggleIdInSet, an empty result becomes null: removing 2 from {2} gives null, so
        // the optional fields use null for empty.
        return if (currentSet.isEmpty()) null else BitSetIntIterable.from(currentSet)
    }

    private fun buildPurposeConsents(
        purposeIds: List<Int>,
        enabled: Boolean
    ): BitSetIntIterable {
        // Also used for vendor IDs. Duplicates collapse in the set; disabling ignores the IDs and
        // returns an empty bit set, not null.
        if (enabled) {
            // Callers passing vendor IDs exclude deleted vendors before calling
            val validIds = purposeIds
                .toSet()
            return BitSetIntIterable.from(validIds)
        }
        return BitSetIntIterable.from(emptySet<Int>())
    }

    private fun buildPurposeLegitimateInterests(
        purposeIds: List<Int>,
        enabled: Boolean
    ): BitSetIntIterable? {
        // Also used for special feature opt-ins. Returns null when disabled or when the enabled
        // list is empty, otherwise the distinct IDs.
        if (enabled) {
            val validIds = purposeIds
                .toSet()
            return if (validIds.isNotEmpty()) BitSetIntIterable.from(validIds) else null
        }
        return null
    }

    private fun buildVendorLegitimateInterests(
        oldData: TCData,
        vendorIds: List<Int>,
        enabled: Boolean
    ): BitSetIntIterable? {
        // Enabling replaces LI with the given IDs minus deleted vendors, ignoring oldData.
        // Disabling keeps from oldData only non-deleted vendors with only special purposes, e.g.
        // old LI {4, 9}, where 9 is special-only, gives {9}.
        if (enabled) {
            // Filter out deleted vendors
            val validIds = vendorIds
                .filterNot { isVendorDeleted(it) }
                .toSet()
            return if (validIds.isNotEmpty()) BitSetIntIterable.from(validIds) else null
        } else {
            // Keep LI only for vendors that have only special purposes
            val currentLIVendors = oldData.vendorLegitimateInterest?.toSet() ?: emptySet<Int>()
            val vendorsToDisable =
                currentLIVendors.filter { vendorId ->
                    hasOnlySpecialPurposes(vendorId) && !isVendorDeleted(vendorId)
                }
            return if (vendorsToDisable.isNotEmpty()) BitSetIntIterable.from(vendorsToDisable.toSet()) else null
        }
    }

    private fun filterVendorsByPurposes(
        vendorIds: IntIterable,
        purposeFilter: BitSetIntIterable
    ): BitSetIntIterable {
        // Keeps a vendor if any of its configured purposes is in the filter or it has only special
        // purposes. Deleted vendors and vendors missing from the config are dropped, since both
        // checks fail for an unknown ID.
        val purposeFilterSet = purposeFilter.toSet()
        val filteredVendorIds = vendorIds
            .filter { vendorId ->
                // Always exclude deleted vendors
                if (isVendorDeleted(vendorId)) {
                    return@filter false
                }
                
                val vendorPurposes = vendors[vendorId.toString()]?.purposes ?: emptyList()
                // Keep vendor if they have at least one purpose that is still consented
                // OR if they only have special purposes (these should stay enabled)
                vendorPurposes.any { it in purposeFilterSet } ||
                    hasOnlySpecialPurposes(vendorId)
            }
            .toSet()
        return BitSetIntIterable.from(filteredVendorIds)
    }

    private fun filterVendorsByLegIntPurposes(
        vendorIds: IntIterable?,
        purposeFilter: BitSetIntIterable?
    ): BitSetIntIterable? {
        // A null vector stays null, so changing purpose LI never adds vendor LI when none is set.
        if (vendorIds == null) return null
        val purposeFilterSet = purposeFilter?.toSet() ?: emptySet()
        val filteredVendorIds = vendorIds
            .filter { vendorId ->
                // Always exclude deleted vendors
                if (isVendorDeleted(vendorId)) {
                    return@filter false
                }
                
                val vendorLegIntPurposes = vendors[vendorId.toString()]?.legIntPurposes ?: emptyList()
                // Keep vendor if they have at least one LI purpose that is still consented
                // OR if they only have special purposes (these should stay enabled)
                vendorLegIntPurposes.any { it in purposeFilterSet } ||
                    hasOnlySpecialPurposes(vendorId)
            }
            .toSet()
        // An empty result becomes null, matching the other optional vectors.
        return if (filteredVendorIds.isEmpty()) null else BitSetIntIterable.from(filteredVendorIds)
    }

    // Helper function to check if a vendor is marked as deleted
    private fun isVendorDeleted(vendorId: Int): Boolean {
        // Only a config entry with a deletedDate counts as deleted; an unknown ID returns false.
        return vendors[vendorId.toString()]?.deletedDate != null
    }
    
    // Helper function to check if a vendor only has special purposes (cannot be disabled)
    private fun hasOnlySpecialPurposes(vendorId: Int): Boolean =
        (vendors[vendorId.toString()]?.purposes ?: emptyList()).isEmpty() &&
            (vendors[vendorId.toString()]?.legIntPurposes ?: emptyList()).isEmpty() &&
            (vendors[vendorId.toString()]?.specialPurposes ?: emptyList()).isNotEmpty()
}
