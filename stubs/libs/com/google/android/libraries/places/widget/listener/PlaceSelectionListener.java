/*
 * Stand-in for Google Places (the served places 6.x lacks this API): what the autocomplete widget reports, the place
 * the user picked or why the search failed.
 */
package com.google.android.libraries.places.widget.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(@NonNull Place place);

    void onError(@NonNull Status status);
}
