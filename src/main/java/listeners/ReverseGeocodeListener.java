/*
 * Receives the places found at a coordinate the user picked for the favorite places layer and adds
 * the nearest one as a favorite place. Nothing is added when no place was found or when the layer
 * has been removed meanwhile.
 */
package listeners;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Map.Layers.FavoritePlaces.FavoritePlacesLayer;
import com.bradanor.velocityweather.Utilities.Geocoder;

public final class ReverseGeocodeListener implements Geocoder.OnGeocodeCompletionCallback {
    public final FavoritePlacesLayer layer;

    public ReverseGeocodeListener(FavoritePlacesLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onComplete(@NonNull PlacemarkArray result) {
        if (!layer.isDestroyed()) {
            layer.addFavoritePlace(result.get(0));
        }
    }

    @Override
    public void onDataNotAvailable() {
        // Nothing was found at the coordinate, so no place is added.
    }
}
