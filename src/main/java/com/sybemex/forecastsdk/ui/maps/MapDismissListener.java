/*
 * Dismiss listener of the storm vector details dialog that both product controllers show. It
 * holds no state: the dialog is built anew for each storm vector, so closing it leaves nothing to
 * undo on the map.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.DialogInterface;

public final class MapDismissListener implements DialogInterface.OnDismissListener {
    public MapDismissListener() {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
