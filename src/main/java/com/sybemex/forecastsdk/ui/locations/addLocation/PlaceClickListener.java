/*
 * Routes a view click to one of two static handlers on BSAddLocationPlaceActivity, chosen by the
 * kind set at construction. Kind 0 opens the map activity, and any other value handles a header
 * layout click.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.view.View;

public final class PlaceClickListener implements View.OnClickListener
{
    public final int kind;
    public final BSAddLocationPlaceActivity activity;

    public PlaceClickListener(final BSAddLocationPlaceActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onClick(final View view) {
        switch (this.kind) {
            // Written first, but taken only when kind is not 0.
            default: {
                {
                    BSAddLocationPlaceActivity.onHeaderLayoutClick(this.activity, view);
                    break;
                }
            }
            case 0: {
                {
                    BSAddLocationPlaceActivity.openMapActivity(this.activity, view);
                    break;
                }
            }
        }
    }
}
