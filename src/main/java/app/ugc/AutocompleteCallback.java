/*
 * Turns geocode results for typed text into the FindPlaceActivity dropdown. The placemarks go to
 * placeList, and their address strings go to the search field's AutoCompleteAdapter.
 * AddressSuggestionClickListener later maps a tapped row back to placeList by position.
 */
package app.ugc;

import com.bradanor.mobilemet.activities.FindPlaceActivity;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.sybemex.forecastsdk.ui.locations.addLocation.AutoCompleteAdapter;

import java.util.ArrayList;

public class AutocompleteCallback implements Geocoder.OnGeocodeCompletionCallback {

	public final SearchTextWatcher owner;

	public AutocompleteCallback(SearchTextWatcher owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(PlacemarkArray data) {

		FindPlaceActivity activity = owner.activity;
		ArrayList places = new ArrayList(data);
		activity.placeList = places;
		activity.textProductRequest = null;
		// Old suggestions are always cleared first, so an empty result leaves an empty dropdown.
		activity.autoCompleteAdapter.clear();

		if (!data.isEmpty()) {
			((AutoCompleteAdapter) activity.searchInput.getAdapter()).clearList();

			ArrayList addresses = new ArrayList(data.size());

			// Addresses are added in result order, so row i shows placeList.get(i). With results
			// [A, B], tapping row 1 picks B.
			for (int index = 0; index < data.size(); index++) {
				Placemark place = (Placemark) data.get(index);
				addresses.add(place.address);
			}
			ArrayList suggestions = new ArrayList(addresses);
			((AutoCompleteAdapter) activity.searchInput.getAdapter()).addPlace(suggestions);
		} else {
			((AutoCompleteAdapter) activity.searchInput.getAdapter()).clearList();
			activity.autoCompleteAdapter.clear();
		}

	}

	@Override
	public void onDataNotAvailable() {
		// Empties both the search field's adapter and autoCompleteAdapter.
		FindPlaceActivity activity = owner.activity;
		((AutoCompleteAdapter) activity.searchInput.getAdapter()).clearList();
		activity.autoCompleteAdapter.clear();
	}
}
