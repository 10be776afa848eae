/*
 * Drives the map screen's widgets on top of AdvancedMapboxFragment. onCreateView inflates the
 * layout, hooks up the layer button, an optional ad, the animation bar and the legends bar, reads
 * the map paddings, and then calls init(). Animation bar events are forwarded to mapController,
 * and the controller pushes progress, dates and state back through the setAnimationBar overrides.
 * onViewCreated then attaches listeners that turn system-bar and cutout insets into margins.
 * animationBar, activeLayerBtn and legendsBarView are assigned only in onCreateView, so the
 * methods that use them require the view to exist.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bradanor.velocityweather.UI.Animation.AnimationBar;
import com.bradanor.velocityweather.UI.Animation.AnimationBarView;
import com.bradanor.velocityweather.UI.LegendsBar.LegendsBarView;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.models.BSAdInfo;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.ui.ads.AdFragment;

import java.time.ZonedDateTime;

public class BSMapboxFragment extends AdvancedMapboxFragment {

    /**
     * Kept hidden until updateActiveLayerBtn finds a displayed product; tapping it opens the layer
     * chooser.
     */
    private Button activeLayerBtn;

    private final TextView legendTimeLeft = null;
    private final TextView legendTimeRight = null;
    private AnimationBar animationBar = null;

    /**
     * Sets the ad container's bottom, left and right margins from the system-bar and cutout
     * insets. For example, a 48px navigation bar gives a 48px bottom margin. The view's layout
     * params must be MarginLayoutParams, or the cast throws.
     */
    static WindowInsetsCompat applyBottomHorizontalInsetMargins(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        mlp.bottomMargin = systemBars.bottom;
        mlp.leftMargin = systemBars.left;
        mlp.rightMargin = systemBars.right;

        view.setLayoutParams(mlp);

        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Applied to the animation bar so its sides clear cutouts and side navigation bars; the top
     * and bottom margins are left as they are.
     */
    static WindowInsetsCompat applyHorizontalInsetMargins(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.leftMargin = systemBars.left;
        mlp.rightMargin = systemBars.right;
        view.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Applied to the legends bar, with the same left and right margins as the animation bar.
     */
    static WindowInsetsCompat applySideInsetMargins(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.leftMargin = systemBars.left;
        mlp.rightMargin = systemBars.right;
        view.setLayoutParams(mlp);

        return WindowInsetsCompat.CONSUMED;
    }

    private void showMapLayers(View unused) {
        showMapLayersActivity(0);
    }

    /**
     * Takes the fragment instance so the static method can read the display density. 8dp is
     * converted with rounding: at density 2.75, 8 × 2.75 + 0.5 = 22.5, which truncates to 22px.
     * With a 0 left inset the left margin is then 22px.
     */
    static WindowInsetsCompat applyLeftInsetWithPadding(BSMapboxFragment instance, View view, WindowInsetsCompat insets) {

        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        int paddingPx = (int) (8 * instance.getResources().getDisplayMetrics().density + 0.5f); // 8dp to px
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.leftMargin = systemBars.left + paddingPx;

        view.setLayoutParams(mlp);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * An ad network key of "none" turns ads off. The key must be non-null because compareTo is
     * called on it.
     */
    private void setupAds(FragmentManager fm, BSAdInfo adKey) {
        String adNetwork = adKey.getAdNetworkKey();
        String adSize = adKey.getAdSizeAsString();
        if (0 == adNetwork.compareTo("none")) {
            return;
        }

        // Child fragments are restored after view recreation, so the existing ad fragment is
        // reused rather than stacked.
        Fragment adFragment = fm.findFragmentById(R.id.adContainer);
        // Only add the ad fragment if it isn't there yet
        if (adFragment == null) {
            Bundle args = new Bundle();
            args.putString("unit", adNetwork);
            args.putString("size", adSize);
            args.putBoolean("forceBanner", false);
            adFragment = new AdFragment();
            adFragment.setArguments(args);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.adContainer, adFragment);
            // Allowing state loss lets the commit go through even if it runs after the fragment's
            // state was saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void checkPlaces() {
        // After the base class checks places, the location label is refreshed.
        super.checkPlaces();
        updateLocationName();
    }

    @Override
    public boolean isLapsing() {
        // Both playing and paused count as lapsing; only the state reached by the Now button falls
        // outside this.
        return animationBar.getAnimationBarState() == AnimationBar.AnimationBarState.PLAYING
                || animationBar.getAnimationBarState() == AnimationBar.AnimationBarState.PAUSED;
    }

    @Override
    public void mapUpdated() {
        // onMapUpdated also refreshes the layer button, so both the button and the location name
        // update.
        onMapUpdated();
        updateLocationName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every view creation so the base class treats the new view as live.
        destroyed = false;
        topView = inflater.inflate(R.layout.mapbox, container, false);

        activeLayerBtn = topView.findViewById(R.id.activeLayerBtn);
        activeLayerBtn.setVisibility(View.GONE);
        activeLayerBtn.setOnClickListener((view) -> {
            showMapLayers(view);
        });

        // Setup ad fragment
        if (BaronForecast.mapAdKey != null) {
            setupAds(getChildFragmentManager(), BaronForecast.mapAdKey);
        }

        // Initialize animation bar
        AnimationBarView mAnimationBar = (AnimationBarView) findViewById(R.id.mapAnimationBar);
        animationBar = mAnimationBar.getAnimationBar();
        animationBar.setOnAnimationBarListener(new AnimationBar.AnimationBarListener() {

            @Override
            public void onAnimationProgressChanged(int value) {
                mapController.setMapAnimationProgress(value);
            }

            @Override
            public void onNowButtonClick() {
                mapController.stopMapAnimation();
            }

            @Override
            public void onStateButtonClick(AnimationBar.AnimationBarState state) {
                // Any state other than PLAYING pauses the animation and then forces the bar into
                // PAUSED so the bar and the map stay in step.
                if (state == AnimationBar.AnimationBarState.PLAYING) {
                    mapController.startMapAnimation();
                } else {
                    mapController.pauseMapAnimation();
                    animationBar.setState(AnimationBar.AnimationBarState.PAUSED);
                }
            }
        });


        // "legendsBarView" here is a view that forwards to "mLegendsBar"
        legendsBarView = topView.findViewById(R.id.mapLegendBar);
        mLegendsBar = legendsBarView.getLegendsBar();
        Resources res = getResources();
        // These paddings are read before init() so the base class can use them when it sets up the
        // map.
        mapPaddingTop = res.getDimensionPixelSize(R.dimen.map_padding_top);
        mapPaddingBottom = res.getDimensionPixelSize(R.dimen.map_padding_bottom);
        mapPaddingWithLegend = res.getDimensionPixelSize(R.dimen.map_padding_with_legend);

        // Runs last, after the views, listeners and paddings it may rely on are in place.
        init();

        return topView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMapUpdated() {
        super.onMapUpdated();
        // Follows the base update so the button shows the product chosen there.
        updateActiveLayerBtn();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the layer chooser the same way the layer button does, and reports the item as
        // handled.
        if (id == R.id.mapOverlay) {
            showMapLayersActivity(0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroupCompat.installCompatInsetsDispatch(view.findViewById(R.id.main));

        // The lambda captures this so the static helper can read the fragment's display density.
        ViewCompat.setOnApplyWindowInsetsListener(
                activeLayerBtn,
                (v, insets) -> applyLeftInsetWithPadding(this, v, insets)
        );

        // Apply insets to the animation bar
        View animBar = findViewById(R.id.mapAnimationBar);
        ViewCompat.setOnApplyWindowInsetsListener(
                animBar,
                BSMapboxFragment::applyHorizontalInsetMargins
        );

        // Apply insets to legends bar
        ViewCompat.setOnApplyWindowInsetsListener(
                legendsBarView,
                BSMapboxFragment::applySideInsetMargins
        );

        View adContainer = findViewById(R.id.adContainer);
        ViewCompat.setOnApplyWindowInsetsListener(
                adContainer,
                BSMapboxFragment::applyBottomHorizontalInsetMargins
        );
    }

    @Override
    public void setAnimationBarProgress(ZonedDateTime localTime, int progress) {
        // Progress is set before the date, so both reflect the same animation frame.
        animationBar.setProgress(progress);
        animationBar.setDate(localTime);
    }

    @Override
    public void setAnimationBarStartEndNowDate(ZonedDateTime startDate, ZonedDateTime endDate, ZonedDateTime nowDate) {
        animationBar.setStartEndNowDate(startDate, endDate, nowDate);

    }

    @Override
    public void setAnimationBarState(AnimationBar.AnimationBarState state) {
        animationBar.setState(state);
    }

    @Override
    public void setProductText(String title, int pastIcon, int futureIcon) {
        if (legendTimeLeft != null) {
            if (pastIcon == 0) {
                legendTimeLeft.setText(getResources().getString(R.string.nowCaps));
            } else {
                legendTimeLeft.setText(getResources().getString(R.string.pastCaps));
            }
        }
        if (legendTimeRight != null) {
            if (futureIcon == 0) {
                legendTimeRight.setText(getResources().getString(R.string.nowCaps));
            } else {
                legendTimeRight.setText(getResources().getString(R.string.futureCaps));
            }
        }
    }

    public void updateActiveLayerBtn() {
        // The button is hidden when no product is displayed or the product has no display name.
        MapProductEntry layer = mapController.getDisplayedProduct();
        String name = layer != null ? layer.displayName : null;
        View btnView = activeLayerBtn;
        if (name == null) {
            btnView.setVisibility(View.GONE);
        } else {
            btnView.setVisibility(View.VISIBLE);
            activeLayerBtn.setText(name);
        }
    }

    @Override
    public void updateLocationName() {
        // Returns early when nothing is selected.
        BSCoreLocationModel selectedLoc = BSActiveLocationManager.getInstance().getSelectedLocation();
        if (selectedLoc == null) {
            return;
        }

        String locationName = selectedLoc.getNickName();
    }

    @Override
    public void setSecondaryProductText(String productName) {
    }

}
