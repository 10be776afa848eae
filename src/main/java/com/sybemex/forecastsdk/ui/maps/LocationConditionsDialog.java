/*
 * Shows a themed dialog for a map point that lists plain, alert and location-action entries, which
 * are passed in through the argument bundle that newInstance builds. AlertsListAdapter renders the
 * rows and forwards each tap to one handler. An alert tap opens its full text in another screen. A
 * location-action tap either selects an existing location and closes the dialog, or saves the
 * point as a favorite, registers it on the server, selects it and notifies state listeners before
 * closing. Entries are Parcelable so they fit in the argument bundle; each subclass appends its
 * own fields after the base caption and subcaption.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.models.BSFavoriteLocationModel;
import com.sybemex.forecastsdk.models.BaseLocationModel;
import com.sybemex.forecastsdk.ui.baronalerts.PlainTextActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Create it through newInstance, because onCreateView reads the caption, subcaption and entries
 * from getArguments() without checking for null.
 */
public class LocationConditionsDialog extends DialogFragment {

    private LinearLayout topLevel = null;
    private TextView messageView = null;
    private AlertsListAdapter alertsListAdapter = null;
    private ListView alertsList = null;
    /**
     * Set while a favorite is being saved on the server and cleared by either callback, so
     * repeated taps on a save row start at most one save at a time.
     */
    private boolean creating = false;

    public interface OnEntryClickListener {
        public void onClick(Entry entry);
    }

    public LocationConditionsDialog() {}

    /**
     * Held outside the view, so it survives onDestroyView.
     */
    private final List<LocationsConditionsDialogStateListener> listeners = new ArrayList<>();

    public static class Entry implements Parcelable {
        public final String caption;
        public final String subcaption;

        /**
         * Leaves subcaption null, so the adapter hides the row's secondary text for this entry.
         */
        public Entry(String caption) {
            this.caption = caption;
            subcaption = null;
        }

        public Entry(String caption, String subcaption) {
            this.caption = caption;
            this.subcaption = subcaption;
        }

        @NonNull
        @Override
        public String toString() {
            // ArrayAdapter puts this string into the row's primary text view, so the caption is
            // the visible label.
            return caption;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Subclasses call this first and then append their own fields, so every CREATOR must
            // read caption and subcaption first, in this order.
            dest.writeString(caption);
            dest.writeString(subcaption);
        }

        /**
         * Reads back exactly the two strings writeToParcel wrote. Each subclass declares its own
         * CREATOR so that a restored entry keeps its subclass and its extra fields.
         */
        public static final Parcelable.Creator<Entry> CREATOR = new Parcelable.Creator<Entry>() {
            @Override
            public Entry createFromParcel(Parcel in) {
                return new Entry(in.readString(),
                        in.readString());
            }

            @Override
            public Entry[] newArray(int size) {
                return new Entry[size];
            }
        };
    }

    public static class AlertEntry extends Entry {
        public final String contents;
        public AlertEntry(String caption, String subcaption, String contents) {
            super(caption, subcaption);
            this.contents = contents;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Written after caption and subcaption, which matches the third read in this class's
            // CREATOR.
            dest.writeString(contents);
        }

        public static final Parcelable.Creator<AlertEntry> CREATOR = new Parcelable.Creator<AlertEntry>() {
            @Override
            public AlertEntry createFromParcel(Parcel in) {
                return new AlertEntry(in.readString(),
                        in.readString(),
                        in.readString()
                );
            }

            @Override
            public AlertEntry[] newArray(int size) {
                return new AlertEntry[size];
            }
        };
    }

    /**
     * Action row for a map point. A tap selects an existing location when mode is MORE_CONDITIONS
     * and saves the point as a favorite when mode is SAVE_PLACE; any other mode value makes the
     * tap do nothing.
     */
    public static class LocationDetailsEntry extends Entry {
        public static final int SAVE_PLACE = 0;
        public static final int MORE_CONDITIONS = 1;

        /**
         * When the mode is MORE_CONDITIONS, an empty string here selects the device's registered
         * location instead of a location with that id.
         */
        public final String id;
        public final String name;
        public final double lat;
        public final double lon;
        public final int mode;


        public LocationDetailsEntry(String caption, String id, String name, double lat, double lon, int mode) {
            super(caption);
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.mode = mode;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the caption and a null subcaption first; the CREATOR skips that subcaption
            // before it reads id, name, lat, lon and mode.
            super.writeToParcel(dest, flags);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeDouble(lat);
            dest.writeDouble(lon);
            dest.writeInt(mode);
        }

        public static final Parcelable.Creator<LocationDetailsEntry> CREATOR =
                new Parcelable.Creator<LocationDetailsEntry>() {
            @Override
            public LocationDetailsEntry createFromParcel(Parcel in) {
                // The first read is the caption; Entry's second string (subcaption) is read and
                // discarded, as this entry has none. Writer and reader must keep the same field
                // order.
                String caption = in.readString();
                in.readString();  // subcaption
                return new LocationDetailsEntry(caption,
                        in.readString(),  // id
                        in.readString(),  // name
                        in.readDouble(),  // lat
                        in.readDouble(),  // lon
                        in.readInt()      // mode
                );
            }

            @Override
            public LocationDetailsEntry[] newArray(int size) {
                return new LocationDetailsEntry[size];
            }
        };
    }

    public interface LocationsConditionsDialogStateListener {
        /**
         * Called only after a saved place has been registered on the server and selected, just
         * before dismiss; the other closing paths do not call it.
         */
        public abstract void dialogWillDismiss();
    }

    public static LocationConditionsDialog newInstance(String caption,
                                                       String subcaption,
                                                       ArrayList<Entry> entries) {
        Bundle bundle = new Bundle();
        bundle.putString("caption", caption);
        bundle.putString("subcaption", subcaption);
        // The keys used here must match those read in onCreateView. The list may mix Entry
        // subclasses, and each one is rebuilt with its own CREATOR when the bundle is parceled.
        bundle.putParcelableArrayList("entries", entries);

        LocationConditionsDialog dialog = new LocationConditionsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void addStateListener(LocationsConditionsDialogStateListener listener) {
        // The check uses equals, so adding the same listener twice still notifies it only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(LocationsConditionsDialogStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_dark);
        // Tapping outside the dialog cancels it without calling any state listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        topLevel = (LinearLayout) inflater.inflate(R.layout.location_conditions_dialog,
          container, false);

        messageView = (TextView) topLevel.findViewById(R.id.message);
        // Rebuilt each time the view is created, because onDestroyView drops it.
        alertsListAdapter = new AlertsListAdapter(getActivity());
        alertsListAdapter.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(Entry entry) {
                // An alert tap opens a plain-text screen with the alert's contents and leaves the
                // dialog open.
                if (entry instanceof AlertEntry) {
                    AlertEntry alertEntry = (AlertEntry) entry;
                    Intent intent = new Intent(getActivity(), PlainTextActivity.class);
                    intent.putExtra("caption", alertEntry.caption);
                    intent.putExtra("text", alertEntry.contents);
                    startActivity(intent);
                } else if (entry instanceof LocationDetailsEntry) {
                    LocationDetailsEntry ldEntry = (LocationDetailsEntry) entry;
                    if (ldEntry.mode == LocationDetailsEntry.MORE_CONDITIONS) {
                        String id = ldEntry.id;
                        // Example: an id of "" selects the registered device location's uuid, or
                        // selects nothing if no location is registered. An id of "abc" is selected
                        // as is, and a null id also reaches the else branch and is passed on
                        // unchanged.
                        if ((id != null) && id.length() == 0) {
                            // an empty id stands for the device's registered location
                            BaseLocationModel locationModel = BSDeviceManager.getInstance().getRegisteredDeviceLocation();
                            if (locationModel != null) {
                                BSActiveLocationManager.getInstance().setSelectedLocation(locationModel.getUuid());
                            }
                        } else {
                            BSActiveLocationManager.getInstance().setSelectedLocation(id);
                        }
                        // Dismisses whether or not a location was selected.
                        dismiss();
                    } else if (ldEntry.mode == LocationDetailsEntry.SAVE_PLACE) {
                        // A second tap while a save is pending is ignored.
                        if (!creating) {
                            creating = true;
                            final BSFavoriteLocationModel loc = new BSFavoriteLocationModel(ldEntry.lat, ldEntry.lon, null, ldEntry.name);
                            // The favorite is added to the manager before the server call, and the
                            // failure callback below does not remove it.
                            BSFavLocManager.getInstance().addLocation(loc);
                            loc.initOnServer(new CompletionHandler() {
                                @Override
                                public void onFailure(Throwable error) {
                                    // On failure nothing is selected and no listener is told;
                                    // clearing the guard and dismissing are the only steps.
                                    creating = false;
                                    dismiss();
                                }

                                @Override
                                public void onSuccess() {
                                    // The order is: select the new favorite, notify listeners,
                                    // clear the guard, then dismiss.
                                    BSActiveLocationManager.getInstance().setSelectedLocation(loc.getUuid());
                                    // The size is read once, so a listener added from inside
                                    // dialogWillDismiss is not called in this pass.
                                    for (int i = 0, size = listeners.size(); i < size; ++i) {
                                        LocationsConditionsDialogStateListener listener = listeners.get(i);
                                        listener.dialogWillDismiss();
                                    }
                                    creating = false;
                                    dismiss();
                                }
                            });
                        }
                    }
                }
            }
        });

        alertsList = (ListView) topLevel.findViewById(R.id.alertsList);
        alertsList.setAdapter(alertsListAdapter);
        alertsList.setSelector(android.R.color.black);

        Bundle bundle = getArguments();
        // The title comes from the "caption" argument. A null subcaption hides the message line
        // rather than showing empty text.
        getDialog().setTitle(bundle.getString("caption"));
        String subcaption = bundle.getString("subcaption");
        if (subcaption != null) {
            messageView.setText(subcaption);
        } else {
            messageView.setVisibility(View.GONE);
        }
        ArrayList<Entry> alertEntries = bundle.getParcelableArrayList("entries");
        if (alertEntries != null) {
            for (Entry entry : alertEntries) {
                // Any entry whose caption contains "More Conditions" anywhere is left out; for
                // example, "More Conditions" and "See More Conditions here" are both skipped. The
                // match is case-sensitive.
                if (!entry.caption.contains("More Conditions")) {
                    alertsListAdapter.add(entry);
                }
            }
        }
        return topLevel;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone; the listeners and the creating flag are
        // kept.
        topLevel = null;
        messageView = null;
        alertsListAdapter = null;
        alertsList = null;
    }

    /**
     * internal class to manage the entry list adapter; this subclass allows us to use our own
     * item layout, for one, and manages the proper setting of particular fields in the layout
     * for another
     */

    public static class AlertsListAdapter extends ArrayAdapter<Entry> {

        /**
         * Package-private; while it is null, row taps do nothing.
         */
        OnEntryClickListener listener;

        /**
         * a little utility struct to hold the things we wish to display in our list item
         */
        public static class Tag {
            /**
             * The row's secondary text view, cached as the view's tag so that recycled rows skip
             * the findViewById lookup.
             */
            public TextView subcaption;
        }

        /**
         * constructs the required object
         * @param context used to access data
         */
        public AlertsListAdapter(Context context) {
            // ArrayAdapter inflates holo_button_list_item for each new row and writes each entry's
            // toString into primaryItem.
            super(context, R.layout.holo_button_list_item, R.id.primaryItem);
        }

        /**
         * overridden getView() method, which shows the entry's subcaption when it has one and
         * forwards clicks on the item to the entry click listener
         * @param position the index into the list of the item we are lazily fetching a view for
         * @param convertView an optional view that we can use and return, instead of creating
         *                    a new one
         * @param parent the parent the view will be attached to
         * @return a view which has been inflated and set with the appropriate context
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass reuses convertView when one is given and has already set the caption
            // text.
            View view = super.getView(position, convertView, parent);
            Tag tag = (Tag) view.getTag();

            if (tag == null) {
                tag = new Tag();
                tag.subcaption = (TextView) view.findViewById(R.id.secondaryItem);
                view.setTag(tag);
            }
            final Entry item = getItem(position);
            // Set on every bind because a recycled row may have shown another entry; the lambda
            // captures this position's item.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(item);
                }
            });
            tag = (Tag) view.getTag();
            // Visibility is set in both branches because a recycled row keeps whatever state its
            // previous entry left.
            if (item.subcaption == null) {
                tag.subcaption.setVisibility(View.GONE);
            } else {
                tag.subcaption.setVisibility(View.VISIBLE);
                tag.subcaption.setText(item.subcaption);
            }
            return view;
        }

        public void setOnEntryClickListener(OnEntryClickListener listener) {
            // Replaces any earlier listener; passing null turns off row taps.
            this.listener = listener;
        }
    }

}
