/*
 * Button handler for the exit confirmation dialog. Kind 0 closes the submission activity and then
 * the dialog. Any other kind only dismisses the dialog and keeps the user on the form.
 */
package app.ugc;

import android.content.DialogInterface;

import com.bradanor.mobilemet.activities.UserContentSubmissionActivity;

public class ConfirmExitClickListener implements DialogInterface.OnClickListener {
	public final UserContentSubmissionActivity.ConfirmExitDialog dialog;
	public final int kind;

	public ConfirmExitClickListener(UserContentSubmissionActivity.ConfirmExitDialog dialog, int kind) {
		this.kind = kind;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		switch (kind) {
			case 0: {
				UserContentSubmissionActivity.ConfirmExitDialog exitDialog = dialog;
				UserContentSubmissionActivity activity = (UserContentSubmissionActivity) exitDialog.getActivity();
				// finish is called while the dialog is still showing, and dismiss then closes the
				// dialog.
				activity.finish();
				dialog.dismiss();
				break;
			}
			default:
				dialog.dismiss();
				break;
		}
	}
}
