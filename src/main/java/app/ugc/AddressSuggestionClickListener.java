/*
 * Handles a tap on a suggestion row for one of four host screens, selected by kind. Kind 0
 * geocodes the chosen FindPlaceActivity placemark's address. Kinds 1 and 2 delegate to static
 * handlers of the add-location screens. Any other kind returns a cached place row from
 * PlacesChooserActivity as the activity result. The host passed in must match its kind, or the
 * cast throws ClassCastException.
 */
package app.ugc;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.activities.FindPlaceActivity;
import com.bradanor.mobilemet.activities.places.PlacesChooserActivity;
import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.sybemex.forecastsdk.ui.locations.addLocation.BSAddLocationActivity;
import com.sybemex.forecastsdk.ui.locations.addLocation.BSAddLocationPlaceActivity;
import com.google.android.gms.maps.model.LatLng;

public class AddressSuggestionClickListener implements AdapterView.OnItemClickListener {

	public final int kind;
	public final AppCompatActivity host;

	public AddressSuggestionClickListener(AppCompatActivity host, int kind) {
		this.kind = kind;
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		switch (kind) {
			case 0: {
				FindPlaceActivity host = (FindPlaceActivity) this.host;
				// position indexes placeList, which AutocompleteCallback fills in the same order
				// as the adapter's address strings.
				Placemark place = (Placemark) host.placeList.get(position);
				String address = place.address;
				if (address != null) {
					// Any pending request is cancelled before its handle is replaced, because
					// textProductRequest keeps only the newest handle.
					if (host.textProductRequest != null) {
						host.textProductRequest.cancel();
					}

					GeocodeFallbackCallback callback = new GeocodeFallbackCallback(host, address);
					LatLng center = BSAddLocationPlaceActivity.centerInUsa;
					// If this lookup yields no data, GeocodeFallbackCallback retries it; a null
					// address starts nothing at all.
					host.textProductRequest = Geocoder.geocodeAddressLocationString(address, callback, 1, center);
					return;
				}
				break;
			}

			case 1:
				BSAddLocationActivity.onAddressSuggestionSelected((BSAddLocationActivity) host, adapterView, view, position, id);
				break;
			case 2:
				BSAddLocationPlaceActivity.onSearchItemSelected((BSAddLocationPlaceActivity) host, adapterView, view, position, id);
				break;
			default: {
				PlacesChooserActivity host = (PlacesChooserActivity) this.host;
				// A negative or past-the-end position leaves the screen open and sets no result.
				if (position >= 0) {
					if (position < host.cachedCursor.getCount()) {
						host.cachedCursor.moveToPosition(position);

						// Cursor columns 0 to 4 are read as label, detail, latitude, longitude and
						// key, matching PlacesChooserResult's argument order.
						String label = host.cachedCursor.getString(0);
						String detail = host.cachedCursor.getString(1);
						double latitude = host.cachedCursor.getDouble(2);
						double longitude = host.cachedCursor.getDouble(3);
						String key = host.cachedCursor.getString(4);
						PlacesChooserActivity.PlacesChooserResult result = new PlacesChooserActivity.PlacesChooserResult(label, detail, latitude, longitude, key);
						Intent intent = new Intent();
						intent.putExtra("selectedLocation", result);
						// -1 is Activity.RESULT_OK, so the caller receives the place under the
						// selectedLocation extra.
						host.setResult(-1, intent);

						host.finish();
					}
				} else {
					int defaultValue = PlacesChooserActivity.DEFAULT_VALUE;
				}

				break;
			}

		}
	}
}
