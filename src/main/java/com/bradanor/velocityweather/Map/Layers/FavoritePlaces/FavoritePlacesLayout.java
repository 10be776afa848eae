/*
 * Provides a list of favorite place names with a search field above it, inflated from a layout and
 * wired to helper listeners in `setUpViews`. The list rows are the full names of
 * `favoritePlacemarks`, with row index matching list index. Helper classes depend on that match:
 * `InstanceCounterMapper` removes by position from both lists, and `LocationModelDeserializer`
 * reads by position. `addingMode` decides whether a row click selects a stored favorite or adds an
 * entry from `searchResults`. Changes are reported through the optional
 * `FavoritePlacesLayoutListener`.
 */
package com.bradanor.velocityweather.Map.Layers.FavoritePlaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchFieldFocusListener;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.R;

import listeners.CompletionResponseListener;
import listeners.EditorActionListener;

import java.util.ArrayList;
import java.util.List;

public class FavoritePlacesLayout extends LinearLayout
{
    public final Context context;
    public ListView listView;
    public EditText searchField;
    public FavoritePlacesLayoutListener listener;
    /**
     * Holds Placemark objects index-aligned with the adapter rows; it is shared with the list
     * passed to `setFavoritePlacemarks`.
     */
    public List favoritePlacemarks = new ArrayList<Placemark>();

    /* Type: ArrayAdapter<String> */
    public ArrayAdapter adapter;
    public TextProductRequest productRequest;
    /**
     * Row source for clicks while `addingMode` is true.
     */
    public ArrayList searchResults = new ArrayList();
    public boolean addingMode;

    public FavoritePlacesLayout(Context context)
    {
        super(context);
        this.context = context;
        // Each constructor stores the context before `setUpViews`, which reads it to get the
        // inflater.
        setUpViews();
    }

    public FavoritePlacesLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setUpViews();
    }

    public FavoritePlacesLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setUpViews();
    }

    public FavoritePlacesLayout(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setUpViews();
    }

    public static ArrayList fullNames(List placemarks)
    {
        // Keeps input order, so name i belongs to placemark i; a null name is added as null, and
        // an empty list gives an empty list.
        ArrayList fullNames = new ArrayList(placemarks.size());
        for (int i = 0; i < placemarks.size(); i++)
        {
            fullNames.add(((Placemark) placemarks.get(i)).fullName);
        }
        return fullNames;
    }

    public final void setUpViews()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflating with this as parent and attach set to true puts the children inside this
        // layout, so the following `findViewById` calls find them.
        inflater.inflate(R.layout.wm_favorite_places, this, true);
        listView = findViewById(R.id.wm_favoritePlaces_ListView);
        // A cache color hint of 0 is transparent.
        listView.setCacheColorHint(0);
        listView.setSelector(R.drawable.wm_favorite_places_selector);
        listView.setOnItemClickListener(new LocationModelDeserializer(this));
        listView.setOnItemLongClickListener(new CompletionResponseListener(this));
        searchField = findViewById(R.id.wm_favoritePlaces_EditText);
        searchField.setOnFocusChangeListener(new SearchFieldFocusListener(this, 1));
        searchField.addTextChangedListener(new EditorActionListener(this));
    }

    public void setFavoritePlacesListener(FavoritePlacesLayoutListener listener)
    {
        this.listener = listener;
    }

    public void setFavoritePlacemarks(List<Placemark> placemarks)
    {
        // The caller's list is kept, not copied, so later removals and additions made through the
        // helper classes change that same list.
        favoritePlacemarks = placemarks;
        // The adapter gets a separate list of names, so the two lists stay aligned only while
        // edits are made to both by position.
        adapter = new ArrayAdapter(context, R.layout.wm_favorite_place_list_item, fullNames(placemarks));
        listView.setAdapter(adapter);
        if (placemarks.isEmpty())
        {
            // With nothing stored, focus goes to the search field.
            searchField.requestFocus();
        }
    }

    public interface FavoritePlacesLayoutListener
    {
        void onAddFavoritePlace(Placemark favoritePlace);

        void onSelectFavoritePlace(Placemark place);

        void onRemoveFavoritePlace(Placemark place);
    }
}
