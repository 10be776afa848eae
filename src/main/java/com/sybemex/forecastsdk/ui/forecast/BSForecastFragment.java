/*
 * The forecast page: the place's current conditions, its daily and hourly forecasts and its radar.
 * On top, a strip of the page's places (SeparateCurrentLocationView) to swipe between them, and the
 * tabs Overview, Currents, Hourly and Daily (WeatherOverviewFragment, WeatherCurrentsFragment,
 * WeatherHourlyFragment, WeatherDailyFragment) over a pager. The app opens it from its menu, a
 * weather tile or a widget through ApplicationRouter; the argument "sub_tab_page" picks the first
 * tab (0 to 3). The places and the one on screen live in BSForecastFragmentViewModel; the page
 * fetches the weather of the place on screen through the place's model and keeps the strip's
 * conditions current. When the host app put ads in BaronForecast.forecastAdKeys, the first one
 * shows under the pager.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSAdInfo;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModelListener;
import com.sybemex.forecastsdk.ui.ads.AdFragment;

import java.util.List;

public class BSForecastFragment extends Fragment implements CurrentLocationAction, BSWeatherLocationModelListener {

    public static final String ARG_SUB_TAB_PAGE = "sub_tab_page";

    public static final int TAB_OVERVIEW = 0;
    public static final int TAB_CURRENTS = 1;
    public static final int TAB_HOURLY = 2;
    public static final int TAB_DAILY = 3;

    private static final String[] TAB_TITLES = {"Overview", "Currents", "Hourly", "Daily"};

    private BSForecastFragmentViewModel viewModel;
    private SeparateCurrentLocationView locationStrip;
    private ViewPager2 pager;
    private FrameLayout adContainer;
    /**
     * The place on screen, whose weather this page fetches and listens to.
     */
    @Nullable
    private BSLocationModel shownLocation;

    /**
     * Pads the place strip and tabs by the system bars and cutouts on the sides; the top is left
     * to the toolbar above the page.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, 0, bars.right, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Pads the ad under the pager by the system bars and cutouts on the sides and at the bottom.
     */
    public static WindowInsetsCompat applyContentInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, 0, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public BSForecastFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BSForecastFragmentViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(LinearLayout.VERTICAL);
        locationStrip = new SeparateCurrentLocationView(context);
        topBar.addView(locationStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WeatherBaseFragment.dp(context, 48)));
        TabLayout tabs = new TabLayout(context);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        int themeColor = Color.parseColor(BaronForecast.getInstance().getColorScheme());
        tabs.setSelectedTabIndicatorColor(themeColor);
        tabs.setTabTextColors(Color.DKGRAY, themeColor);
        topBar.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        pager = new ViewPager2(context);
        // A fixed id, so the pager finds its tabs again when the page is re-created.
        pager.setId(R.id.forecast_view_fragment);
        pager.setAdapter(new WeatherPagerAdapter(this));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(TAB_TITLES[position])).attach();

        adContainer = new FrameLayout(context);
        adContainer.setId(R.id.adContainer);
        adContainer.setVisibility(View.GONE);
        root.addView(adContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Siblings each get the insets even where one of them consumes them, on every API level.
        ViewGroupCompat.installCompatInsetsDispatch(root);
        ViewCompat.setOnApplyWindowInsetsListener(topBar, new InsetsDispatcher(9));
        ViewCompat.setOnApplyWindowInsetsListener(adContainer, new InsetsDispatcher(10));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && getArguments() != null) {
            // The pager keeps a tab number past the last tab to the last tab.
            pager.setCurrentItem(getArguments().getInt(ARG_SUB_TAB_PAGE, TAB_OVERVIEW), false);
        }

        locationStrip.setSwipeDelegate(this);
        viewModel.getLocationsLiveData().observe(getViewLifecycleOwner(), locations -> showLocation());
        viewModel.getCurrentLocationIndexLiveData().observe(getViewLifecycleOwner(), index -> showLocation());

        setupAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Places may have been added, removed, made active or selected elsewhere meanwhile.
        viewModel.loadLocations();
        if (shownLocation != null) {
            shownLocation.refreshWeatherData(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (shownLocation != null) {
            shownLocation.removeWeatherListener(this);
            shownLocation = null;
        }
        locationStrip.destroy();
        locationStrip = null;
        pager = null;
        adContainer = null;
        super.onDestroyView();
    }

    /**
     * Shows a tab of the page (TAB_OVERVIEW to TAB_DAILY), as TabLayoutAction asks.
     */
    public void selectTab(int tab) {
        if (pager != null) {
            pager.setCurrentItem(tab);
        }
    }

    // CurrentLocationAction: the user swiped the place strip.

    @Override
    public void currentLocationChanged(int position) {
        viewModel.selectLocation(position);
    }

    // BSWeatherLocationModelListener: the place on screen has new conditions for the strip.

    @Override
    public void didUpdateCurrentConditions() {
        updateStrip();
    }

    /**
     * Follows the place on screen: moves the weather listener to it, fetches its weather (kept
     * data when still fresh) and updates the strip.
     */
    private void showLocation() {
        BSLocationModel location = viewModel.getCurrentLocation();
        if (location != shownLocation) {
            if (shownLocation != null) {
                shownLocation.removeWeatherListener(this);
            }
            shownLocation = location;
            if (location != null) {
                location.addWeatherListener(this);
                location.refreshWeatherData(false);
            }
        }
        updateStrip();
    }

    private void updateStrip() {
        if (locationStrip != null) {
            List<BSLocationModel> locations = viewModel.getLocations();
            locationStrip.setLocations(locations, viewModel.getCurrentLocationIndex());
        }
    }

    /**
     * Puts the first ad of BaronForecast.forecastAdKeys with a network key under the pager, once;
     * the ad fragment is kept across view re-creation.
     */
    private void setupAds() {
        List<BSAdInfo> adKeys = BaronForecast.forecastAdKeys;
        if (adKeys == null) {
            return;
        }
        for (BSAdInfo adInfo : adKeys) {
            if (adInfo != null && adInfo.getAdNetworkKey() != null && adInfo.getAdNetworkKey().compareTo("none") != 0) {
                adContainer.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getChildFragmentManager();
                if (fragmentManager.findFragmentById(R.id.adContainer) == null) {
                    AdFragment adFragment = AdFragment.newInstance(adInfo.getAdNetworkKey(), false);
                    adFragment.requireArguments().putString("size", adInfo.getAdSizeAsString());
                    fragmentManager.beginTransaction()
                            .replace(R.id.adContainer, adFragment)
                            .commitAllowingStateLoss();
                }
                return;
            }
        }
    }

    /**
     * The page's four tabs, in the order of the tab numbers.
     */
    private static final class WeatherPagerAdapter extends FragmentStateAdapter {
        WeatherPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case TAB_CURRENTS:
                    return new WeatherCurrentsFragment();
                case TAB_HOURLY:
                    return new WeatherHourlyFragment();
                case TAB_DAILY:
                    return new WeatherDailyFragment();
                default:
                    return new WeatherOverviewFragment();
            }
        }

        @Override
        public int getItemCount() {
            return TAB_TITLES.length;
        }
    }
}
