/*
 * Backs the splash-screen wrapper with a platform SplashScreenView. Since it is lateinit,
 * platformView must be set before any other member runs. Duration and start time come from the
 * view's icon animation and fall back to 0 when it reports none.
 */
package splashscreen

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.window.SplashScreenView
import androidx.core.splashscreen.ThemeUtils
import splashcompat.SplashScreenBase
import utils.CallbackAdapter

internal class SplashScreenHelper(
    activity: Activity,
) : SplashScreenBase(activity) {

    lateinit var platformView: SplashScreenView

    override fun prepare() = Unit

    override fun getDurationMillis(): Long = CallbackAdapter.iconAnimationDuration(platformView)
        ?.toMillis()
        ?: 0L

    override fun getStartTimeMillis(): Long = CallbackAdapter.iconAnimationStart(platformView)
        ?.toEpochMilli()
        ?: 0L

    override fun getIconView(): View = platformView.iconView

    override fun getPlatformViewGroup(): ViewGroup = platformView as ViewGroup

    /**
     * After the view is removed, the activity theme's system bar appearance is reapplied to the
     * window's decor view.
     */
    override fun removeSplashScreen() {
        platformView.remove()
        activity.apply {
            val theme = this.theme
            window.decorView.run {
                ThemeUtils.Api31.applyThemesSystemBarAppearance(theme, this)
            }
        }
    }
}
