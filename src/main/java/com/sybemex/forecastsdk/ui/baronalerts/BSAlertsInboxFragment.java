/*
 * Shows a weather alert inbox: a switch that turns alerts on or off on the server, and a list of
 * the alerts held by BSAlertStorageManager. onCreateView inflates and caches the view, fills the
 * list and wires the switch. onViewCreated applies window insets, and onResume picks which layout
 * to show, starts a refresh and prunes stored alerts. setupAdapter rebuilds the list adapter from
 * storage after every change, while showProgress and hideProgress share one dialog field and
 * isRefreshing blocks overlapping retrievals. The "deleteAfter7Days" preference, written by
 * changedDeleteSevenDays and read in onResume, selects which pruning runs.
 */
package com.sybemex.forecastsdk.ui.baronalerts;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSAlertStorageManager;
import com.sybemex.forecastsdk.controllers.BSFavLocManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.controllers.RegistrationUtils;
import com.sybemex.forecastsdk.controllers.StringManager;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.interfaces.PostCompletionHandler;
import com.sybemex.forecastsdk.models.BSAdInfo;
import com.sybemex.forecastsdk.models.BSWeatherAlert;
import com.sybemex.forecastsdk.ui.ads.AdFragment;
import com.sybemex.forecastsdk.ui.locations.BSLocationsActivity;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the inbox adapter's listener, so the adapter calls back into the selected* and
 * changedDeleteSevenDays methods.
 */
public class BSAlertsInboxFragment extends Fragment implements BSAlertCellAdapterListener {
    private LinearLayout alertsToggleLayout;
    private LinearLayout alertsListLayout;
    private ListView alertListView;
    /**
     * Null whenever no dialog is held; hideProgress resets it so the next showProgress builds a
     * new dialog.
     */
    protected ProgressDialog progress;

    private Context context;
    private BSInboxAdapter adapter;

    /**
     * The inflated view, kept so that later onCreateView calls return it without looking up views
     * or rebuilding the adapter again.
     */
    private View v = null;
    /**
     * Set while a retrieval is in flight; both retrieval callbacks clear it, so refresh can run
     * again afterwards.
     */
    private boolean isRefreshing = false;
    public BSAlertsInboxFragment() {
    }

    private void doneButtonPressed() {
        getActivity().finish();
    }
    /**
     * Comparing obj2 to obj1 reverses the natural order, so newer alerts sort first; an alert
     * issued yesterday comes before one issued last week.
     */
    private static int compareIssueDateDescending(BSWeatherAlert obj1, BSWeatherAlert obj2) {
        return (obj2.getIssueDate().compareTo(obj1.getIssueDate()));
    }

    /**
     * Turning the switch on registers and activates, then registers the favourite locations. The
     * list appears and refreshes only once both steps succeed; a failure of either updates the
     * layout and shows an error. Turning it off contacts the server only if alerts are currently
     * active.
     */
    private void handleAlertsToggle(CompoundButton switchCB, boolean isChecked) {
        if (isChecked) {
            showProgress();

            // The progress dialog is hidden once activation succeeds, so location registration
            // runs with no dialog shown.
            RegistrationUtils.registerAndActivateOnServer(new PostCompletionHandler() {
                /// JSONObject is the response object
                @Override
                public void onSuccess(JSONObject post) {
                    hideProgress();

                    BSFavLocManager.getInstance().registerLocationsOnServer(new CompletionHandler() {
                        @Override
                        public void onSuccess() {
                            updateUI();
                            refresh();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            updateUI();
                            presentError("There was a problem updating your subscription.");
                        }
                    });

                }

                @Override
                public void onFailure(Throwable e) {
                    hideProgress();
                    updateUI();
                    presentError("There was a problem updating your subscription.");
                }
            });
        } else if (BaronForecast.getInstance().isBaronAlertsActive()){
            showProgress();

            RegistrationUtils.deactivateOnServer(new PostCompletionHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    hideProgress();
                    updateUI();
                }

                @Override
                public void onFailure(Throwable e) {
                    hideProgress();
                    updateUI();
                    presentError("There was a problem updating your subscription.");
                }
            });
        }
    }
    /**
     * Reads the system bar and display cutout insets together and pads only left and right; top
     * and bottom padding are set to 0, replacing any padding from the layout. Returning CONSUMED
     * stops these insets from reaching child views.
     */
    private static WindowInsetsCompat applyHorizontalInsets(
            View view, WindowInsetsCompat insets
    ) {
        final Insets systemInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
        );

        view.setPadding(systemInsets.left, 0, systemInsets.right, 0);

        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Pads only the bottom, so the last list rows can scroll clear of the navigation bar; the
     * other sides are set to 0.
     */
    private static WindowInsetsCompat applyBottomInsets(
            View view, WindowInsetsCompat insets
    ) {
        final Insets systemInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
        );

        view.setPadding( 0, 0, 0, systemInsets.bottom);

        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Pads left and right, and moves the view above the bottom bar with a margin instead of
     * padding. The view's layout params must be MarginLayoutParams, or the cast throws.
     */
    private static WindowInsetsCompat applyInsetsWithMargin(
            View view, WindowInsetsCompat insets
    ) {
        final Insets systemInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()
        );

        view.setPadding(systemInsets.left, 0, systemInsets.right, 0);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.bottomMargin = systemInsets.bottom;
        view.setLayoutParams(mlp);

        return WindowInsetsCompat.CONSUMED;
    }
    /**
     * Adds an AdFragment only when the key is not "none" and the container is still empty, so a
     * recreated view does not stack a second ad. commitAllowingStateLoss lets the commit go ahead
     * even after state has been saved, at the cost of losing the transaction if the state is
     * restored.
     */
    private void setupAds(FragmentManager fragmentManager, BSAdInfo adInfo) {
        String adKey = adInfo.getAdNetworkKey();
        String adSize = adInfo.getAdSizeAsString();

        int adContainerId = R.id.adContainer;
        // findFragmentById returns null when nothing has been loaded yet
        if (adKey.compareTo("none") != 0 && fragmentManager.findFragmentById(adContainerId) == null) {
            Bundle args = new Bundle();
            args.putString("unit", adKey);
            args.putString("size", adSize);
            args.putBoolean("forceBanner", false);
            Fragment adFrag = new AdFragment();
            adFrag.setArguments(args);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(adContainerId, adFrag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows exactly one of the two layouts: the list when alerts are active, otherwise the switch
     * header.
     */
    private void updateUI() {
        if (BaronForecast.getInstance().isBaronAlertsActive()) {
            alertsToggleLayout.setVisibility(View.GONE);
            alertsListLayout.setVisibility(View.VISIBLE);
        } else {
            alertsToggleLayout.setVisibility(View.VISIBLE);
            alertsListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void changedDeleteSevenDays(boolean deleteAfter7Days) {
        // Enabling the option prunes at once and rebuilds the list; disabling it only stores the
        // flag and restores nothing.
        if (deleteAfter7Days) {
            deleteOldAlerts();
            setupAdapter();
        }

        Context context = BaronForecast.getInstance().getApplicationContext();
        // Same preference file and key that onResume reads to choose the pruning method; apply
        // writes asynchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.sybemex.bsalerts.bsalerts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = sharedPreferences.edit();
        editor.putBoolean("deleteAfter7Days", deleteAfter7Days);
        editor.apply();
        adapter.notifyDataSetChanged();
    }

    /**
     * Caps the stored alerts at 50 by deleting older-than-24-hour alerts, newest kept first;
     * alerts from the last 24 hours are never deleted here, so 60 recent alerts all stay and every
     * older one goes.
     */
    public void deleteMoreThan50thRecent() {
        List<BSWeatherAlert> alertList = BSAlertStorageManager.getInstance().getAlerts();
        ArrayList<BSWeatherAlert> toBeDeleted = new ArrayList<BSWeatherAlert>();


        // split alerts into those older than 24 hours and the recent ones
        ArrayList<BSWeatherAlert> listAlerts = new ArrayList<BSWeatherAlert>();
        ArrayList<BSWeatherAlert> over24Hours = new ArrayList<BSWeatherAlert>();

        for (BSWeatherAlert alert : alertList) {
            if (alert.isOlderThan24Hours()) {
                over24Hours.add(alert);
            } else {
                listAlerts.add(alert);
            }
        }

        if (listAlerts.size() < 50 ) {  // fewer than 50 recent alerts, so older ones beyond the 50th are trimmed
            // first let's sort them by IssueDate
            Collections.sort(over24Hours, BSAlertsInboxFragment::compareIssueDateDescending);
            // Alerts older than 24 hours delete first
            for (int i = 0; i < over24Hours.size(); i++) {
                // The test i > 49 - n keeps the first 50 - n sorted older alerts. With 30 recent
                // and 40 older alerts, indices 20 to 39 are deleted, leaving 20 older plus 30
                // recent, 50 in all.
                if (i > (50-1)-listAlerts.size() ) {  // i = 49 or greater is 50 or more Items, i = 0 is 1 item
                    toBeDeleted.add(over24Hours.get(i));
                }
            }
            if (!toBeDeleted.isEmpty()) {
                BSAlertStorageManager.getInstance().deleteAlerts(toBeDeleted);
            }
        } else {
            toBeDeleted.addAll(over24Hours);
            if (!toBeDeleted.isEmpty()) {
                BSAlertStorageManager.getInstance().deleteAlerts(toBeDeleted);
            }
        }

        setupAdapter();
    }

    /**
     * Deletes every alert issued more than a week before now, then applies the 50-alert cap, which
     * also rebuilds the adapter.
     */
    public void deleteOldAlerts() {
        List<BSWeatherAlert> alertList = BSAlertStorageManager.getInstance().getAlerts();
        ArrayList<BSWeatherAlert> listAlerts = new ArrayList<BSWeatherAlert>();
        for (BSWeatherAlert alert : alertList) {
            // A week is 604,800,000 ms; subtractDate falls below 0 only when the alert's age
            // exceeds this, so an alert exactly a week old is kept.
            long millisecondInWeek = 1000L * 60L * 60L * 24L * 7L;
            long timeAgoMillis = (new Date()).getTime() - alert.getIssueDate().getTime();
            long subtractDate = millisecondInWeek - timeAgoMillis;
            if (subtractDate < 0) {
                listAlerts.add(alert);
            }
        }

        // Called even when nothing matched, so deleteAlerts can receive an empty list.
        BSAlertStorageManager.getInstance().deleteAlerts(listAlerts);
        deleteMoreThan50thRecent();
    }

    /**
     * Returns the storage manager's list as is, with no copy or sorting here.
     */
    public List<BSWeatherAlert> getAlerts() {
        List<BSWeatherAlert> alertList = BSAlertStorageManager.getInstance().getAlerts();
        return alertList;
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The attached context is kept for dialogs and for reading preferences in onResume.
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the host calls onPrepareOptionsMenu, which builds this fragment's menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Until the SDK has an application context, no view is created, so onViewCreated is not
        // called and the fields stay null.
        if (BaronForecast.getInstance().getApplicationContext() == null) {
            return null;
        }

        if (v != null) {
            return v;
        }

        v = inflater.inflate(R.layout.fragment_inbox, container, false);

        // Ads are set up only if the host configured an inbox ad.
        if (BaronForecast.alertInboxAdKey != null) {
            setupAds(getChildFragmentManager(), BaronForecast.alertInboxAdKey);
        }

        alertsToggleLayout = v.findViewById(R.id.inbox_header);
        alertsListLayout = v.findViewById(R.id.inbox_list_layout);
        alertListView = v.findViewById(R.id.listview);
        SwitchCompat alertsCheckBox = v.findViewById(R.id.enable_alerts_check_box);

        View bottomBorder = v.findViewById(R.id.bottom_border);
        TextView noAlertsTextView = v.findViewById(R.id.no_alerts_text_view);

        // Removes the list's separators.
        alertListView.setDivider(null);

        setupAdapter();


        // The switch's starting checked state is not set here; only its changes are handled.
        alertsCheckBox.setOnCheckedChangeListener(this::handleAlertsToggle);

        return v;
    }
    /**
     * Does nothing; the dialog closes on its own when the button is pressed.
     */
    private static void onErrorDialogClick(DialogInterface dialogInterface, int i) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Done closes the hosting activity and consumes the event.
        if (id == R.id.done) {
            doneButtonPressed();
            return true;
        }

        // Opening the locations screen still falls through to the superclass, whose result is
        // returned.
        if( id == R.id.action_locations ){
            Intent intent = new Intent(getContext(), BSLocationsActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // Clearing first keeps repeated calls from adding items twice.
        menu.clear();
        int inboxOnly = 0;
        int allowDone = 0;
        if (getArguments() != null) {
            // Both arguments are int flags that default to 0 when absent.
            inboxOnly  = getArguments().getInt("inboxOnly", 0);
            allowDone  = getArguments().getInt("allowDone", 0);
        }
        // The add-location menu is used only when velocity is on, inboxOnly is 0 and allowDone is
        // 1; every other case gets the inbox menu without the forecast item.
        if ( BaronForecast.getInstance().isUsingVelocity() && inboxOnly == 0) {
            Logger.iLog("BSAlertsInbox: ", "usingVelocity == true & inboxOnly == 0", getContext());
            if (allowDone == 1) {
                Logger.iLog("BSAlertsInbox: ", "allowDone == 1", getContext());
                getActivity().getMenuInflater().inflate(R.menu.add_location_menu, menu);
            } else {
                getActivity().getMenuInflater().inflate(R.menu.inbox_no_forecast_menu, menu);
            }
        } else {
            Logger.iLog("BSAlertsInbox: ", "ServerAPI usingVelocity: " + BaronForecast.getInstance().isUsingAlerts() + "inboxOnly: "+ inboxOnly  , getContext());
            getActivity().getMenuInflater().inflate(R.menu.inbox_no_forecast_menu, menu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout is set before the refresh starts, so the right section shows while loading.
        updateUI();
        refresh();
        /// Here we can traverse and delete the old items
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.sybemex.bsalerts.bsalerts", Context.MODE_PRIVATE);
        // Pruning starts right after the refresh is started; both paths end in setupAdapter, so
        // the list reflects the pruned storage.
        if (sharedPreferences.getBoolean("deleteAfter7Days", false)) {
            deleteOldAlerts();
        } else {
            deleteMoreThan50thRecent();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rootView = view.findViewById(R.id.main);
        // Installs the compat inset dispatch on the root so that the listeners below receive
        // insets the same way on older platform versions.
        ViewGroupCompat.installCompatInsetsDispatch(rootView);

        final View topLL = view.findViewById(R.id.ll1);
        ViewCompat.setOnApplyWindowInsetsListener(topLL, (v, insets) -> {
            return applyHorizontalInsets(v, insets);
        });

        // Uses the field set in onCreateView, so this relies on the view having been inflated
        // there.
        final ListView listView = alertListView;
            ViewCompat.setOnApplyWindowInsetsListener(listView, (v, insets) -> {
            return applyBottomInsets(v, insets);
        });

        final View adContainer = view.findViewById(R.id.adContainer);
        ViewCompat.setOnApplyWindowInsetsListener(adContainer, (v, insets) -> {
            return applyInsetsWithMargin(v, insets);
        });
    }

    public void presentError(String title, String  messageBody) {

        // Uses the context stored in onAttach and the SDK's AlertDialog style; the single OK
        // button only closes the dialog.
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(title)
                .setMessage(messageBody)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                    public void onClick(android.content.DialogInterface dialogInterface, int action) {
                        onErrorDialogClick( dialogInterface, action);
                    }
                } )
            .show();
    }

    public void presentError(String messageBody) { presentError("Error", messageBody); }

    public void refresh() {
        // A second call while one retrieval is pending returns at once, with no second dialog or
        // request.
        if (isRefreshing) {
            return;
        }

        isRefreshing = true;

        showProgress();

        BSAlertStorageManager.getInstance().retrieveAlerts(new CompletionHandler(){

            @Override
            public void onSuccess() {
                hideProgress();
                setupAdapter();
                isRefreshing = false;
            }

            @Override
            public void onFailure(Throwable e) {
                hideProgress();
                isRefreshing = false;
            }
        });
    }


    @Override
    public void selectedDelete(BSWeatherAlert alert, int alertListIndex) {
        // The whole adapter is rebuilt from storage instead of removing one row, so alertListIndex
        // is not used.
        BSAlertStorageManager.getInstance().deleteAlert(alert);
        setupAdapter();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void selectedAlerts(BSWeatherAlert alert, int alertListIndex) {
    }

    @Override
    public void selectedMap(BSWeatherAlert alert, int alertListIndex) {
        BaronForecast.MapButtonHandler mapButtonHandler = BaronForecast.mapButtonHander;
        if (mapButtonHandler != null) {
            mapButtonHandler.showMapAtLatLon(alert.getLocationPositions());
        }
    }

    @Override
    public void selectedShare(BSWeatherAlert alert, int alertListIndex) {
        // Defaults to an empty title and "this location" when the alert has no title or an empty
        // locations string.
        String title = "";
        String locations = "this location";
        if (alert != null) {
            if (alert.getTitle() != null) {
                title = alert.getTitle();
            }
            if (alert.getLocationsListString() != null && alert.getLocationsListString().length() > 0) {
                locations = alert.getLocationsListString();
            }
        }
        String messages = "";
        // The BTI clause is added only when it is nonzero, e.g. "... with a BTI of 3".
        if (alert.getBti() != 0) {
            messages = StringManager.getInstance().alertDetailsAText + title + " was issued for " + locations + " " + alert.getFormattedTimeAgoString() + " with a BTI of " + alert.getBti();

        } else {
            messages = StringManager.getInstance().alertDetailsAText + title + " was issued for " + locations + " " + alert.getFormattedTimeAgoString();
        }


        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String message = "A Safety Net Alert has been issued";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
        sendIntent.putExtra(Intent.EXTRA_TEXT, messages);
        sendIntent.setType("text/plain");

        // A chooser titled "Share via" lets the user pick the app that receives the plain-text
        // message.
        startActivity(Intent.createChooser(sendIntent, "Share via"));

    }

    /**
     * Builds a new adapter on each call from the current stored alerts, using the application
     * context rather than the fragment's; alertListView must already be set, so this cannot run
     * before onCreateView.
     */
    public void setupAdapter() {
        Context context = BaronForecast.getInstance().getApplicationContext();
        adapter = new BSInboxAdapter(context, getAlerts());
        adapter.setAdapterListener(this);
        adapter.setLandscape(false);
        alertListView.setAdapter(adapter);
        adapter.setListView(alertListView);
    }

    public void showProgress() {
        // Only a dialog that is already showing is reused; a held one that is no longer showing is
        // replaced by a new one.
        if(progress != null && progress.isShowing()){
            return;
        }

        progress = new ProgressDialog(context);
        progress.setTitle("Loading");
        progress.show();
    }
}
