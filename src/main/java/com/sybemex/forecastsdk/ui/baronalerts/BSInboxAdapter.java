/*
 * Fills the alerts inbox list: a settings row first (the "delete after 7 days" switch), then one
 * row per stored alert, newest first. A row shows the alert's title, how long ago it was issued
 * and for which locations, its BTI and an unread mark. Tapping a row marks the alert read and, in
 * portrait, opens it in place to show the alert details with delete and show-on-map buttons; a long
 * press shares it. Every action goes to the BSAlertCellAdapterListener with the alert's index in
 * this adapter's alert list.
 *
 * Rows are the SAFTNet list layouts: saftnet_list_item (messageType, messageTime, bti, messageIcon,
 * messageIconContainer and the four location icons), saftnet_expanded_list_item (messageBasicInfo
 * holding a saftnet_list_item, messageDetails, deleteMessage, showOnMap), and the settings row
 * alert_location_prefs_row (checkbox, icon, text, text1, text2).
 */
package com.sybemex.forecastsdk.ui.baronalerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSAlertStorageManager;
import com.sybemex.forecastsdk.controllers.StringManager;
import com.sybemex.forecastsdk.models.BSWeatherAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BSInboxAdapter extends BaseAdapter {
    private static final int TYPE_SETTINGS = 0;
    private static final int TYPE_ALERT = 1;
    private static final int TYPE_OPEN_ALERT = 2;

    /**
     * The preferences file and key BSAlertsInboxFragment reads and writes for the setting.
     */
    private static final String ALERTS_PREFS = "com.sybemex.bsalerts.bsalerts";
    private static final String DELETE_AFTER_7_DAYS = "deleteAfter7Days";

    private final Context context;
    private final List<BSWeatherAlert> alerts;
    private BSAlertCellAdapterListener adapterListener;
    /**
     * In landscape the host shows the chosen alert beside the list, so rows do not open in place.
     */
    private boolean landscape = false;
    private ListView listView;
    private BSWeatherAlert openAlert = null;

    public BSInboxAdapter(Context context, List<BSWeatherAlert> alerts) {
        this.context = context;
        this.alerts = new ArrayList<>(alerts != null ? alerts : new ArrayList<>());
        // Newest issue date first; alerts without a date go last.
        Collections.sort(this.alerts, (a, b) -> {
            if (a.getIssueDate() == null || b.getIssueDate() == null) {
                return a.getIssueDate() == null ? (b.getIssueDate() == null ? 0 : 1) : -1;
            }
            return b.getIssueDate().compareTo(a.getIssueDate());
        });
    }

    public void setAdapterListener(BSAlertCellAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (landscape) {
            openAlert = null;
        }
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return alerts.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : alerts.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_SETTINGS;
        }
        return alerts.get(position - 1) == openAlert ? TYPE_OPEN_ALERT : TYPE_ALERT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int type = getItemViewType(position);

        if (type == TYPE_SETTINGS) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.alert_location_prefs_row, parent, false);
            }
            bindSettingsRow(convertView);
            return convertView;
        }

        final int alertIndex = position - 1;
        final BSWeatherAlert alert = alerts.get(alertIndex);

        if (type == TYPE_OPEN_ALERT) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.saftnet_expanded_list_item, parent, false);
                FrameLayout basicInfo = convertView.findViewById(R.id.messageBasicInfo);
                basicInfo.addView(inflater.inflate(R.layout.saftnet_list_item, basicInfo, false));
            }
            bindAlertSummary(convertView, alert);

            TextView detailsTextView = convertView.findViewById(R.id.messageDetails);
            detailsTextView.setText(detailsText(alert));

            convertView.findViewById(R.id.deleteMessage).setOnClickListener(v -> {
                openAlert = null;
                if (adapterListener != null) {
                    adapterListener.selectedDelete(alert, alertIndex);
                }
            });
            View showOnMap = convertView.findViewById(R.id.showOnMap);
            showOnMap.setVisibility(alert.getLocationPositions().length > 0 ? View.VISIBLE : View.GONE);
            showOnMap.setOnClickListener(v -> {
                if (adapterListener != null) {
                    adapterListener.selectedMap(alert, alertIndex);
                }
            });
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.saftnet_list_item, parent, false);
            }
            bindAlertSummary(convertView, alert);
        }

        convertView.setOnClickListener(v -> onAlertClicked(alert, alertIndex, position));
        convertView.setOnLongClickListener(v -> {
            if (adapterListener != null) {
                adapterListener.selectedShare(alert, alertIndex);
            }
            return true;
        });

        return convertView;
    }

    /**
     * Marks the alert read and stores that, then opens or closes its row in place (portrait only)
     * before telling the listener.
     */
    private void onAlertClicked(BSWeatherAlert alert, int alertIndex, int position) {
        if (!alert.isRead()) {
            alert.setRead(true);
            BSAlertStorageManager.getInstance().save();
        }

        if (!landscape) {
            openAlert = openAlert == alert ? null : alert;
            notifyDataSetChanged();
            if (openAlert != null && listView != null) {
                listView.smoothScrollToPosition(position + listView.getHeaderViewsCount());
            }
        } else {
            notifyDataSetChanged();
        }

        if (adapterListener != null) {
            adapterListener.selectedAlerts(alert, alertIndex);
        }
    }

    private void bindSettingsRow(View row) {
        final CheckBox checkBox = row.findViewById(android.R.id.checkbox);
        ((TextView) row.findViewById(android.R.id.text1)).setText("Delete alerts after 7 days");
        ((TextView) row.findViewById(android.R.id.text2)).setText("Alerts older than a week are removed from the inbox");
        row.findViewById(android.R.id.icon).setVisibility(View.GONE);

        checkBox.setChecked(context.getSharedPreferences(ALERTS_PREFS, Context.MODE_PRIVATE).getBoolean(DELETE_AFTER_7_DAYS, false));
        checkBox.setOnClickListener(v -> {
            if (adapterListener != null) {
                adapterListener.changedDeleteSevenDays(checkBox.isChecked());
            }
        });
        row.setOnClickListener(v -> checkBox.performClick());
    }

    /**
     * Fills the saftnet_list_item views found under row (the row itself or the open row's basic
     * info frame).
     */
    private static void bindAlertSummary(View row, BSWeatherAlert alert) {
        TextView typeTextView = row.findViewById(R.id.messageType);
        typeTextView.setText(alert.getTitle() != null ? alert.getTitle() : alert.getCode());

        String locations = alert.getLocationsListString();
        String time = alert.getIssueDate() != null ? alert.getFormattedTimeAgoString() : "";
        TextView timeTextView = row.findViewById(R.id.messageTime);
        timeTextView.setText(locations.isEmpty() ? time : time + " \u2022 " + locations);

        TextView btiTextView = row.findViewById(R.id.bti);
        if (alert.getBti() != 0) {
            btiTextView.setVisibility(View.VISIBLE);
            btiTextView.setText(String.format(Locale.US, "BTI %.1f", alert.getBti()));
        } else {
            btiTextView.setVisibility(View.GONE);
        }

        row.findViewById(R.id.messageIcon).setVisibility(alert.isRead() ? View.INVISIBLE : View.VISIBLE);

        // The SDK's alert locations are the user's own places, not SAFTNet's home, work and
        // school, so only the device ("mobile") icon is used.
        row.findViewById(R.id.homeLocationIcon).setVisibility(View.GONE);
        row.findViewById(R.id.workLocationIcon).setVisibility(View.GONE);
        row.findViewById(R.id.schoolLocationIcon).setVisibility(View.GONE);
        boolean forDevice = false;
        for (String name : alert.getLocationNames()) {
            if ("mobile".equalsIgnoreCase(name)) {
                forDevice = true;
                break;
            }
        }
        row.findViewById(R.id.mobileLocationIcon).setVisibility(forDevice ? View.VISIBLE : View.GONE);
    }

    /**
     * The sentence the share text also uses ("A Tornado Warning was issued for Home 5 minutes ago
     * with a BTI of 2.5"), then the notice text, or the message when there is none.
     */
    private static String detailsText(BSWeatherAlert alert) {
        String title = alert.getTitle() != null ? alert.getTitle() : "";
        String locations = alert.getLocationsListString().isEmpty() ? "this location" : alert.getLocationsListString();
        StringBuilder text = new StringBuilder(StringManager.getInstance().alertDetailsAText)
                .append(title).append(" was issued for ").append(locations);
        if (alert.getIssueDate() != null) {
            text.append(' ').append(alert.getFormattedTimeAgoString());
        }
        if (alert.getBti() != 0) {
            text.append(" with a BTI of ").append(alert.getBti());
        }
        String body = alert.getNoticeText() != null && !alert.getNoticeText().isEmpty() ? alert.getNoticeText() : alert.getMessage();
        if (body != null && !body.isEmpty()) {
            text.append("\n\n").append(body);
        }
        return text.toString();
    }
}
