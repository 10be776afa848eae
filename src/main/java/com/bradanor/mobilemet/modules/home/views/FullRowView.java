/*
 * Wraps one child fragment in a full-width row and sizes the row to suit what that child shows.
 * The caller sets `innerFragment` and `homeTile` through `setInnerFragment` before the view is
 * created. `onCreateView` then sets the row height from `getHeight()` and commits the child into
 * `fragmentContainer`. `getHeight()` picks its rule from the tile type. Ad tiles use the pixel
 * height of their ad size, and map, media, RSS and live web tiles use a 16:9 strip. A forecast
 * tile in FULL mode uses a scaled hourly height, and anything else uses a 4:3 half-width box. When
 * the child is the type checked in `onViewCreated`, the row height is reset whenever a ratio
 * arrives from the activity-scoped view model.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.config.models.tiles.AdTileModel;
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile;
import com.bradanor.mobilemet.modules.home.vm.BrazeViewModel;
import com.google.android.gms.ads.AdSize;

public class FullRowView extends Fragment {

	/**
	 * Child placed into the row's container on each view creation; when null the container stays
	 * empty.
	 */
	public Fragment innerFragment;
	/**
	 * Chooses the height rule in `getHeight()`; when null the default 4:3 branch is used, or 200
	 * px outside an Activity.
	 */
	public HomeTile homeTile;

	/**
	 * Both values are read in `onCreateView` and `onViewCreated`, so this must be called before
	 * the fragment's view is created.
	 */
	public void setInnerFragment(Fragment fragment, HomeTile tile){
		innerFragment = fragment;
		homeTile = tile;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * On tablets the tile's own size is ignored, and a boolean resource picks leaderboard or
	 * banner. On phones FULL maps to medium rectangle, STANDARD to banner, DOUBLE to large banner,
	 * and anything else to banner. The method needs an attached context.
	 */
	public AdSize getAdSize(AdTileModel adTileModel){
		AdSize adSize;

		Resources resources = getContext().getResources();
		if (resources.getBoolean(R.bool.tablet_mode)) {
			if (resources.getBoolean(R.bool.adsize_leaderboard)) {
				adSize = AdSize.LEADERBOARD;
			} else {
				adSize = AdSize.BANNER;
			}
		}
		else{

			if (adTileModel.adSize == AdTileModel.AdTileSize.FULL)
				adSize = AdSize.MEDIUM_RECTANGLE;
			else if (adTileModel.adSize == AdTileModel.AdTileSize.STANDARD)
				adSize = AdSize.BANNER;
			else if (adTileModel.adSize == AdTileModel.AdTileSize.DOUBLE)
				adSize = AdSize.LARGE_BANNER;
			else
				adSize = AdSize.BANNER;
		}

		return adSize;
	}

	// Determine height of view
	public int getHeight() {
		// Read before the branching, but only the forecast branch uses it.
		String size = getString(R.string.defaultForecastTabletSize);

		if (homeTile != null && homeTile.getType() == HomeTile.Type.STD_ADS) {
			// The cast relies on STD_ADS tiles being `AdTileModel` instances.
			AdTileModel adTile = (AdTileModel) homeTile;
			AdSize adSize = getAdSize(adTile);
			Context activityy = this.getActivity();
			// Density converts the ad's dp height to px, so a 50dp banner at density 2 gives 100
			// px, and 100 + 20 returns 120.
			float scale = activityy.getResources().getDisplayMetrics().density;

			// Get the sizes in px
			float adHeight = adSize.getHeight() * scale;
			// Add 10 px for padding at the top and bottom
			return (int) adHeight + 20;
		}

		// A context that is not an Activity skips all screen-based rules and returns 200.
		if (getContext() instanceof Activity) {
			Activity a = (Activity) getContext();
			DisplayMetrics metrics =
					new DisplayMetrics();
			a.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;

			if (homeTile != null && (homeTile.getType() == HomeTile.Type.STD_RSS || homeTile.getType() == HomeTile.Type.STD_MEDIA || homeTile.getType() == HomeTile.Type.STD_MAP ||
				homeTile.getType() == HomeTile.Type.STD_WEB_LIVE)) {

				// Get a 16:9 ratio
				int h = (width / 16) * 9;
				// Add header
				h += (int) (38 * Resources.getSystem().getDisplayMetrics().density);
				return h;
			}

			else if (homeTile != null && homeTile.getType() == HomeTile.Type.STD_FORECAST &&
					size.equals("FULL")) {

				// Determine height for the configured number of forecast hours
				String hours = getString(R.string.defaultForecastTabletHourlyNumber);
				// `parseInt` throws if the resource is not a plain integer; the value is held as a
				// float for the arithmetic below.
				float hoursNum = Integer.parseInt(hours);

				// Each hour row is 50dp
				float height = (hoursNum >= 1 && hoursNum <= 10) ? hoursNum * 50 : 50;

				// One day is 26dp
				float days = 1; // Going to use one day only
				// With 4 hours: 200 + (3 + 26) = 229dp, divided by .58 ≈ 394.8dp. Each count has
				// its own divisor, and counts outside 1–10 use .42.
				float hh = ((height) + (3 + (days * 26)));
				if (hoursNum == 1)
					hh /= .33f;
				else if (hoursNum == 2)
					hh /= .43f;
				else if (hoursNum == 3)
					hh /= .52f;
				else if (hoursNum == 4)
					hh /= .58f;
				else if (hoursNum == 5)
					hh /= .63f;
				else if (hoursNum == 6)
					hh /= .66f;
				else if (hoursNum == 7)
					hh /= .7f;
				else if (hoursNum == 8)
					hh /= .72f;
				else if (hoursNum == 9)
					hh /= .74f;
				else if (hoursNum == 10)
					hh /= .77f;
				else
					hh /= .42f;

				// The dp value is converted with the window's density and rounded to whole px.
				return Math.round(hh * metrics.density);
			}
			else {
				// Evaluated left to right: a width of 1600 gives 800 * 3 / 4 = 600, and the header
				// adds 110 raw px (not dp).
				int h = (width / 2) * 3/4;
				// Add header
				h += (int) (110);
				return h;
			}
		}
		return 200;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Layout params exist only because `container` is passed as the root; the view itself is
		// not attached.
		View v = inflater.inflate(R.layout.full_row_layout, container, false);

		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = getHeight();

		v.setLayoutParams(params);

		// The child manager ties the inner fragment's lifecycle to this row.
		FragmentManager childFragment = getChildFragmentManager();

		if (innerFragment != null){
			FragmentTransaction transaction = childFragment.beginTransaction();
			// This runs on every view creation, so a recreated view re-hosts the same fragment
			// instance.
			transaction.replace(R.id.fragmentContainer, innerFragment);
			transaction.commit();
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() != null) {
			if (innerFragment != null && innerFragment instanceof BrazeView) {
				// Scoping to the activity makes this row and the inner fragment share one view
				// model instance.
				ViewModelProvider vmProvider = new ViewModelProvider(getActivity());
				BrazeViewModel vm = vmProvider.get(BrazeViewModel.class);
				vm.brazeRatio.observe(getViewLifecycleOwner(), ratio -> {
					//Check bounds of ratio value
					if (ratio < 6 || ratio > 10) {
						return;
					}

					if (innerFragment != null && getView() != null) {
						// Resizes this row's own root view, not the inner fragment's.
						ViewGroup.LayoutParams params = view.getLayoutParams();

						// 300 tile height minus the braze ratio height should equal the height of the braze ratio image
						int height = 300 * ratio /10;
						int totalHeight = 300 + height;
						int fixedBrazeRatioHeight = 300 - height;
						params.height = totalHeight + fixedBrazeRatioHeight + 20;
						view.setLayoutParams(params);
					}
				});
			}
		}
	}

}
