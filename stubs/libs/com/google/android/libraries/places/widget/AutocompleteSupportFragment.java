/*
 * Stand-in for Google Places (the served places 6.x lacks this API): the search field that suggests places while the
 * user types. Its view is a search button and a text field, under the ids the real widget's layout gives them
 * (places_autocomplete_search_button, places_autocomplete_search_input), looked up by name in the app's resources.
 * The suggestions come from the platform geocoder (android.location.Geocoder) instead of Google's Places service:
 * from three typed characters on, or when the search button or the keyboard's search key is pressed, the text is
 * geocoded off the main thread and the matches are listed under the field; picking one hands a Place with the
 * fields set through setPlaceFields to the PlaceSelectionListener.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutocompleteSupportFragment extends Fragment {
    private static final int MIN_QUERY_LENGTH = 3;
    private static final int MAX_RESULTS = 5;
    private static final long TYPING_DELAY_MS = 400;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService geocodeExecutor = Executors.newSingleThreadExecutor();

    private List<Place.Field> placeFields = new ArrayList<>(Arrays.asList(Place.Field.values()));
    private PlaceSelectionListener listener;

    private AppCompatEditText input;
    private ListPopupWindow suggestions;
    private final List<Address> shownAddresses = new ArrayList<>();

    /**
     * Raised for every new search, so an answer that arrives after a newer search started is dropped.
     */
    private int searchSequence = 0;

    private final Runnable typingSearch = () -> search(false);

    public AutocompleteSupportFragment() {
    }

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = new ArrayList<>(placeFields);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);

        ImageButton searchButton = new ImageButton(context);
        searchButton.setId(viewId(context, "places_autocomplete_search_button"));
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setBackground(null);
        searchButton.setOnClickListener(v -> search(true));
        root.addView(searchButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        input = new AppCompatEditText(context);
        input.setId(viewId(context, "places_autocomplete_search_input"));
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(android.R.string.search_go);
        input.setOnEditorActionListener(this::onEditorAction);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing searches: text the host sets while the field has no focus does not.
                mainHandler.removeCallbacks(typingSearch);
                if (input.hasFocus() && s.length() >= MIN_QUERY_LENGTH) {
                    mainHandler.postDelayed(typingSearch, TYPING_DELAY_MS);
                } else if (s.length() < MIN_QUERY_LENGTH) {
                    dismissSuggestions();
                }
            }
        });
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        suggestions = new ListPopupWindow(context);
        suggestions.setAnchorView(input);
        suggestions.setModal(false);
        suggestions.setOnItemClickListener((parent, view, position, id) -> selectAddress(position));

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mainHandler.removeCallbacks(typingSearch);
        searchSequence++;
        dismissSuggestions();
        suggestions = null;
        input = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        geocodeExecutor.shutdownNow();
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            search(true);
            return true;
        }
        return false;
    }

    /**
     * Runs the geocoder on a worker thread and lists its matches. A search the user asked for
     * (button, search key) reports a failure to the listener; one started by typing stays quiet.
     */
    private void search(boolean requested) {
        if (input == null || input.getText() == null) {
            return;
        }
        final String query = input.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        final Context context = getContext();
        if (context == null) {
            return;
        }
        if (!Geocoder.isPresent()) {
            if (requested) {
                reportError(new Status(CommonStatusCodes.DEVELOPER_ERROR, "No geocoder is available on this device"));
            }
            return;
        }

        final int sequence = ++searchSequence;
        final Context appContext = context.getApplicationContext();
        geocodeExecutor.execute(() -> {
            List<Address> found;
            Status failure = null;
            try {
                found = new Geocoder(appContext, Locale.getDefault()).getFromLocationName(query, MAX_RESULTS);
            } catch (IOException | IllegalArgumentException e) {
                found = null;
                failure = new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage());
            }
            final List<Address> result = found != null ? found : new ArrayList<>();
            final Status error = failure;
            mainHandler.post(() -> {
                if (sequence != searchSequence || input == null) {
                    return;
                }
                if (error != null) {
                    if (requested) {
                        reportError(error);
                    }
                    return;
                }
                showSuggestions(result);
            });
        });
    }

    private void showSuggestions(List<Address> addresses) {
        shownAddresses.clear();
        for (Address address : addresses) {
            if (address.hasLatitude() && address.hasLongitude()) {
                shownAddresses.add(address);
            }
        }
        if (shownAddresses.isEmpty() || suggestions == null) {
            dismissSuggestions();
            return;
        }

        List<String> lines = new ArrayList<>();
        for (Address address : shownAddresses) {
            String formatted = formattedAddress(address);
            lines.add(formatted != null ? formatted : placeName(address));
        }
        suggestions.setAdapter(new ArrayAdapter<>(input.getContext(), android.R.layout.simple_list_item_1, lines));
        if (input.getWindowToken() != null) {
            suggestions.show();
        }
    }

    private void selectAddress(int position) {
        if (position < 0 || position >= shownAddresses.size()) {
            return;
        }
        Address address = shownAddresses.get(position);
        dismissSuggestions();

        Place.Builder builder = Place.builder();
        if (placeFields.contains(Place.Field.NAME)) {
            builder.setName(placeName(address));
        }
        if (placeFields.contains(Place.Field.ADDRESS)) {
            builder.setAddress(formattedAddress(address));
        }
        if (placeFields.contains(Place.Field.LAT_LNG)) {
            builder.setLatLng(new LatLng(address.getLatitude(), address.getLongitude()));
        }
        Place place = builder.build();

        // Like the real widget, the field then shows the chosen place's name.
        if (input != null) {
            mainHandler.removeCallbacks(typingSearch);
            searchSequence++;
            input.setText(placeName(address));
        }
        if (listener != null) {
            listener.onPlaceSelected(place);
        }
    }

    private void dismissSuggestions() {
        if (suggestions != null && suggestions.isShowing()) {
            suggestions.dismiss();
        }
    }

    private void reportError(Status status) {
        if (listener != null) {
            listener.onError(status);
        }
    }

    /**
     * A street address when the match has one ("12 Main St"), else the feature the geocoder
     * matched (usually the city), else the locality.
     */
    private static String placeName(Address address) {
        if (address.getThoroughfare() != null) {
            String number = address.getSubThoroughfare();
            return number != null ? number + " " + address.getThoroughfare() : address.getThoroughfare();
        }
        if (address.getFeatureName() != null) {
            return address.getFeatureName();
        }
        return address.getLocality();
    }

    /**
     * The geocoder's address lines joined with ", ", e.g. "Washington, DC, USA"; null when it
     * gave none.
     */
    private static String formattedAddress(Address address) {
        if (address.getMaxAddressLineIndex() < 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            if (line == null || line.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(line);
        }
        return builder.length() > 0 ? builder.toString() : null;
    }

    /**
     * The id the app's resources give this name, so the host finds the view with its R.id
     * constant; a fresh id when the app declares none.
     */
    private static int viewId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }
}
