/*
 * Tile fragment that pages horizontally through weather cards for the saved locations and shows an
 * alert icon. `onViewCreated` finds the views and hides the no-locations label and the alert icon.
 * It attaches a pager snap so one card settles at a time, then observes the activity-scoped
 * `LocationViewModel`. Updates reach the list through `LocationsObserver` with a
 * `LocationAdapterCallback`. `showAlertIcon` sets the icon from one location's alerts.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.home.vm.LocationViewModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;

public class MasterWeatherConditionView extends BaseTileView {

	protected TextView noLocTextView;
	protected RecyclerView recyclerView;
	protected ImageView alertIcon;
	protected LinearLayoutManager layoutManager;
	protected WeatherConditionAdapter adapter;
	public LocationViewModel locationViewModel;
	public final WeatherListener locationListener = new WeatherListener(this, 0);

	@Override
	public int getLayoutId() {
		return R.layout.tablet_master_weather_tile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		return v;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Set up the "no locations" label
		noLocTextView = view.findViewById(R.id.weather_noloc_textview);
		// Both the label and the alert icon start hidden; `showAlertIcon` reveals the icon.
		noLocTextView.setVisibility(View.INVISIBLE);

		// Set the weathercard horizontal lister
		recyclerView = view.findViewById(R.id.weather_recycler_view);
		// The list's size does not depend on its contents, so adapter changes skip a full
		// relayout.
		recyclerView.setHasFixedSize(true);

		// Set the master tile alerts icon
		alertIcon = view.findViewById(R.id.alert_icon);
		alertIcon.setVisibility(View.INVISIBLE);

		// Declaring / initializing LayoutManager for the slider functionality
		layoutManager = new LinearLayoutManager(
				getContext(),
				LinearLayoutManager.HORIZONTAL,
				false);

		// Snaps to one card per fling, giving page-like paging.
		SnapHelper helper = new PagerSnapHelper();
		helper.attachToRecyclerView(recyclerView);
		recyclerView.setLayoutManager(layoutManager);

		LocationAdapterCallback callback = new LocationAdapterCallback(this);
		// Without an activity nothing is observed and the list stays empty.
		if (getActivity() != null) {
			ViewModelProvider vmProvider = new ViewModelProvider(getActivity());
			locationViewModel = vmProvider.get(LocationViewModel.class);
			// The view lifecycle owner stops updates when the view is destroyed and avoids
			// stacking observers when the view is recreated.
			locationViewModel.getLocations().observe(getViewLifecycleOwner(), new LocationsObserver(this, callback, 0));
		}
	}


	@Override
	public boolean allowsTap() {
		// Taps on the tile are not accepted, so `tileWasTapped` stays empty.
		return false;
	}

	@Override
	public void tileWasTapped() {

	}

	public void showAlertIcon(BSWeatherLocationModel locationModel) {

		// A null model, or null or empty alerts, hide the icon.
		if (locationModel != null && locationModel.getAlerts() != null && !locationModel.getAlerts().isEmpty()) {
			alertIcon.setVisibility(View.VISIBLE);
		}
		else {
			alertIcon.setVisibility(View.INVISIBLE);
		}
	}
}
