/*
 * Click listener for the two text rows of MobileMetActivity's Version dialog (mode 0 the version
 * name, mode 1 the build id): both copy the row's text to the clipboard.
 */
package home;

import android.view.View;
import android.widget.TextView;

import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity;

public final class CompletionResponseListener implements View.OnClickListener {
    public final MobileMetActivity activity;
    public final TextView textView;
    public final int mode;

    public CompletionResponseListener(MobileMetActivity activity, TextView textView, int mode) {
        this.activity = activity;
        this.textView = textView;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        activity.clipboardText(textView);
    }
}
