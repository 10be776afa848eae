/*
 * Lets the user pick how the current temperature is shown in the status bar (the noteBarTempOptions
 * rows; the row index is the note-bar temperature mode). The row of the current mode is preselected.
 * The dialog only reports the pick: the delegate stores the mode and starts or stops the status-bar
 * temperature.
 */
package com.bradanor.mobilemet.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;

public class NoteBarPrefsDialog extends DialogFragment {

    public interface NoteBarPrefsDelegate {
        void noteBarTempModeSelected(int mode);
    }

    /**
     * Set by the host before the dialog is shown; not kept across recreation.
     */
    public NoteBarPrefsDelegate delegate;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        builder.setTitle(R.string.noteBarTemp);
        builder.setSingleChoiceItems(R.array.noteBarTempOptions,
                SybeMexApplication.getInstance().getNoteBarTempMode(),
                (dialogInterface, which) -> {
                    if (delegate != null) {
                        delegate.noteBarTempModeSelected(which);
                    }
                    dismiss();
                });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
