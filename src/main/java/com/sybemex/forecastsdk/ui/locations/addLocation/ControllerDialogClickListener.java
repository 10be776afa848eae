/*
 * Forwards a dialog button press, with the CompletionHandler captured at construction, to the
 * back-confirmation handler of one of two controllers. The untyped controller field is cast
 * according to kind: 0 means BSAddLocationController and any other value
 * BSAddLocationPlaceController.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.DialogInterface;

import com.sybemex.forecastsdk.interfaces.CompletionHandler;

public final class ControllerDialogClickListener
implements android.content.DialogInterface.OnClickListener
{
    public final int kind;
    public final Object controller;
    /**
     * Passed through unchanged to the chosen controller's static method.
     */
    public final CompletionHandler handler;

    public ControllerDialogClickListener(final Object controller, final CompletionHandler handler, final int kind) {
        this.kind = kind;
        this.controller = controller;
        this.handler = handler;
    }

    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (this.kind) {
            default: {
                BSAddLocationPlaceController.invokeHandleBackConfirm((BSAddLocationPlaceController)this.controller, this.handler, dialogInterface, which);
                break;
            }
            case 0: {
                BSAddLocationController.confirmBack((BSAddLocationController)this.controller, this.handler, dialogInterface, which);
                break;
            }
        }
    }
}
