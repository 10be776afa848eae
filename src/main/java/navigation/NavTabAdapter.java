/*
 * Builds a NavItemAdapter over the given context and NavTab array, adding no behaviour of its own.
 */
package navigation;

import android.content.Context;

import com.bradanor.mobilemet.modules.home.interfaces.NavTab;
import com.bradanor.mobilemet.modules.home.models.NavItemAdapter;

public final class NavTabAdapter extends NavItemAdapter {
    public NavTabAdapter(Context context, NavTab[] tabs) {
        super(context, tabs);
    }
}
