/*
 * Activity-scoped view model that carries the consent UI's navigation and dismiss events between
 * the consent screens, their fragments and DorrotroUiManager. Events are one-shot: each is
 * delivered to the collectors active when it is sent.
 */
package com.dorrotro.mobile_sdk.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ConsentFlowViewModel : ViewModel() {

    /** Which consent UI a dismiss request is for */
    enum class DialogType {
        ALL,
        INITIAL,
        CATEGORIES
    }

    private val _navigateToCategoriesEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val navigateToCategoriesEvent: SharedFlow<Unit> = _navigateToCategoriesEvent.asSharedFlow()

    private val _dismissSpecificDialogEvent = MutableSharedFlow<DialogType>(extraBufferCapacity = 1)
    val dismissSpecificDialogEvent: SharedFlow<DialogType> = _dismissSpecificDialogEvent.asSharedFlow()

    private val _dismissWholeFlowEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val dismissWholeFlowEvent: SharedFlow<Unit> = _dismissWholeFlowEvent.asSharedFlow()

    private val _dismissDialogEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val dismissDialogEvent: SharedFlow<Unit> = _dismissDialogEvent.asSharedFlow()

    /** Closes the whole consent UI: every dialog, bottom sheet and fullscreen fragment. */
    fun triggerFlowDismiss() {
        _dismissWholeFlowEvent.tryEmit(Unit)
    }
}
