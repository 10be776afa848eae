/*
 * Told once the user has accepted the terms in the AcceptTermsPopupDialog.
 */
package com.bradanor.mobilemet.dialogs;

public interface AcceptTermsPopupDialogListener {
    void onAccepted();
}
