/*
 * Focus listener told apart by mode: 1 is the search field of FavoritePlacesLayout. While the field has focus
 * the layout is in adding mode and its list shows the search results; when the field loses focus the search
 * text is cleared, the keyboard is hidden and the list shows the favorite places again.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.bradanor.velocityweather.Map.Layers.FavoritePlaces.FavoritePlacesLayout;
import com.bradanor.velocityweather.R;

public final class SearchFieldFocusListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int mode;

    public SearchFieldFocusListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 1: {
                FavoritePlacesLayout layout = (FavoritePlacesLayout) target;
                layout.addingMode = hasFocus;
                if (hasFocus) {
                    layout.adapter = new ArrayAdapter(layout.context, R.layout.wm_favorite_place_list_item, FavoritePlacesLayout.fullNames(layout.searchResults));
                } else {
                    layout.searchField.setText("");
                    InputMethodManager imm = (InputMethodManager) layout.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    layout.adapter = new ArrayAdapter(layout.context, R.layout.wm_favorite_place_list_item, FavoritePlacesLayout.fullNames(layout.favoritePlacemarks));
                }
                // The row taps read the same list the adapter was built from, chosen by addingMode.
                layout.listView.setAdapter(layout.adapter);
                break;
            }
        }
    }
}
