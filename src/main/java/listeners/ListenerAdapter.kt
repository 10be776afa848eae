package listeners

import android.app.Activity
import androidx.fragment.app.Fragment
import app.splash.StartupLogDelegate
import com.bradanor.mobilemet.dialogs.AcceptTermsPopupDialogListener
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity
import com.bradanor.mobilemet.utils.ElriFenManager
import com.bradanor.mobilemet.utils.RCValues
import com.sybemex.forecastsdk.utils.Logger

internal class ListenerAdapter(
    private val target: Any,
    private val kind: Int,
) : AcceptTermsPopupDialogListener,
    RCValues.RCLoadingCompletionHandler,
    ElriFenManager.IProperties {

    override fun handleMap(map: MutableMap<String, String>) {
        // Kind 4 treats the target as a Fragment; every other kind casts it to Activity, which
        // throws if it is not one.
        when (kind) {
            4 -> map.put(
                "screenName",
                (target as Fragment).javaClass.simpleName,
            )
            else -> map.put(
                "screenName",
                (target as Activity).javaClass.simpleName,
            )
        }
    }

    /**
     * Kind 20 is the main screen, which asks for location permission once the terms are accepted.
     * Every other kind is the landing page: clearing the wait flag before continuing lets startup
     * proceed past the terms step.
     */
    override fun onAccepted() {
        when (kind) {
            20 -> (target as MobileMetActivity).checkLocationPermissions()
            else -> (target as LandingPageActivity).apply {
                waitingForTerms = false
                continueStartup()
            }
        }
    }

    /**
     * The loaded flag is set before notifying the delegate so startupCompleted sees cloud values
     * as ready.
     */
    override fun onComplete() {
        (target as StartupLogDelegate).controller.apply {
            Logger.iLog("Startup:Startup", "------ fetchCloudValues Complete ------", context)
            cloudValuesLoaded = true
            delegate?.startupCompleted()
        }
    }
}
