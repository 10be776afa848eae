/*
 * Fills the saved locations screen's list. setListView puts one header view above the rows (the
 * GPS tracking switch and the device's current location) and one footer view below them (the add
 * location row), so list position 0 is the header and position i shows location i - 1, the mapping
 * BSLocationsActivity.editItemAtIndex relies on. Every favourite gets a row with its name, its
 * alerts checkbox and a menu button. Clicks reach the static on*Click methods through
 * AdapterClickListener and AdapterItemClickListener; what they change is left to the
 * BSLocationsAdapterMenuListener, which then asks for a refresh.
 *
 * Rows reuse alert_location_prefs_row (checkbox, icon, text, text1, text2), section titles
 * list_header (list_header_title) and the add row holo_button_list_item (primaryItem, secondaryItem).
 */
package com.sybemex.forecastsdk.ui.locations;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.locations.addLocation.BSAddLocationPlaceActivity;

import java.util.ArrayList;

public class BSLocationsAdapter extends BaseAdapter {
    private static final int MENU_DEFAULT = 1;
    private static final int MENU_EDIT = 2;
    private static final int MENU_DELETE = 3;

    private final BSLocationsActivity activity;
    private ArrayList<BSLocationModel> locations;
    /**
     * Same flag as AlertPreferencesAdapter's: the tablet screens use the same rows, so it is only
     * kept.
     */
    private final boolean isTablet;
    private BSLocationsAdapterMenuListener menuListener;
    private ListView listView;

    private View headerView;
    private CheckBox gpsCheckBox;
    private TextView gpsTextView;
    private View currentLocationRow;
    private TextView currentLocationNameTextView;
    private TextView currentLocationDetailTextView;
    private CheckBox currentLocationCheckBox;
    private ImageView currentLocationMenuImageView;

    public BSLocationsAdapter(BSLocationsActivity activity, ArrayList locations, boolean isTablet) {
        this.activity = activity;
        this.locations = locations != null ? locations : new ArrayList<>();
        this.isTablet = isTablet;
    }

    public ArrayList getLocations() {
        return locations;
    }

    public void setLocations(ArrayList locations) {
        this.locations = locations != null ? locations : new ArrayList<>();
    }

    public void setMenuListener(BSLocationsAdapterMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Adds the header and footer views to the list the first time a list is given, before the
     * activity sets this adapter on it.
     */
    public void setListView(ListView listView) {
        if (this.listView == listView) {
            return;
        }
        this.listView = listView;
        LayoutInflater inflater = LayoutInflater.from(activity);

        headerView = buildHeader(inflater, listView);
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(buildFooter(inflater, listView), null, false);
        bindHeader();
    }

    /**
     * Redraws the header together with the rows, since the device location lives there.
     */
    @Override
    public void notifyDataSetChanged() {
        bindHeader();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.alert_location_prefs_row, parent, false);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BSLocationModel location = locations.get(position);
        holder.location = location;

        holder.nameTextView.setText(displayName(location));
        boolean isDefault = BSActiveLocationManager.getInstance().isLocationActive(location.getUuid());
        holder.nameTextView.setTypeface(null, isDefault ? Typeface.BOLD : Typeface.NORMAL);
        holder.detailTextView.setText(isDefault ? "Default location" : secondaryName(location));

        // The checkbox shows and switches server alerts, so it is there only while alerts are on.
        boolean alertsActive = BaronForecast.getInstance().isBaronAlertsActive();
        holder.alertsCheckBox.setVisibility(alertsActive ? View.VISIBLE : View.GONE);
        holder.alertsCheckBox.setChecked(location.isRegisteredOnServer());

        convertView.setOnClickListener(new AdapterItemClickListener(this, location, 0));
        holder.menuImageView.setOnClickListener(new AdapterItemClickListener(this, location, 1));
        holder.alertsCheckBox.setOnClickListener(new AdapterItemClickListener(this, location, 2));
        holder.textLayout.setOnClickListener(new AdapterClickListener(holder, 7));

        return convertView;
    }

    // MARK: Header and footer

    private View buildHeader(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView currentTitle = (TextView) inflater.inflate(R.layout.list_header, header, false);
        currentTitle.setText("Current Location");
        currentTitle.setOnClickListener(new AdapterClickListener(this, 5));
        header.addView(currentTitle);

        View gpsRow = inflater.inflate(R.layout.alert_location_prefs_row, header, false);
        gpsCheckBox = gpsRow.findViewById(android.R.id.checkbox);
        gpsTextView = gpsRow.findViewById(android.R.id.text1);
        ((TextView) gpsRow.findViewById(android.R.id.text2)).setText("Follow this device's position");
        gpsRow.findViewById(android.R.id.icon).setVisibility(View.GONE);
        gpsCheckBox.setOnClickListener(new AdapterClickListener(this, 3));
        header.addView(gpsRow);

        currentLocationRow = inflater.inflate(R.layout.alert_location_prefs_row, header, false);
        currentLocationNameTextView = currentLocationRow.findViewById(android.R.id.text1);
        currentLocationDetailTextView = currentLocationRow.findViewById(android.R.id.text2);
        currentLocationCheckBox = currentLocationRow.findViewById(android.R.id.checkbox);
        currentLocationMenuImageView = currentLocationRow.findViewById(android.R.id.icon);
        currentLocationMenuImageView.setImageResource(android.R.drawable.ic_menu_more);
        currentLocationRow.setOnClickListener(new AdapterClickListener(this, 0));
        currentLocationMenuImageView.setOnClickListener(new AdapterClickListener(this, 1));
        currentLocationCheckBox.setOnClickListener(new AdapterClickListener(this, 2));
        header.addView(currentLocationRow);

        TextView savedTitle = (TextView) inflater.inflate(R.layout.list_header, header, false);
        savedTitle.setText("Saved Locations");
        header.addView(savedTitle);

        return header;
    }

    private View buildFooter(LayoutInflater inflater, ViewGroup parent) {
        View footer = inflater.inflate(R.layout.holo_button_list_item, parent, false);
        TextView addTextView = footer.findViewById(R.id.primaryItem);
        addTextView.setText("Add Location");
        addTextView.setOnClickListener(new AdapterClickListener(this, 4));
        ((TextView) footer.findViewById(R.id.secondaryItem)).setText("Search by city, zip code or address");
        footer.setOnClickListener(new AdapterClickListener(this, 6));
        return footer;
    }

    /**
     * The GPS switch follows the user's own setting on the device location; the current location
     * row is shown only while that setting is on.
     */
    private void bindHeader() {
        if (headerView == null) {
            return;
        }
        BSDeviceLocationModel deviceLocation = getDeviceLocation();
        boolean tracking = isTracking(deviceLocation);

        gpsTextView.setText("Use Current Location");
        gpsCheckBox.setChecked(tracking);

        currentLocationRow.setVisibility(tracking ? View.VISIBLE : View.GONE);
        if (!tracking) {
            return;
        }

        currentLocationNameTextView.setText(BSDeviceManager.getInstance().getCurrentLocationDisplayName());
        boolean isDefault = BSActiveLocationManager.getInstance().isDeviceLocationActive();
        currentLocationNameTextView.setTypeface(null, isDefault ? Typeface.BOLD : Typeface.NORMAL);
        if (isDefault) {
            currentLocationDetailTextView.setText("Default location");
        } else if (!deviceLocation.hasValidCoordinates()) {
            currentLocationDetailTextView.setText("Waiting for a position");
        } else {
            currentLocationDetailTextView.setText(secondaryName(deviceLocation));
        }

        boolean alertsActive = BaronForecast.getInstance().isBaronAlertsActive();
        currentLocationCheckBox.setVisibility(alertsActive ? View.VISIBLE : View.GONE);
        currentLocationCheckBox.setChecked(deviceLocation.isRegisteredOnServer());
    }

    private static BSDeviceLocationModel getDeviceLocation() {
        return BSDeviceManager.getInstance().getDeviceLocation(Boolean.FALSE, Boolean.FALSE, false);
    }

    private static boolean isTracking(BSDeviceLocationModel deviceLocation) {
        return deviceLocation != null && Boolean.TRUE.equals(deviceLocation.getUserManualEnabled());
    }

    private static String deviceLocationId(BSDeviceLocationModel deviceLocation) {
        return deviceLocation != null ? deviceLocation.getUuid() : "";
    }

    /**
     * The nickname, or the geocoded name when the location has none.
     */
    private static String displayName(BSLocationModel location) {
        String nickName = location.getNickName();
        if (nickName != null && !nickName.isEmpty()) {
            return nickName;
        }
        return location.getActualName() != null ? location.getActualName() : "";
    }

    /**
     * The geocoded name under a nickname; empty when it would only repeat the first line.
     */
    private static String secondaryName(BSLocationModel location) {
        String actualName = location.getActualName();
        if (actualName == null || actualName.equals(displayName(location))) {
            return "";
        }
        return actualName;
    }

    /**
     * Offers make default and edit for every location, and delete for favourites only.
     */
    private void showMenu(View anchor, final String id, boolean canDelete) {
        if (menuListener == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenu().add(Menu.NONE, MENU_DEFAULT, 0, "Make Default");
        popupMenu.getMenu().add(Menu.NONE, MENU_EDIT, 1, "Edit");
        if (canDelete) {
            popupMenu.getMenu().add(Menu.NONE, MENU_DELETE, 2, "Delete");
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            if (menuListener == null) {
                return false;
            }
            switch (item.getItemId()) {
                case MENU_DEFAULT:
                    menuListener.defaultUsingID(id);
                    return true;
                case MENU_EDIT:
                    menuListener.editUsingID(id);
                    return true;
                case MENU_DELETE:
                    menuListener.deleteUsingID(id);
                    return true;
                default:
                    return false;
            }
        });
        popupMenu.show();
    }

    private void openAddLocation() {
        activity.startActivity(new Intent(activity, BSAddLocationPlaceActivity.class));
    }

    // MARK: Click handlers (reached through AdapterClickListener and AdapterItemClickListener)

    /**
     * Tapping the current location row makes it the default location.
     */
    public static void onCurrentLocationClick(BSLocationsAdapter adapter, View view) {
        BSDeviceLocationModel deviceLocation = getDeviceLocation();
        if (adapter.menuListener != null && isTracking(deviceLocation)) {
            adapter.menuListener.defaultUsingID(deviceLocation.getUuid());
        }
    }

    public static void onCurrentLocationMenuClick(BSLocationsAdapter adapter, View view) {
        BSDeviceLocationModel deviceLocation = getDeviceLocation();
        if (isTracking(deviceLocation)) {
            adapter.showMenu(view, deviceLocation.getUuid(), false);
        }
    }

    public static void onCurrentLocationCheckboxClick(BSLocationsAdapter adapter, View view) {
        if (adapter.menuListener != null) {
            adapter.menuListener.changedCurrentLocationCheckbox(((CheckBox) view).isChecked());
        }
    }

    /**
     * The switch only asks for the change; the listener flips the device location's setting and
     * refreshes the list, which sets the switch again from it.
     */
    public static void onGpsClick(BSLocationsAdapter adapter, View view) {
        if (adapter.menuListener != null) {
            adapter.menuListener.gpsUsingID(deviceLocationId(getDeviceLocation()));
        }
    }

    public static void onAddLocationClick(BSLocationsAdapter adapter, View view) {
        adapter.openAddLocation();
    }

    /**
     * Tapping the "Current Location" title turns tracking on when it is off, and otherwise makes
     * the current location the default.
     */
    public static void onHeaderClick(BSLocationsAdapter adapter, View view) {
        BSDeviceLocationModel deviceLocation = getDeviceLocation();
        if (!isTracking(deviceLocation)) {
            onGpsClick(adapter, view);
        } else {
            onCurrentLocationClick(adapter, view);
        }
    }

    /**
     * The footer is the add location row, so a tap anywhere on it adds a location.
     */
    public static void onFooterClick(BSLocationsAdapter adapter, View view) {
        adapter.openAddLocation();
    }

    /**
     * Tapping a row's text toggles its alerts checkbox, as tapping the box itself does.
     */
    public static void onViewHolderClick(ViewHolder holder, View view) {
        if (holder.alertsCheckBox.getVisibility() == View.VISIBLE) {
            holder.alertsCheckBox.performClick();
        } else {
            onLocationClick(holder.adapter, holder.location, view);
        }
    }

    /**
     * Tapping a favourite makes it the default location.
     */
    public static void onLocationClick(BSLocationsAdapter adapter, BSLocationModel location, View view) {
        if (adapter.menuListener != null && location != null) {
            adapter.menuListener.defaultUsingID(location.getUuid());
        }
    }

    public static void onLocationMenuClick(BSLocationsAdapter adapter, BSLocationModel location, View view) {
        if (location != null) {
            adapter.showMenu(view, location.getUuid(), true);
        }
    }

    public static void onLocationCheckboxClick(BSLocationsAdapter adapter, BSLocationModel location, View view) {
        if (adapter.menuListener != null && location != null) {
            adapter.menuListener.changedFavLocationCheckbox(location.getUuid(), ((CheckBox) view).isChecked());
        }
    }

    /**
     * One favourite row's views and the location it shows.
     */
    public static class ViewHolder {
        final BSLocationsAdapter adapter;
        BSLocationModel location;
        final CheckBox alertsCheckBox;
        final ImageView menuImageView;
        final View textLayout;
        final TextView nameTextView;
        final TextView detailTextView;

        ViewHolder(BSLocationsAdapter adapter, View row) {
            this.adapter = adapter;
            alertsCheckBox = row.findViewById(android.R.id.checkbox);
            menuImageView = row.findViewById(android.R.id.icon);
            menuImageView.setImageResource(android.R.drawable.ic_menu_more);
            textLayout = row.findViewById(R.id.text);
            nameTextView = row.findViewById(android.R.id.text1);
            detailTextView = row.findViewById(android.R.id.text2);
        }
    }
}
