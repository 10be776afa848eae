/*
 * Handles taps on list rows. With no listener set, a tap does nothing. Outside adding mode, row i
 * selects stored favorite i. In adding mode, search result i is appended to the favorites,
 * reported as added, and focus moves back to the list.
 */
package com.bradanor.velocityweather.Map.Layers.FavoritePlaces;

import android.view.View;
import android.widget.AdapterView;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;

public final class LocationModelDeserializer implements AdapterView.OnItemClickListener
{
    public final FavoritePlacesLayout layout;

    public LocationModelDeserializer(FavoritePlacesLayout finalRef)
    {
        layout = finalRef;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l)
    {
        if (layout.listener == null)
        {
            return;
        }
        else if (!layout.addingMode)
        {
            Placemark favoritePlace = (Placemark) layout.favoritePlacemarks.get(i);
            layout.listener.onSelectFavoritePlace(favoritePlace);
        }
        else
        {
            Placemark favoritePlace = (Placemark) layout.searchResults.get(i);
            layout.favoritePlacemarks.add(favoritePlace);
            layout.listener.onAddFavoritePlace(favoritePlace);
            layout.listView.requestFocus();
        }
    }
}
