/*
 * Supplies autocomplete suggestions from its own resultList, filled by addPlace and emptied by
 * clearList, instead of the storage inside ArrayAdapter. getCount, getItem and getView all read
 * that list, and the Filter does no matching: it only reports how many entries the list holds and
 * tells observers whether to refresh or invalidate.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sybemex.forecastsdk.R;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * Sole data source for the rows shown by this adapter.
     */
    private final ArrayList<String> resultList = new ArrayList<>();

    public AutoCompleteAdapter(Context context) {
        super(context, R.layout.autocomplete_list_item);
    }

    /**
     * Appends to whatever is already listed, so callers clear first to replace suggestions;
     * nothing is notified until the filter publishes or notifyDataSetChanged is called.
     */
    public void addPlace(ArrayList<String> place) {
        resultList.addAll(place);
    }

    public void clearList() {
        resultList.clear();
    }

    public int getCount() {
        return resultList != null && !resultList.isEmpty() ? this.resultList.size() : 0;
    }

    public @NonNull
    Filter getFilter() {
        return new Filter() {
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // An empty constraint gives zero results, which publishResults turns into
                // notifyDataSetInvalidated; otherwise the whole list is reported unfiltered, as a
                // copy so later addPlace or clearList calls do not change the values object.
                if (constraint.length() > 0) {
                    ArrayList<String> filterData = new ArrayList<>(AutoCompleteAdapter.this.resultList);
                    filterResults.values = filterData;
                    filterResults.count = AutoCompleteAdapter.this.resultList.size();
                }

                return filterResults;
            }

            public void publishResults(CharSequence contraint, FilterResults results) {
                // Rows are still drawn from resultList; the results only decide between a refresh
                // and an invalidation.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }

            }
        };
    }

    public String getItem(int position) {
        return resultList != null && !resultList.isEmpty() ? this.resultList.get(position) : null;
    }

    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        AutoCompleteAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new AutoCompleteAdapter.ViewHolder();
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.autocomplete_list_item, parent, false);
            TextView description = convertView.findViewById(R.id.autocompleteText);
            description.setTextColor(ContextCompat.getColor(this.getContext(), R.color.add_location_activity_header_text_color));
            holder.description = description;
            convertView.setTag(holder);
        } else {
            holder = (AutoCompleteAdapter.ViewHolder) convertView.getTag();
        }

        bindView(holder, this.resultList.get(position), position);
        return convertView;
    }

    private void bindView(AutoCompleteAdapter.ViewHolder holder, String data, int position) {
        if (this.resultList != null && !this.resultList.isEmpty()) {
            if (position != this.resultList.size()) {
                if (holder.description != null) {
                    holder.description.setText(data);
                    // setVisibility(0) and setVisibility(8) are View.VISIBLE and View.GONE.
                    holder.description.setVisibility(0);
                }
            } else if (holder.description != null) {
                holder.description.setVisibility(8);
            }

        }
    }

    public static class ViewHolder {
        TextView description;
    }
}
