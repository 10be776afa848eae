/*
 * Tablet map fragment that inflates its layout once and reuses it, connects the animation bar to
 * the inherited map controller, and shows the product and place names in overlay views owned by
 * the activity. Those overlay views are looked up in onResume and cleared in onPause. Text that
 * arrives in between is kept in productName and applied on the next resume. For weather pins,
 * checkWeather compares each location's condition icon with the one last recorded. The colored pin
 * graphics for an icon are composed on a background thread, cached in weatherPinGraphics by
 * drawable id, and marked loaded when done.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.velocityweather.Core.Models.Observation.Condition;
import com.bradanor.velocityweather.UI.Animation.AnimationBar;
import com.bradanor.velocityweather.UI.Animation.AnimationBarView;
import com.bradanor.velocityweather.UI.LegendsBar.LegendsBarView;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSLocationModel;
import com.sybemex.forecastsdk.ui.maps.pins.PlacePin;
import com.sybemex.forecastsdk.utils.ImageUtil;
import com.sybemex.forecastsdk.utils.Logger;
import com.sybemex.forecastsdk.utils.Util;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.Objects;

public class BSMapFragment_Tablet extends AdvancedMapFragment
{
    private static final String TAG = "BaronWx:MapTablet";
    /**
     * Keyed by weather icon drawable id. An entry is added before its bitmaps exist, so callers
     * must check loaded before using it.
     */
    private final SparseArray<WeatherPinGraphic> weatherPinGraphics = new SparseArray<>();
    /**
     * This view and locationNameView belong to the activity's overlay and are non-null only
     * between onResume and onPause.
     */
    private TextView productNameView = null;
    private TextView locationNameView = null;
    /**
     * Holds the last product text so it survives the pause gap and is restored on resume.
     */
    private String productName = null;
    private AnimationBar animationBar = null;		// the progress bar has state and date knowledge, updated from the map
    private boolean paused = true;

    @Override
    public void checkPlaces()
    {
        super.checkPlaces();
        // The location view is null while paused, so the name is pushed only when resumed;
        // onResume sets it again in any case.
        if (locationNameView != null)
        {
            locationNameView.setText(getPlaceName());
        }
    }


    public static class WeatherPin extends PlacePin
    {
        /**
         * -1 marks that no icon has been computed yet, so the first check always reports a change.
         */
        int iconID = -1;
        /**
         * Stays false until something marks the icon as shown, so checkWeather keeps reporting an
         * update until then.
         */
        boolean correctIconShown = false;

        public WeatherPin(BSLocationModel loc)
        {
            super(loc);
        }
    }



    public static class WeatherPinGraphic
    {
        /**
         * Descriptors built by createPinIcon, one per pin color. orange is built from the yellow
         * pin drawable.
         */
        BitmapDescriptor red;
        BitmapDescriptor blue;
        BitmapDescriptor orange;
        Bitmap redBitmap;
        Bitmap blueBitmap;
        Bitmap orangeBitmap;
        /**
         * Set on the UI thread in onPostExecute, and only when all three descriptors were built.
         */
        boolean loaded = false;
        boolean usedFlag;

        /**
         * Private, so only the enclosing fragment creates instances.
         */
        private WeatherPinGraphic()
        {
        }

        /**
         * Recycles each non-null bitmap and leaves the descriptors as they are.
         */
        public void recycle()
        {
            if (blueBitmap != null)
            {
                blueBitmap.recycle();
            }
            if (redBitmap != null)
            {
                redBitmap.recycle();
            }
            if (orangeBitmap != null)
            {
                orangeBitmap.recycle();
            }
        }
    }


    private boolean checkWeather(WeatherPin weatherPin)
    {
        // do we need to update?
        final Condition condition = weatherPin.loc.getCondition();

        // With no condition or weather code there is nothing to draw, so the pin is left as it is.
        if (condition == null || condition.weatherCodeValue == null)
        {
            return false;
        }
        // The second argument is true at night, so the same weather code can map to a day icon or
        // a night icon.
        final int weatherIconID = ImageUtil.getSybeMexIcon(condition.weatherCodeValue, !condition.daylight);
        Logger.wLog(TAG, String.format(Locale.US, "iconID == %1$d", weatherIconID), getContext());
        // Example: a new pin with iconID -1 reports true and records the new id. A later check
        // with the same id reports true again while correctIconShown is still false. Once it is
        // true, only a different id reports a change.
        if (weatherIconID != weatherPin.iconID || !weatherPin.correctIconShown)
        {
            weatherPin.iconID = weatherIconID;
            weatherPin.correctIconShown = false;
            return true;
        }

        return false;
    }

    @Override
    public void setLegendImage(int id)
    {

    }

    private Bitmap getBitmap(Resources res, int id)
    {
        // Only a BitmapDrawable yields a bitmap; any other drawable type gives null, which callers
        // treat as missing.
        Drawable dr = res.getDrawable(id);
        Bitmap bitmap = null;
        if (dr instanceof BitmapDrawable)
        {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) dr;
            bitmap = bitmapDrawable.getBitmap();
        }

        return bitmap;

    }



    private String getPlaceName()
    {
        BSCoreLocationModel deviceLocation = BSActiveLocationManager.getInstance().getSelectedLocation();
        if (deviceLocation == null)
        {
            // Fallback label used when no location is selected.
            return "Current location";
        }
        else
        {
            return deviceLocation.getNickName();
        }
    }

    private void loadWeatherPinGraphics(final int resID)
    {
        final WeatherPinGraphic graphic = new WeatherPinGraphic();
        final Resources res = getResources();
        // Registered before the background work starts, so a repeat request for the same id finds
        // an entry whose loaded flag is still false.
        weatherPinGraphics.put(resID, graphic);
        Logger.wLog("test", String.format(Locale.US, "Loading graphics for %1$d", resID), getContext());

        // build the colored pin icons off the UI thread
        new AsyncTask<Void, Void, WeatherPinGraphic>()
        {
            @Override
            public WeatherPinGraphic doInBackground(Void... params)
            {
                Bitmap weatherIcon = getBitmap(res, resID);
                if (weatherIcon == null)
                {
                    // If the weather icon is not a bitmap the task returns null and the entry
                    // stays unloaded.
                    return null;
                }
                try
                {
                    Bitmap redPin = getBitmap(res, R.drawable.wxmap_pin_red);
                    // requireNonNull throws NullPointerException if the pin drawable yields no
                    // bitmap.
                    Objects.requireNonNull(redPin);
                    graphic.red = createPinIcon(weatherIcon, redPin);
                    Bitmap bluePin = getBitmap(res, R.drawable.wxmap_pin_blue);
                    Objects.requireNonNull(bluePin);
                    graphic.blue = createPinIcon(weatherIcon, bluePin);
                    Bitmap yellowPin = getBitmap(res, R.drawable.wxmap_pin_yellow);
                    Objects.requireNonNull(yellowPin);
                    graphic.orange = createPinIcon(weatherIcon, yellowPin);
                    graphic.usedFlag = true;
                    return graphic;
                }
                catch (Resources.NotFoundException e)
                {
                    Logger.wLog(TAG, e.getMessage(), getContext());
                    return null;
                }
            }

            @Override
            public void onPostExecute(WeatherPinGraphic result)
            {
                if (result != null)
                {
                    // loaded flips on the UI thread, after all three descriptors were assigned in
                    // the background.
                    result.loaded = true;
                    Logger.wLog(TAG, String.format(Locale.US, "Finished loading graphics for %1$d", resID), getContext());
                }
            }
        }.execute();
    }

    // draws the weather icon into the upper left part of a copy of the pin bitmap
    public BitmapDescriptor createPinIcon(Bitmap icon, Bitmap pin)
    {
        // The pin is copied as a mutable ARGB_8888 bitmap because a Canvas can only draw into a
        // mutable bitmap, and the shared resource bitmap stays untouched.
        Bitmap result = pin.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Rect src = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        float width = pin.getWidth();
        float height = pin.getHeight();
        // The whole icon is scaled into a box from 14.4% to 50% of the pin width and from 17.3% to
        // 60% of its height. For a 100x200 pin that is RectF(14.4, 34.6, 50, 120).
        canvas.drawBitmap(icon, src, new RectF(0.144F * width, 0.173F * height, width * 0.5F, height * 0.6F), null);
        return BitmapDescriptorFactory.fromBitmap(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this the fragment's menu callbacks are not called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {
        // Clears items already in the menu, such as the host activity's, so only the tablet
        // options show.
        menu.clear();
        inflater.inflate(R.menu.tablet_map_options, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		destroyed = false;	// reset this

		// A view that already exists is returned as is, which skips the listener setup and init,
		// so they run only once per instance.
		if (topView != null)
		{
			return topView;
		}

        // Inflate the layout for this fragment
        topView = inflater.inflate(R.layout.tablet_map, container, false);

		animationBar = ((AnimationBarView) findViewById(R.id.mapAnimationBar)).getAnimationBar();

		animationBar.setOnAnimationBarListener(new AnimationBar.AnimationBarListener()
		{
			@Override
			public void onAnimationProgressChanged(int index)
			{
				// Passes the bar's frame index to the map unchanged.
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
					// After the map is paused the bar is forced to PAUSED so the two match.
					getAnimationBar3(BSMapFragment_Tablet.this).setState(AnimationBar.AnimationBarState.PAUSED);
				}
			}

		});

		LegendsBarView legendView = (LegendsBarView) topView.findViewById(R.id.mapLegendBar);
		mLegendsBar = legendView.getLegendsBar();

		// Called once the animation bar and the legend bar are in place.
		init();

		return topView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.mapOverlay)
        {
        	showMapLayersActivity(0);
        }
        else if (id == R.id.mapLocations)
        {
	        // The places chooser opens from this menu item and also from a tap on the overlay set
	        // up in onResume.
	        showPlacesChooser();
        }

        return super.onOptionsItemSelected(item);
    }

    public static AnimationBar getAnimationBar3(BSMapFragment_Tablet bsMapFragment) {
        return bsMapFragment.animationBar;
    }



    @Override
    public void onPause()
    {
        super.onPause();

        paused = true;
        // Hides the activity's places overlay. The view references are then dropped, so later text
        // updates only touch productName.
        Util.hidePlacesButton((AppCompatActivity) getActivity());
        productNameView = null;
        locationNameView = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        paused = false;
        // The returned overlay container holds both name views, and a tap anywhere on it opens the
        // places chooser.
        View overlayControls = Util.showPlacesButton((AppCompatActivity) getActivity());
        locationNameView = overlayControls.findViewById(R.id.locationManagerButton);
        productNameView = overlayControls.findViewById(R.id.productName);
        overlayControls.setOnClickListener(v -> showPlacesChooser());

        locationNameView.setText(getPlaceName());

        if (productName != null)
        {
            // Restores product text that arrived while the views were detached.
            productNameView.setText(productName);
        }
        productNameView.setVisibility(View.VISIBLE);
    }

	@Override
	public void setAnimationBarProgress(ZonedDateTime date,int progressIndex)
    {
        animationBar.setProgress(progressIndex);
        // The frame index and its date are applied together from a single map update.
        animationBar.setDate(date);
    }

	@Override
	public void setAnimationBarState(AnimationBar.AnimationBarState state)
    {
        animationBar.setState(state);
    }

    @Override
    public void setSecondaryProductText(String newPlacesText)
    {

    }

    @Override
    public void setProductText(String text, int lowerBound, int upperBound)
    {
        // Stored even while paused so onResume can show it; the bounds are not used on tablet.
        productName = text;
        if (productNameView != null)
        {
            productNameView.setText(text);
        }
    }

    @Override
    public void updateLocationName()
    {
    }

}
