/*
 * Phone map fragment that inflates the map layout, optionally adds a banner ad, and connects the
 * animation bar to the inherited map controller. Bar events go to mapController, and the map
 * pushes progress, dates and state back through the setAnimationBar* overrides, which keeps the
 * bar and the map in step. animationBar is assigned only in onCreateView, so every method that
 * uses it relies on the view having been created first. The legend bar and the resource paddings
 * are stored in inherited fields before init() runs.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class BSMapFragment extends AdvancedMapFragment
{
    private final TextView legendTimeLeft = null;
    private final TextView legendTimeRight = null;
    /**
     * Assigned in onCreateView. The listener and the setAnimationBar* overrides all go through
     * this one instance.
     */
    private AnimationBar animationBar = null;		// the progress bar has state and date knowledge, updated from the map

    @Override
    public void checkPlaces()
    {
        super.checkPlaces();
        // Runs after the superclass check so the name reflects the places it has just processed.
        updateLocationName();
    }


    @Override
    public boolean isLapsing()
    {
        // A paused animation still counts as lapsing; any other bar state returns false.
        return (animationBar.getAnimationBarState() == AnimationBar.AnimationBarState.PLAYING || animationBar.getAnimationBarState() == AnimationBar.AnimationBarState.PAUSED);
    }

    @Override
    public void mapUpdated()
    {
        updateLocationName();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		// Cleared first so a fragment whose view is being recreated is no longer marked destroyed.
		destroyed = false;	// reset this

        // Inflate the layout for this fragment
        topView = inflater.inflate(R.layout.map, container, false);
        // Ads are set up only when a map ad key has been configured; otherwise the ad container
        // stays empty.
        if (BaronForecast.mapAdKey != null)
        {
        	setupAds(getChildFragmentManager(),BaronForecast.mapAdKey);
		}

		animationBar = ((AnimationBarView) findViewById(R.id.mapAnimationBar)).getAnimationBar();

		animationBar.setOnAnimationBarListener(new AnimationBar.AnimationBarListener()
		{
			@Override
			public void onAnimationProgressChanged(int index)
			{
				// The bar's frame index is passed straight through, so the bar and the map must
				// use the same frame numbering.
				mapController.setMapAnimationProgress(index);
			}

			@Override
			public void onNowButtonClick()
			{
				mapController.stopMapAnimation();
			}

			@Override
			public void onStateButtonClick(AnimationBar.AnimationBarState newState)
			{
				if (newState == AnimationBar.AnimationBarState.PLAYING)
				{
					mapController.startMapAnimation();
				}
				else
				{
					mapController.pauseMapAnimation();
					// After the map is paused the bar is set to PAUSED explicitly, so any
					// non-PLAYING state the button reports ends up shown as paused.
					getAnimationBar2(BSMapFragment.this).setState(AnimationBar.AnimationBarState.PAUSED);
				}
			}

		});

		legendsBarView = (LegendsBarView) topView.findViewById(R.id.mapLegendBar);
		mLegendsBar = legendsBarView.getLegendsBar();
		Resources r = getResources();
		// These padding values are read before init() so they are in place when it runs.
		mapPaddingTop = r.getDimensionPixelSize(R.dimen.map_padding_top);
		mapPaddingBottom = r.getDimensionPixelSize(R.dimen.map_padding_bottom);
		mapPaddingWithLegend = r.getDimensionPixelSize(R.dimen.map_padding_with_legend);

		// Called last, after the animation bar, the legend bar and the paddings are set.
		init();


		return topView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.mapOverlay)
        {
            // Opens the map layers screen with argument 0 and still lets the superclass see the
            // item.
            BSMapFragment.this.showMapLayersActivity(0);
        }

        return super.onOptionsItemSelected(item);
    }
    public static AnimationBar getAnimationBar2(BSMapFragment bsMapFragment) {
        return bsMapFragment.animationBar;
    }

    @Override
    public void setAnimationBarProgress(ZonedDateTime date,int progressIndex)
    {
        animationBar.setProgress(progressIndex);
        animationBar.setDate(date);
    }

	@Override
	public void setAnimationBarStartEndNowDate(ZonedDateTime start, ZonedDateTime end,ZonedDateTime now)
    {
        animationBar.setStartEndNowDate(start, end,now);
    }
    @Override
    public void setSecondaryProductText(String message) {

    }


    @Override
    public void setAnimationBarState(AnimationBar.AnimationBarState state)
    {
        animationBar.setState(state);
    }

    private void setupAds(FragmentManager fm,BSAdInfo adInfo)
	{
		String unitKey = adInfo.getAdNetworkKey();
		String size = adInfo.getAdSizeAsString();

		// compareTo is case-sensitive, so only the exact lowercase string disables ads, and the
		// size is then never used.
		if (unitKey.compareTo("none") == 0)  // explicitly 'none' here. so no ad
			return;

		Fragment adFragment = fm.findFragmentById(R.id.adContainer);

		// An ad fragment already in the container is kept, so recreating the view does not add a
		// second ad.
		if (adFragment == null)
		{

			// Create a new Fragment to be placed in the activity layout
			Bundle args = new Bundle();
			args.putString("unit", unitKey);
			args.putString("size", size);
			args.putBoolean("forceBanner", false);

			adFragment =  new AdFragment();

			adFragment.setArguments(args);
			// Add the fragment to the ad container
			FragmentTransaction uiTransaction = fm.beginTransaction();
			uiTransaction.replace(R.id.adContainer, adFragment);
			// Allowing state loss lets the commit go through even after state has been saved; the
			// cost is that the ad may be missing after a restore.
			uiTransaction.commitAllowingStateLoss();
		}
	}



	@Override
	public void setProductText(String text, int lowerBound, int upperBound)
	{
		if (legendTimeLeft != null)
		{
			// A bound of 0 marks that edge of the range as the present. For example, lowerBound 0
			// and upperBound 6 label the left side "now" and the right side future.
			if (lowerBound == 0)
			{
				legendTimeLeft.setText(getResources().getString(R.string.nowCaps));
			}
			else
			{
				legendTimeLeft.setText(getResources().getString(R.string.pastCaps));
			}
		}
		if (legendTimeRight != null)
		{
			if (upperBound == 0)
			{
				legendTimeRight.setText(getResources().getString(R.string.nowCaps));
			}
			else
			{
				legendTimeRight.setText(getResources().getString(R.string.futureCaps));
			}
		}

	}

    @Override
    public void updateLocationName()
    {
        BSCoreLocationModel location = BSActiveLocationManager.getInstance().getSelectedLocation();
        if (location == null)
        {
            return;
        }

        String name = location.getNickName();
    }
}
