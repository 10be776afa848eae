package app.consent.lambdas

import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shared collectors of the dialog's dismiss-dialog and dismiss-whole-flow events. They hold no
 * fragment: they only log the event, and DorrotroUiManager closes the dialog.
 */
enum class DialogDismissCollector : FlowCollector<Any?> {
    DISMISS_DIALOG,
    DISMISS_WHOLE_FLOW;

    override suspend fun emit(value: Any?) {
        DorrotroLogger.d("Consent dialog received $name event")
    }
}
