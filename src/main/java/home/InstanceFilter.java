/*
 * Click listener for the rows of MobileMetActivity's About dialog, picked by mode. Mode 0 is the
 * info icon next to the analytics opt-out switch and explains the analytics setting. Mode 1 is a
 * text row: it closes the About list and carries out the row's MenuItemAction (held as the view's
 * tag): the version row opens the Version dialog, a URL row opens its URL as an in-app web page
 * titled with the caption, and the e-mail row writes to support.
 */
package home;

import android.os.Bundle;
import android.view.View;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.models.MenuItemAction;
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

public final class InstanceFilter implements View.OnClickListener {
    public final MobileMetActivity activity;
    public final int mode;

    public InstanceFilter(MobileMetActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                Util.createMessageDialog(activity, R.string.analyticsTitle, R.string.analyticsMessage).show();
                break;
            default: {
                MenuItemAction item = (MenuItemAction) view.getTag();
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
                switch (item.getDataType()) {
                    case MenuItemAction.TYPE_VERSION:
                        activity.showVersionDialog();
                        break;
                    case MenuItemAction.TYPE_URL: {
                        Bundle args = new Bundle();
                        args.putString("url", item.getData());
                        activity.showWebPage(args, item.getCaption());
                        break;
                    }
                    case MenuItemAction.TYPE_EMAIL:
                        Util.emailSupport(activity, true, item.getCaption());
                        break;
                }
                break;
            }
        }
    }
}
