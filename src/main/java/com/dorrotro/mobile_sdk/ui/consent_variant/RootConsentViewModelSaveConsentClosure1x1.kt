/*
 * Receives the outcome of a background consent save and launches each follow-up in the view
 * model's viewModelScope, so the follow-up is cancelled when that view model is cleared. On
 * success a ScreenStateEmitter runs with the view model and 0. On pending or failure, notifiers
 * run with the possibly null external listener and the pending categories or the error.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import androidx.lifecycle.viewModelScope
import app.consent.lambdas.ConsentFailureNotifier
import app.consent.lambdas.PendingConsentNotifier
import app.consent.lambdas.ScreenStateEmitter
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.launch

/**
 * Handles the result of the background consent storage operation.
 * Each callback launches its follow-up work in the view model's scope.
 */
internal class RootConsentViewModelSaveConsentClosure1x1(
    private val viewModel: RootConsentViewModel,
    private val listener: ConsentManager.OnConsentStoredListener?
) : ConsentManager.OnConsentStoredListener() {

    /**
     * storedCategories is not passed on, so only the view model and the constant 0 reach the
     * emitter.
     */
    override fun onSuccess(storedCategories: Set<Category>) {
        DorrotroLogger.d("Background consent storage successful.")
        viewModel.viewModelScope.launch(
            block = ScreenStateEmitter(viewModel, 0)
        )
    }

    /**
     * The pending set goes to the notifier unchanged, along with a listener that may be null.
     */
    override fun onPending(pending: Set<Category>) {
        DorrotroLogger.d("Background consent storage pending.")
        viewModel.viewModelScope.launch(
            block = PendingConsentNotifier(
                listener = listener,
                viewModel = viewModel,
                pending = pending
            )
        )
    }

    /**
     * The throwable may be null, and it is logged and forwarded as it is.
     */
    override fun onFailure(throwable: Throwable?) {
        DorrotroLogger.e("Background consent storage failed.", throwable)
        viewModel.viewModelScope.launch(
            block = ConsentFailureNotifier(
                listener = listener,
                throwable = throwable,
                viewModel = viewModel
            )
        )
    }
}
