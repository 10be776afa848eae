/*
 * Starts a fresh autocomplete geocode each time the FindPlaceActivity search text changes, with
 * results going to AutocompleteCallback. On each change a bias coordinate is chosen from the
 * device location, a configured default location, or centerInUsa. The request handle is kept on
 * the activity so the next change can cancel it. After each edit, a trailing country suffix is
 * stripped from the text.
 */
package app.ugc;

import android.text.Editable;
import android.text.TextWatcher;

import com.bradanor.mobilemet.activities.FindPlaceActivity;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.sybemex.forecastsdk.controllers.ApplicationContextManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.ui.locations.addLocation.BSAddLocationPlaceActivity;
import com.sybemex.forecastsdk.utils.Logger;
import com.google.android.gms.maps.model.LatLng;

public class SearchTextWatcher implements TextWatcher {

	public SearchTextWatcher(FindPlaceActivity activity) {
		this.activity = activity;
	}

	public final FindPlaceActivity activity;

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Empty text starts no request and leaves any pending one running.
		if (charSequence.length() > 0) {
			if (activity.textProductRequest != null) {
				activity.textProductRequest.cancel();
			}

			BSDeviceManager deviceManager = BSDeviceManager.getInstance();
			Boolean disabled = Boolean.FALSE;
			BSDeviceLocationModel deviceLocation = deviceManager.getDeviceLocation(disabled, disabled, false);
			// This preference is read on every change. Without the stored flag, the default
			// location is ignored even when it is set.
			boolean gpsPermissionAccess = ApplicationContextManager.getInstance().getAppContext().getSharedPreferences("DefaultPlaceConfiguration", 0).getBoolean("gpsServicesPermissionAccess", false);
			LatLng coordinate;
			// Prefer the device location, then the configured default location, then the center of the USA.
			if (deviceLocation != null && deviceLocation.hasValidCoordinates() && deviceLocation.getUserEnabled()) {
				coordinate = deviceLocation.getCoordinate();
			} else if (gpsPermissionAccess) {
				String defaultLat = BaronForecast.getInstance().getDefaultLocLat();
				String defaultLon = BaronForecast.getInstance().getDefaultLocLon();
				// Null or empty strings skip parsing and fall back to centerInUsa.
				if (defaultLat != null && defaultLon != null && !defaultLat.isEmpty() && !defaultLon.isEmpty()) {
					double longitude = 0.0D;
					double latitude = 0.0D;
					boolean parseFailed = false;

					// If either parse fails, the pair is discarded. With "35.5" and "abc",
					// latitude parses, longitude throws, and centerInUsa is used.
					try {
						latitude = Double.parseDouble(defaultLat);
						longitude = Double.parseDouble(defaultLon);
					} catch (NumberFormatException e) {
						Logger.iLog("DefLocCoordinate", "Wrong! Ignored", this.activity.getApplicationContext());
						parseFailed = true;
					}

					coordinate = parseFailed ? BSAddLocationPlaceActivity.centerInUsa : new LatLng(latitude, longitude);
				} else {
					coordinate = BSAddLocationPlaceActivity.centerInUsa;
				}
			} else {
				coordinate = BSAddLocationPlaceActivity.centerInUsa;
			}

			// The new handle replaces the cancelled one on the activity.
			this.activity.textProductRequest = Geocoder.geocodeAddressLocationString(charSequence.toString(), new AutocompleteCallback(this), 0, coordinate);
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The shortened text no longer contains the suffix, so a later pass over it does not
		// replace it again. For example, "Austin, TX, United States" becomes "Austin, TX".
		if (editable.toString().contains(", United States")) {
			String shortened = editable.toString().replace(", United States", "");
			activity.searchInput.setText(shortened);
		}

	}
}
