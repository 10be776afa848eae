/*
 * Search field watcher of FavoritePlacesLayout. While the layout is in adding mode every change of
 * the text starts a place search (the previous one is cancelled), and the places found become the
 * list's rows; an empty text or a search without result empties the list.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.PlacemarkArray;
import com.bradanor.velocityweather.Map.Layers.FavoritePlaces.FavoritePlacesLayout;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.Utilities.Geocoder;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class EditorActionListener implements TextWatcher {
    /**
     * Results are ranked by closeness to the middle of the contiguous United States.
     */
    public static final LatLng SEARCH_BIAS = new LatLng(39.8283, -98.5795);

    public final FavoritePlacesLayout layout;

    public EditorActionListener(FavoritePlacesLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!layout.addingMode) {
            return;
        }
        if (layout.productRequest != null) {
            layout.productRequest.cancel();
            layout.productRequest = null;
        }
        String text = editable.toString().trim();
        if (text.isEmpty()) {
            showResults(new ArrayList());
            return;
        }
        // Mode 0 searches addresses, as suggestions while typing.
        layout.productRequest = Geocoder.geocodeAddressLocationString(text, new Geocoder.OnGeocodeCompletionCallback() {
            @Override
            public void onComplete(@NonNull PlacemarkArray result) {
                showResults(new ArrayList(result));
            }

            @Override
            public void onDataNotAvailable() {
                showResults(new ArrayList());
            }
        }, 0, SEARCH_BIAS);
    }

    /**
     * Shows the places as the list's rows, unless the layout left adding mode meanwhile.
     */
    public final void showResults(ArrayList results) {
        layout.searchResults = results;
        if (!layout.addingMode) {
            return;
        }
        layout.adapter = new ArrayAdapter(layout.context, R.layout.wm_favorite_place_list_item,
                FavoritePlacesLayout.fullNames(results));
        layout.listView.setAdapter(layout.adapter);
    }
}
