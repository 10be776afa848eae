/*
 * Holds a single TextView reference, null until something assigns it.
 */
package navigation;

import android.widget.TextView;

public final class NavLabelHolder {
    public TextView label;
}
