/*
 * Routes a view click to one of two static handlers on BSAddLocationActivity. The handler is
 * chosen by the kind number fixed at construction, so one listener class serves two different
 * views.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.view.View;

public final class ActivityClickListener
        implements View.OnClickListener
{
    public final int kind;
    public final BSAddLocationActivity activity;

    public ActivityClickListener(final BSAddLocationActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(final View view) {
        switch (this.kind) {
            // Every kind other than 0 lands here, even though this branch is written first.
            default: {
                {
                    BSAddLocationActivity.onFromMapClicked(this.activity, view);
                    break;
                }
            }
            case 0: {
                {
                    BSAddLocationActivity.onHeaderLayoutClicked(this.activity, view);
                    break;
                }
            }
        }
    }
}
