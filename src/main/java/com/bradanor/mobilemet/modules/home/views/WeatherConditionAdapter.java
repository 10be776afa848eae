/*
 * Adapter of the master forecast tile's horizontal card list: one WeatherConditionViewHolder card
 * per location, bound to that location; a card listens to its location's weather updates only
 * while it is in the window.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybemex.forecastsdk.models.BSLocationModel;

import java.util.ArrayList;
import java.util.List;

public final class WeatherConditionAdapter extends RecyclerView.Adapter<WeatherConditionViewHolder> {

    public List<BSLocationModel> locations;

    public WeatherConditionAdapter(List<BSLocationModel> locations) {
        this.locations = new ArrayList<>(locations);
    }

    /**
     * Replaces the shown locations; every card is bound again.
     */
    public void setLocations(List<BSLocationModel> locations) {
        this.locations = new ArrayList<>(locations);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WeatherConditionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WeatherConditionViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull WeatherConditionViewHolder holder, int position) {
        holder.onBindData(locations.get(position));
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    @Override
    public void onViewRecycled(@NonNull WeatherConditionViewHolder holder) {
        super.onViewRecycled(holder);
        holder.viewRecycled();
    }

    /**
     * A card scrolled back into view without being bound again listens to its location again,
     * undoing viewDetached.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull WeatherConditionViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.location != null && holder.weatherListener != null) {
            holder.location.addWeatherListener(holder.weatherListener);
            holder.updateConditions();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull WeatherConditionViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.viewDetached();
    }
}
