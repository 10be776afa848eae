/*
 * Shows a single-choice dialog for the app-wide autoPlay flag. The checked row comes from the
 * flag: true checks row 0 and false checks row 1. Picking a row saves the flag and closes the
 * dialog, while tapping outside closes it and leaves the flag as it was.
 */
package com.bradanor.mobilemet.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.bradanor.mobilemet.R
import com.bradanor.mobilemet.modules.application.SybeMexApplication

class AutoPlayDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        builder.setTitle(R.string.autoplay)
        builder.setSingleChoiceItems(
            R.array.autoPlayOptions,
            if (!app.autoPlay) 1 else 0
        ) { _: DialogInterface?, which: Int ->
            // Option 0 enables auto play, option 1 disables it
            app.autoPlay = which == 0
            dismiss()
        }
        val dialog: Dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Read when the fragment is constructed, so it is set before onCreateDialog runs.
     */
    val app: SybeMexApplication = SybeMexApplication.getInstance()
}
