/*
 * Completes the second geocoding attempt started by GeocodeFallbackCallback, and reaches the
 * FindPlaceActivity through that owner.
 */
package app.ugc;

import com.bradanor.mobilemet.activities.FindPlaceActivity;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Utilities.Geocoder;

import java.util.ArrayList;

public class PlacemarkResultCallback implements Geocoder.OnGeocodeCompletionCallback {

	public final GeocodeFallbackCallback owner;

	public PlacemarkResultCallback(GeocodeFallbackCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(PlacemarkArray placeListMem) {
		FindPlaceActivity activity = owner.activity;
		// The results replace suggestionList and the request handle is cleared. Then the first
		// placemark, if there is one, is returned as the chosen place.
		ArrayList places = new ArrayList(placeListMem);
		activity.suggestionList = places;
		activity.textProductRequest = null;
		if (!placeListMem.isEmpty()) {
			Placemark first = (Placemark) activity.suggestionList.get(0);
			FindPlaceActivity.returnSelectedPlace(activity, first);
		}
	}

	/**
	 * There is no further retry: when this attempt finds nothing, the lookup simply ends.
	 */
	@Override
	public void onDataNotAvailable() {
	}

}
