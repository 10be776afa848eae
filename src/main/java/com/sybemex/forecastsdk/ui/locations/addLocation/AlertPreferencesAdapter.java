/*
 * Backs a ListView of alert subscriptions grouped by category, flattening a category list and a
 * map from category name to subscriptions into one run of rows: each category header followed by
 * that category's alerts. Header and alert rows are told apart by looking up the position, and
 * each kind uses its own layout and view holder. Check box and switch changes during binding go to
 * the optional change listener through the static notify methods, while row clicks on the attached
 * ListView expand one alert's description at a time, tracked in selectedIndex, which getView reads
 * again whenever rows are rebound.
 */
package com.sybemex.forecastsdk.ui.locations.addLocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.FontColorManager;
import com.sybemex.forecastsdk.models.BSSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class AlertPreferencesAdapter extends BaseAdapter {
    public interface AlertPreferencesAdapterItemClickListener {
        void itemClicked(BSSubscription alertType);
    }

    /**
     * Receives toggles: toggledCheckBox for a single alert's check box or switch, and
     * toggledCategoryCheckBox for a category header's check box.
     */
    public interface AlertPreferencesAdapterChangeListener {
        void toggledCheckBox(int index, boolean isChecked, BSSubscription alertType);

        void toggledCategoryCheckBox(boolean isChecked, String categoryName);
    }

    private final Context context;
    /**
     * Category name to its subscriptions; list order sets the order of alert rows, and a category
     * with no entry shows only its header.
     */
    private HashMap<String, ArrayList<BSSubscription>> alertTypes;
    /**
     * Order of the category headers; only categories listed here get rows.
     */
    private List<String> categories;
    private final boolean isTablet;
    private AlertPreferencesAdapterChangeListener changeListener = null;
    private AlertPreferencesAdapterItemClickListener itemClickListener = null;
    /**
     * Adapter position of the one expanded alert row, or -1 when none is expanded.
     */
    private int selectedIndex = -1;
    private ListView listView;

    /**
     * The row click handler is attached to listView right away, so listView must not be null.
     */
    public AlertPreferencesAdapter(Context context, List<String> categories, HashMap<String, ArrayList<BSSubscription>> alertTypes, ListView listView, boolean isTablet) {
        this.isTablet = isTablet;
        this.context = context;
        this.alertTypes = alertTypes;
        this.categories = categories;
        this.setListView(listView);
    }

    /**
     * Two kinds of rows, matching the 0 (header) and 1 (alert) values from getItemViewType, so the
     * ListView only recycles a row into one of the same kind.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * One row per category plus one per subscription in every map value. Example: categories [A,
     * B] with 2 and 1 alerts give 2 + 3 = 5 rows. The total fits the layout only when every map
     * key is also in categories.
     */
    public int getCount() {
        if (alertTypes == null || categories == null) {
            return 0;
        }

        int size = 0;
        for (List<BSSubscription> values : alertTypes.values()) {
            size += values.size();
        }

        return categories.size() + size;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * A position is a header (0) when no subscription sits there; getAlertTypeAtPosition returns
     * null for header rows and for positions past the end.
     */
    public int getItemViewType(int position) {
        BSSubscription alertType = getAlertTypeAtPosition(position);
        return alertType == null ? 0 : 1;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Child views are looked up only for newly inflated rows; recycled rows already carry a
        // holder of the matching type in their tag, which the casts below rely on.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == 0) {
                convertView = layoutInflater.inflate(R.layout.cell_alert_type_category, parent, false);
                CategoryViewHolder categoryViewHolder = new CategoryViewHolder();
                categoryViewHolder.categoryTextView = (TextView) convertView.findViewById(R.id.category_text_view);
                // Styling is applied once per inflated row, so recycled rows keep it without
                // redoing it on every bind.
                categoryViewHolder.categoryTextView.setTextColor(FontColorManager.getInstance().alertTypeCategoryTextViewColor);
                categoryViewHolder.categoryTextView.setTypeface(FontColorManager.getInstance().alertTypeCategoryTextViewFont);
                categoryViewHolder.categoryToggleCheckBox = (CheckBox) convertView.findViewById(R.id.category_type_toggle);
                categoryViewHolder.categoryBackgroundView = convertView.findViewById(R.id.alert_type_category_text_view);
                categoryViewHolder.categoryBackgroundView.setBackgroundColor(FontColorManager.getInstance().alertTypeCategoryTextViewBackgroundColor);
                convertView.setTag(categoryViewHolder);
            } else {
                convertView = layoutInflater.inflate(R.layout.cell_alert_type, parent, false);
                AlertTypeViewHolder alertTypeViewHolder = new AlertTypeViewHolder();
                alertTypeViewHolder.alertTypeDescriptionTextView = (TextView) convertView.findViewById(R.id.alert_type_description_text_view);
                alertTypeViewHolder.alertTypeDescriptionTextView.setTextColor(ContextCompat.getColor(context, R.color.cell_alert_type_description_text_color));
                alertTypeViewHolder.alertTypeDescriptionTextView.setTypeface(FontColorManager.getInstance().alertTypeDescriptionTextViewFont);
                alertTypeViewHolder.alertTypeTitleTextView = (TextView) convertView.findViewById(R.id.alert_type_title_text_view);
                alertTypeViewHolder.alertTypeTitleTextView.setTypeface(FontColorManager.getInstance().alertTypeTextViewFont);
                alertTypeViewHolder.alertTypeTitleTextView.setTextSize(FontColorManager.getInstance().alertTypeTextViewFontSize);
                alertTypeViewHolder.alertTypeToggleCheckBox = (CheckBox) convertView.findViewById(R.id.alert_type_toggle);
                alertTypeViewHolder.expandedArrowImageView = (ImageView) convertView.findViewById(R.id.arrow_image_view);
                alertTypeViewHolder.alertTypeToggleSwitch = (SwitchCompat) convertView.findViewById(R.id.enable_pref_switch);
                convertView.setTag(alertTypeViewHolder);
            }
        }

        if (type == 0) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) convertView.getTag();
            String categoryName = getCategoryAtPosition(position);
            List<BSSubscription> categoryAlerts;
            // A category with no map entry is treated as empty, so its check box ends up
            // unchecked, since anyMatch on an empty stream is false.
            if (alertTypes.get(categoryName) == null) {
                categoryAlerts = new ArrayList<>();
            } else {
                categoryAlerts = alertTypes.get(categoryName);
            }

            categoryViewHolder.categoryTextView.setText(categoryName);
            // The listener is cleared before setChecked so that restoring state on a recycled row
            // does not report a toggle through the old listener; a new one is attached afterwards.
            categoryViewHolder.categoryToggleCheckBox.setOnCheckedChangeListener(null);
            categoryViewHolder.categoryToggleCheckBox.setChecked(categoryAlerts
                    .stream()
                    .anyMatch(new PredicateByKind(0)));
            categoryViewHolder.categoryToggleCheckBox.setOnCheckedChangeListener(new CheckedChangeRouter(this, categoryName, 0));

        } else {
            AlertTypeViewHolder alertTypeViewHolder = (AlertTypeViewHolder) convertView.getTag();
            BSSubscription alertType = getAlertTypeAtPosition(position);
            // The expand arrow is hidden on tablets, though the description still follows
            // selectedIndex.
            alertTypeViewHolder.expandedArrowImageView.setVisibility(isTablet ? View.GONE : View.VISIBLE);

            // Expansion comes from selectedIndex rather than from the recycled view, so a reused
            // view does not carry another row's expanded state.
            if (selectedIndex == position) {
                alertTypeViewHolder.expandedArrowImageView.setImageResource(R.drawable.arrow_custom_down);
                alertTypeViewHolder.alertTypeDescriptionTextView.setVisibility(View.VISIBLE);
            } else {
                alertTypeViewHolder.expandedArrowImageView.setImageResource(R.drawable.arrow_custom_up);
                alertTypeViewHolder.alertTypeDescriptionTextView.setVisibility(View.GONE);
            }
            if (alertType != null) {
                alertTypeViewHolder.alertTypeTitleTextView.setText(alertType.getAlertTitle());
                alertTypeViewHolder.alertTypeDescriptionTextView.setText(alertType.getDescription());

                // Same detach, set, attach order as the header check box, for both the check box
                // and the switch.
                alertTypeViewHolder.alertTypeToggleCheckBox.setOnCheckedChangeListener(null);
                alertTypeViewHolder.alertTypeToggleCheckBox.setChecked(alertType.isSubscribed());

                alertTypeViewHolder.alertTypeToggleSwitch.setOnCheckedChangeListener(null);
                alertTypeViewHolder.alertTypeToggleSwitch.setChecked(alertType.isSubscribed());
                alertTypeViewHolder.alertTypeTitleTextView.setTextColor(ContextCompat.getColor(context, alertType.isSubscribed() ?  R.color.cell_alert_type_is_subscribed_text_color : R.color.cell_alert_type_is_not_subscribed_text_color));

                // Index of the alert's category in categories, or -1 if it is not listed; handed
                // to both toggle listeners, which differ only in their last argument.
                int relativeCategoryIndex = categories.indexOf(alertType.getCategory());
                alertTypeViewHolder.alertTypeToggleCheckBox.setOnCheckedChangeListener(new AlertToggleListener(this, relativeCategoryIndex, alertType, 0));
                alertTypeViewHolder.alertTypeToggleSwitch.setOnCheckedChangeListener(new AlertToggleListener(this, relativeCategoryIndex, alertType, 1));

                // Both controls get state and listeners, but only one is shown, chosen by the
                // global BaronForecast flag.
                if (BaronForecast.switchesOnPreferencesCell) {
                    alertTypeViewHolder.alertTypeToggleSwitch.setVisibility(View.VISIBLE);
                    alertTypeViewHolder.alertTypeToggleCheckBox.setVisibility(View.GONE);
                } else {
                    alertTypeViewHolder.alertTypeToggleSwitch.setVisibility(View.GONE);
                    alertTypeViewHolder.alertTypeToggleCheckBox.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;

    }

    /**
     * Flattens every category's list into a map keyed by subscription UUID; when two subscriptions
     * share a UUID the one visited later replaces the other, and HashMap iteration leaves that
     * order unspecified.
     */
    public HashMap<String, BSSubscription> getAlertTypes() {
        HashMap<String, BSSubscription> subIdMap = new HashMap<>();
        for (ArrayList<BSSubscription> subs : this.alertTypes.values()) {
            for (int index = 0; index < subs.size(); ++index) {
                BSSubscription sub = subs.get(index);
                subIdMap.put(sub.getUuid(), sub);
            }
        }
        return subIdMap;
    }

    public AlertPreferencesAdapterChangeListener getChangeListener() {
        return this.changeListener;
    }

    // Rows are laid out as each category header followed by its alert types.
    private BSSubscription getAlertTypeAtPosition(int position) {
        // Count advances once per header and once per alert passed, so a match can only happen on
        // an alert row. Example: categories [A, B], A with two alerts, B with one: position 4
        // passes A (count 1), A's alerts (2, 3), B (4) and returns B's alert; position 3 is
        // skipped by B's header increment and returns null.
        int count = 0;
        for (String category : this.categories) {
            ++count;
            List<BSSubscription> categoryAlerts = alertTypes.get(category);
            if (categoryAlerts != null) {
                for (BSSubscription alertType : categoryAlerts) {
                    if (count != position) {
                        ++count;
                    } else {
                        return alertType;
                    }
                }
            }
        }
        return null;
    }

    public ListView getListView() {
        return this.listView;
    }

    /**
     * Walks the same layout as getAlertTypeAtPosition but matches only where a header starts. With
     * A holding two alerts and B one, position 3 skips A (count 0 to 3) and returns B; any
     * alert-row position yields null, so getView calls it only for type 0 rows.
     */
    private String getCategoryAtPosition(int position) {
        int count = 0;
        for (String category : this.categories) {
            if (count != position) {
                ++count;
                List<BSSubscription> categoryAlerts = alertTypes.get(category);
                if (categoryAlerts != null) {
                    for (BSSubscription alertType : categoryAlerts) {
                        ++count;
                    }
                }
            } else {
                return category;
            }
        }
        return null;
    }

    /**
     * Only swaps the reference; the list shows the new data after notifyDataSetChanged, and the
     * map should stay consistent with categories.
     */
    public void setAlertTypes(HashMap<String, ArrayList<BSSubscription>> subs) {
        this.alertTypes = subs;
    }

    /**
     * Only swaps the reference; rows are recomputed from it on the next getCount and getView.
     */
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setChangeListener(AlertPreferencesAdapterChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setItemClickListener(AlertPreferencesAdapterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Installs the expand and collapse handler, replacing any item click listener already set on
     * view.
     */
    public void setListView(ListView view) {
        this.listView = view;
        view.setOnItemClickListener((parent, clickedView, position, id) -> {
            TextView description = clickedView.findViewById(R.id.alert_type_description_text_view);
            ImageView arrow = clickedView.findViewById(R.id.arrow_image_view);
            if (description != null && arrow != null) {
                // 0 is View.VISIBLE, so a visible description is collapsed and a hidden one
                // expanded.
                if (description.getVisibility() == 0) {
                    description.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.arrow_custom_up);
                } else {
                    arrow.setImageResource(R.drawable.arrow_custom_down);
                    description.setVisibility(View.VISIBLE);
                }

                // Collapse the previously expanded row.
                if (selectedIndex >= 0 && selectedIndex != position) {
                    // getChildAt takes an index among the visible children, not an adapter
                    // position, so the first visible position is subtracted; off-screen gives null.
                    View v = view.getChildAt(this.selectedIndex - view.getFirstVisiblePosition());
                    if (v != null) {
                        TextView textView = v.findViewById(R.id.alert_type_description_text_view);
                        ImageView imageView = v.findViewById(R.id.arrow_image_view);
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }

                        if (imageView != null) {
                            imageView.setImageResource(R.drawable.arrow_custom_up);
                        }
                    }
                }

                // Recorded only for rows with a description, so clicks on headers leave the
                // previous selection; a click that collapses the row clears it, so getView does not
                // expand the row again on rebind.
                this.selectedIndex = description.getVisibility() == View.VISIBLE ? position : -1;
            }

        });
    }

    /**
     * Forwards a single alert's check box change to the change listener when one is set; without
     * one the change is dropped.
     */
    public static void notifyAlertTypeToggled(AlertPreferencesAdapter adapter, int index, BSSubscription type, CompoundButton checkBox, boolean isChecked) {
        if (adapter.changeListener != null) {
            adapter.changeListener.toggledCheckBox(index, isChecked, type);
        }

    }

    /**
     * Same forwarding for a category header's check box.
     */
    public static void notifyCategoryToggled(AlertPreferencesAdapter adapter, String categoryName, CompoundButton checkBox, boolean isChecked) {
        if (adapter.changeListener != null) {
            adapter.changeListener.toggledCategoryCheckBox(isChecked, categoryName);
        }

    }

    /**
     * Reports a switch change through toggledCheckBox too, so the listener sees switch and check
     * box changes alike.
     */
    public static void notifyAlertTypeSwitchToggled(AlertPreferencesAdapter adapter, int index, BSSubscription type, CompoundButton checkBox, boolean isChecked) {
        if (adapter.changeListener != null) {
            adapter.changeListener.toggledCheckBox(index, isChecked, type);
        }

    }

    /**
     * Child views of an alert row, found once at inflation and kept in the row's tag.
     */
    public static class AlertTypeViewHolder {
        TextView alertTypeDescriptionTextView;
        TextView alertTypeTitleTextView;
        CheckBox alertTypeToggleCheckBox;
        SwitchCompat alertTypeToggleSwitch;
        ImageView expandedArrowImageView;
    }

    /**
     * Child views of a category header row, kept in the row's tag.
     */
    public static class CategoryViewHolder {
        TextView categoryTextView;
        CheckBox categoryToggleCheckBox;
        View categoryBackgroundView;
    }
}
