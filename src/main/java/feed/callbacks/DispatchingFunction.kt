/*
 * Implements a one-argument function whose behaviour is picked by the integer kind fixed at
 * construction, with target as the bound receiver: kind 16 starts or stops the feed items loader
 * of a categories page.
 */
package feed.callbacks

import androidx.loader.app.LoaderManager
import com.bradanor.mobilemet.views.rss.TabletCategoriesView

/**
 * A single-argument function that runs one of several callbacks, chosen by [kind], bound to [target].
 */
class DispatchingFunction(
    val target: Any?,
    val kind: Int
) : Function1<Any?, Any?>
{
    /**
     * A kind with no branch throws IllegalArgumentException.
     */
    override fun invoke(arg: Any?): Any? = when {
        kind == 16              -> {
            val view = target as TabletCategoriesView
            if (arg as Boolean) {
                // Loader id 0 is used both here and when destroying, so a later false argument
                // tears down the same loader that true started.
                LoaderManager.getInstance(view).initLoader(0, null, view)
            } else {
                LoaderManager.getInstance(view).destroyLoader(0)
            }
            Unit
        }
        else                    -> throw IllegalArgumentException("No function of kind $kind")
    }
}
