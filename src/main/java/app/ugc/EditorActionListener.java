/*
 * Submits the user content form when the keyboard's send action fires from a text field.
 */
package app.ugc;

import android.view.KeyEvent;
import android.widget.TextView;

import com.bradanor.mobilemet.activities.UserContentSubmissionActivity;

public class EditorActionListener implements TextView.OnEditorActionListener {
	public final UserContentSubmissionActivity activity;

	public EditorActionListener(UserContentSubmissionActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		int defaultFlags = UserContentSubmissionActivity.DEFAULT_FLAGS;
		// 4 is EditorInfo.IME_ACTION_SEND
		if (actionId == 4) {
			activity.submitForm();
			// Returning true consumes the action. Any other action returns false, so the field's
			// default handling applies.
			return true;
		} else {
			return false;
		}
	}
}
