/*
 * Page opener that MobileMetActivity hands to the router's ad step, picked by mode; it runs after
 * the interstitial (or at once when none is shown). Mode 0 opens a PDF document ("url" argument)
 * in the viewer app the device offers; mode 1 opens a web page in the main frame with the given
 * title and arguments.
 */
package home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;
import com.bradanor.mobilemet.views.web.TabletWebView;

public final class InstanceCounterMapper implements Runnable {
    public final MobileMetActivity activity;
    public final String title;
    public final Bundle args;
    public final int mode;

    public InstanceCounterMapper(MobileMetActivity activity, String title, Bundle args, int mode) {
        this.activity = activity;
        this.title = title;
        this.args = args;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(args.getString("url"))));
                break;
            default:
                activity.appRouter.showPage(TabletWebView.class, title, args, activity);
                break;
        }
    }
}
