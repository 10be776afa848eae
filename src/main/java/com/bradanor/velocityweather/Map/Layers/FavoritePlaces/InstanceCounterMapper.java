/*
 * Handles the dialog button that deletes the favorite at a fixed list position. It removes that
 * row from the adapter, removes the matching placemark from `favoritePlacemarks`, and then tells
 * the layout listener, if one is set.
 */
package com.bradanor.velocityweather.Map.Layers.FavoritePlaces;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;

import listeners.CompletionResponseListener;

public final class InstanceCounterMapper implements DialogInterface.OnClickListener
{
    public final CompletionResponseListener listener;
    public final int position;

    public InstanceCounterMapper(CompletionResponseListener finalRef, int intValue)
    {
        listener = finalRef;
        position = intValue;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        ArrayAdapter arrayAdapter = listener.layout.adapter;
        // The row is removed first, but the placemark is read by the same position afterwards, so
        // the two lists must still be aligned at this point.
        arrayAdapter.remove(arrayAdapter.getItem(position));
        Placemark placemark = (Placemark) listener.layout.favoritePlacemarks.get(position);
        // Removal is by object, so the first equal placemark in the list is the one removed.
        listener.layout.favoritePlacemarks.remove(placemark);
        if (listener.layout.listener != null)
        {
            listener.layout.listener.onRemoveFavoritePlace(placemark);
        }
    }
}
