/*
 * The tablet home screen's strip of the saved places' current conditions: one page per place with its name,
 * temperature and weather, swiped sideways. Swiping to a place tells the swipe delegate which one is shown.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.Core.Units;
import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a ViewPager2 whose pages are built from its own copy of the places; the owner feeds it
 * through setLocations and hears page changes through the swipe delegate.
 */
public class SeparateCurrentLocationView extends FrameLayout {
    private final ViewPager2 pager;
    /**
     * Backing list of PlaceAdapter; setLocations refills it with the caller's elements, so later
     * changes to the caller's list do not reach the pager.
     */
    private final List<BSLocationModel> locations = new ArrayList<>();
    /**
     * May be null, before setSwipeDelegate or after destroy; page changes are then not reported.
     */
    private CurrentLocationAction swipeDelegate;

    public SeparateCurrentLocationView(Context context) {
        this(context, null);
    }

    public SeparateCurrentLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        pager.setAdapter(new PlaceAdapter());
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Also fires when setLocations moves the pager from code, not only on a swipe;
                // BSForecastFragment passes the position to selectLocation, which ignores the
                // index already on screen.
                if (swipeDelegate != null) {
                    swipeDelegate.currentLocationChanged(position);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these places, with the one at visibleIndex in view. */
    public void setLocations(List<BSLocationModel> places, int visibleIndex) {
        locations.clear();
        locations.addAll(places);
        // Every page is rebound, so the conditions text of each place is refreshed.
        pager.getAdapter().notifyDataSetChanged();
        // An out-of-range index, e.g. 0 with an empty list, leaves the pager's position as it is.
        if (visibleIndex >= 0 && visibleIndex < locations.size()) {
            pager.setCurrentItem(visibleIndex, false);
        }
    }

    public void setSwipeDelegate(CurrentLocationAction delegate) {
        swipeDelegate = delegate;
    }

    public void destroy() {
        // Dropping the delegate first keeps page changes from reaching an owner whose view is
        // gone.
        swipeDelegate = null;
        locations.clear();
        pager.setAdapter(null);
    }

    private final class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            text.setGravity(Gravity.CENTER);
            // RecyclerView.ViewHolder is abstract, hence the empty subclass.
            return new RecyclerView.ViewHolder(text) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BSLocationModel place = locations.get(position);
            Condition condition = place.getCondition();
            // Text is the nickname, then two spaces and the temperature in both units, then the
            // wording; without conditions only the nickname shows.
            String text = place.getNickName();
            if (condition != null) {
                text += "  " + condition.temperature.getDescription(Units.Celsius, Units.Fahrenheit);
                if (condition.weatherCodeText != null) {
                    text += "  " + condition.weatherCodeText;
                }
            }
            ((TextView) holder.itemView).setText(text);
        }

        @Override
        public int getItemCount() {
            // Page count follows the copied list, zero after destroy.
            return locations.size();
        }
    }
}
