/*
 * Decides on resume whether to show the consent dialog. It needs b to be a FragmentActivity,
 * refreshes c from that activity's supportFragmentManager, then reads shouldAutoShowDialog plus
 * hasShownInitialDialog and didUserConsent from l. The dialog is shown only when all three
 * conditions allow it, and the shown flag is recorded right after.
 */
package consent.async

import androidx.fragment.app.FragmentActivity
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.DorrotroUiManager
import com.dorrotro.mobile_sdk.util.DorrotroLogger

/**
 * Shows the consent dialog automatically when auto-show is enabled, the dialog was not shown yet
 * and the user has not consented.
 *
 * @property consentManager Instance of [ConsentManager] that holds all the data.
 */
internal class AutoShowDialogAction(@JvmField val consentManager: ConsentManager) {

    suspend fun invoke() {
        // The cast to FragmentActivity below relies on this check. Returning early leaves c
        // unchanged and logs b's class name.
        if (consentManager.b !is FragmentActivity) {
            DorrotroLogger.w("Context is not FragmentActivity, cannot show dialog. Context type: ${consentManager.b::class.java.simpleName}")
            return
        }

        // Refresh DorrotroUiManager with current FragmentManager
        consentManager.c = DorrotroUiManager.getInstance(
            consentManager.b,
            (consentManager.b as FragmentActivity).supportFragmentManager,
            consentManager
        )

        // Check all required conditions for auto-showing dialog
        val shouldShow = consentManager.shouldAutoShowDialog
        val hasShownInitialDialog = consentManager.l.hasShownInitialDialog()
        val hasConsented = consentManager.l.didUserConsent()

        DorrotroLogger.d("Auto-show dialog conditions: shouldAutoShow=$shouldShow, hasShown=$hasShownInitialDialog, hasConsented=$hasConsented")
        
        // Example: shouldShow true, hasShown false and hasConsented false shows the dialog. Any
        // other mix only logs the three values.
        if (shouldShow && !hasShownInitialDialog && !hasConsented) {
            DorrotroLogger.d("Auto-showing consent dialog")
            consentManager.c?.showConsentDialog(DisplayMode.DIALOG)
            // Set after the show call, so a later invoke sees hasShownInitialDialog true and takes
            // the else branch.
            consentManager.l.setInitialDialogShown()
        } else {
            DorrotroLogger.d("Not showing dialog automatically: shouldShow=$shouldShow, hasShown=$hasShownInitialDialog, hasConsented=$hasConsented")
        }
    }
}
