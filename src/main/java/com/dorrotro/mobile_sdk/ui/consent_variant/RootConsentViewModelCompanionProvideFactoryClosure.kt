/*
 * Builds a RootConsentViewModel from the consent manager, translated bundle, optional listener id,
 * flow view model and start-on-preferences flag given to this factory. It adds a SavedStateHandle
 * made from the CreationExtras of each create call. ViewModelProvider calls create, and any class
 * the check cannot satisfy is rejected.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.ConsentFlowViewModel

/**
 * A Factory that knows how to create a [RootConsentViewModel] with the required parameters.
 */
class RootConsentViewModelCompanionProvideFactoryClosure(
    private val consentManager: ConsentManager,
    private val translatedResourceBundle: TranslatedResourceBundle,
    private val listenerId: String?,
    private val consentFlowViewModel: ConsentFlowViewModel,
    private val startOnPreferences: Boolean
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // isAssignableFrom is true for RootConsentViewModel itself or any supertype of it, so a
        // request for such a supertype also gets a RootConsentViewModel.
        if (modelClass.isAssignableFrom(RootConsentViewModel::class.java)) {
            // The cast is unchecked because T is erased at runtime, and the check above is what
            // makes it hold.
            @Suppress("UNCHECKED_CAST")
            return RootConsentViewModel(
                // The factory passes the parameters to the ViewModel's constructor.
                consentManager = consentManager,
                translatedResourceBundle = translatedResourceBundle,
                listenerId = listenerId,
                consentFlowViewModel = consentFlowViewModel,
                startOnPreferences = startOnPreferences,
                savedStateHandle = extras.createSavedStateHandle() // Pass this along as well
            ) as T
        }
        // Reached for every class that is not matched, including subclasses of
        // RootConsentViewModel.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
