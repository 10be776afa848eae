/*
 * Asks the user to accept the terms and conditions before using the app. The texts come from the
 * accept_terms_dialog layout; links in them open in the browser. The dialog cannot be cancelled:
 * only the OK button closes it, which stores the acceptance in the "settings" preferences so the
 * dialog is never shown again, and then tells the accepted listener, if one is set.
 */
package com.bradanor.mobilemet.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.databinding.AcceptTermsDialogBinding;

public class AcceptTermsPopupDialog extends DialogFragment {

    private static final String TAG = "accept_terms_dialog_popup";
    private static final String PREFS_NAME = "settings";
    private static final String TERMS_ACCEPTED = "termsAccepted";

    /**
     * Not kept across recreation: the host sets it again when showIfNeeded hands back the restored
     * dialog.
     */
    public AcceptTermsPopupDialogListener acceptedListener;

    /**
     * Shows the dialog unless the terms were accepted before.
     *
     * @return the dialog being shown (the one the fragment manager already holds after a
     * recreation, or a new one), or null when the terms were already accepted.
     */
    public static AcceptTermsPopupDialog showIfNeeded(FragmentActivity activity, FragmentManager fm) {
        boolean accepted = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(TERMS_ACCEPTED, false);
        if (accepted) {
            return null;
        }
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof AcceptTermsPopupDialog) {
            return (AcceptTermsPopupDialog) existing;
        }
        AcceptTermsPopupDialog dialog = new AcceptTermsPopupDialog();
        dialog.show(fm, TAG);
        return dialog;
    }

    public void setAcceptedListener(AcceptTermsPopupDialogListener listener) {
        acceptedListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AcceptTermsDialogBinding binding = AcceptTermsDialogBinding.inflate(requireActivity().getLayoutInflater());
        binding.message.setMovementMethod(LinkMovementMethod.getInstance());
        binding.message2.setMovementMethod(LinkMovementMethod.getInstance());
        binding.message3.setMovementMethod(LinkMovementMethod.getInstance());
        binding.okButton.setOnClickListener(view -> accept());

        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AlertDialog);
        builder.setTitle(R.string.termsAndConditions);
        builder.setView(binding.getRoot());
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void accept() {
        requireActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(TERMS_ACCEPTED, true)
                .apply();
        dismiss();
        if (acceptedListener != null) {
            acceptedListener.onAccepted();
        }
    }
}
