/*
 * Receives the first geocode of a picked address for FindPlaceActivity. Results replace
 * suggestionList, and the first placemark is returned as the selected place. When no data comes
 * back, the same address is geocoded again in another mode. PlacemarkResultCallback handles that
 * second answer.
 */
package app.ugc;

import com.bradanor.mobilemet.activities.FindPlaceActivity;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.sybemex.forecastsdk.ui.locations.addLocation.BSAddLocationPlaceActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class GeocodeFallbackCallback implements Geocoder.OnGeocodeCompletionCallback {

	public final FindPlaceActivity activity;
	/**
	 * Kept so that the retry reissues exactly the text that was first looked up.
	 */
	public final String address;

	public GeocodeFallbackCallback(FindPlaceActivity activity, String address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onComplete(PlacemarkArray placeMem) {
		ArrayList places = new ArrayList(placeMem);
		activity.suggestionList = places;
		activity.textProductRequest = null;
		// An empty result selects nothing, but the request handle is still cleared.
		if (!placeMem.isEmpty()) {
			Placemark first = (Placemark) activity.suggestionList.get(0);
			FindPlaceActivity.returnSelectedPlace(activity, first);
		}
	}

	@Override
	public void onDataNotAvailable() {
		// The old request is cancelled before the retry's handle replaces it.
		if (activity.textProductRequest != null) {
			activity.textProductRequest.cancel();
		}

		// Retry the lookup in the second geocoding mode.
		PlacemarkResultCallback fallback = new PlacemarkResultCallback(this);
		LatLng center = BSAddLocationPlaceActivity.centerInUsa;
		activity.textProductRequest = Geocoder.geocodeAddressLocationString(address, fallback, 2, center);
	}
}
