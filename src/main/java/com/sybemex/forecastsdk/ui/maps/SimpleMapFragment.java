/*
 * Shows a small radar map embedded in other screens; by default its top view is made
 * non-clickable. onCreate builds the MapController and registers this fragment as its delegate.
 * onCreateView inflates the layout, and init asks the child WeatherMapFragment for its map,
 * handing it to the controller once loaded. When the controller reports the map loaded, the
 * default forecast radar product becomes the single tile layer and the map centers on the location
 * given through setLocation. onResume refreshes units, the local time zone and the controller.
 * handleMapButtonClick selects the location, then either notifies the RadarView delegate or opens
 * BSMapActivity.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileProductLayer;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileProductLayerOptions;
import com.bradanor.velocityweather.Map.WeatherMap;
import com.bradanor.velocityweather.Map.WeatherMapFragment;
import com.bradanor.velocityweather.Map.WeatherMapView;
import com.bradanor.velocityweather.UI.Animation.AnimationBar;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BSActiveLocationManager;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.interfaces.BSLocationDataSource;
import com.sybemex.forecastsdk.models.BSCoreLocationModel;
import com.sybemex.forecastsdk.models.BSWeatherLocationModel;
import com.sybemex.forecastsdk.ui.forecast.RadarView;
import com.sybemex.forecastsdk.utils.Logger;

import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class SimpleMapFragment extends Fragment implements MapControllerDelegate
{
	private static final String TAG = "BaronWx:Map";

	/**
	 * When true, onDestroyView detaches topView from its parent.
	 */
	protected static final boolean SAVE_VIEW = true;

	protected static final int MAP_LAYER_SELECTION_REQUEST = 101;
	protected static final int PLACES_CHOOSER_REQUEST = 102;

	private final boolean showMenuItems;
	private final boolean disableMapInteraction;


	public RadarView.RadarViewDelegate delegate;

	protected boolean destroyed = false;
	protected boolean extraPadding = false;

	protected MapUtils.UnitsConversion unitsConversion;

	/**
	 * localCalendar follows the device location's zone; localTimeZone caches that zone id so
	 * checkTimeZone updates the map only when it changes.
	 */
	protected final GregorianCalendar localCalendar = new GregorianCalendar();
	protected final GregorianCalendar cachedCalendar = new GregorianCalendar();
	protected String localTimeZone = null;
	protected String cachedTimeZone = null;

	protected WeatherMapFragment mapFragment = null;
	protected MapController mapController = null;
	protected int mapPaddingTop = 0;
	protected int mapPaddingBottom = 0;
	protected int mapPaddingWithLegend = 0;

	public boolean useDefaultRadarProduct = false;

    protected BSLocationDataSource dataSource;

	protected View topView;

	private BSWeatherLocationModel location;

	/**
	 * Default: menu items shown and map interaction disabled.
	 */
	public SimpleMapFragment(){
		showMenuItems = true;
		disableMapInteraction = true;
	}

	public SimpleMapFragment(boolean showMenuItems, boolean disableMapInteraction){
		this.showMenuItems = showMenuItems;
		this.disableMapInteraction = disableMapInteraction;
	}

	/**
	 * Does nothing while detached, when no location is set, or before the controller has a map.
	 */
	private void centerMapOnLocation(boolean animate)
	{
		Logger.dLog(TAG, "Attempting center map on current location", getContext());

		if (getActivity() == null)
		{
			return;
		}

		if (location != null && mapController.isMapAvailable())
		{
			// Exactly 0,0 counts as no coordinates and gives the wide zoom 3 view; any other
			// location zooms to 8.
			if(location.getLatitude() == 0 && location.getLongitude() == 0){
				// no coordinates available, show radar over the center of the USA
				mapController.panToLocation(39.82, -98.57, 3.0f, false, animate);
			}else{
				mapController.panToLocation(location.getLatitude(), location.getLongitude(), 8.0f, false,animate);
			}
		}
	}

	@Override
	public void centerMapOnCurrentLocation() {}


	/**
	 * Static entry point so outside code can reach the private click handler.
	 */
	public static void forwardMapButtonClick(SimpleMapFragment fragment, View view)
	{
		fragment.handleMapButtonClick(view);
	}


	/**
	 * Austin and Texas give "Austin, Texas", and a missing locality gives just the admin area.
	 * With both missing, the result is null.
	 */
	public static String formatAddress(Address address)
	{
		String locality = address.getLocality();
		String adminArea = address.getAdminArea();

		String formattedAddress;

		if (locality != null)
		{
			if (adminArea != null)
			{
				formattedAddress = String.format("%1$s, %2$s", locality, adminArea);
			}
			else
			{
				formattedAddress = locality;
			}
		}
		else
		{
			formattedAddress = adminArea;
		}

		return formattedAddress;
	}

	private void handleMapButtonClick(View view)
	{
		// The selection is made before either branch, so it is set whichever screen handles the
		// press.
		if(location != null){
			BSActiveLocationManager.getInstance().setSelectedLocation(location.getUuid());
		}

		if(delegate != null)
		{
			// let the radar view handle the button press
			delegate.radarViewMapButtonPressed();
		}
		else
		{
			// With no delegate, opens the full map screen from this fragment's context.
			Intent intent = new Intent(getContext(), BSMapActivity.class);
			getContext().startActivity(intent);
		}

	}

	/**
	 * Removing every TileProductLayer first keeps repeated calls, from mapLoaded and onResume,
	 * from stacking radar layers. The new layer shows the default forecast radar product at 0.9
	 * opacity, not animated.
	 */
	private void selectRadarProduct()
	{
		Logger.iLog("!SimpleMapFragment","selectRadarProduct",getContext());

		if ( ! mapController.isMapAvailable())
		{
			Logger.iLog("!SimpleMapFragment","mapController not available",getContext());
			return;
		}

		//Remove all tile product layers
        WeatherMap map = mapController.getMap();
        map.removeLayersByType(TileProductLayer.class);

		TileProductLayerOptions options = new TileProductLayerOptions(BaronForecast.getInstance().getDefaultForecastRadarProductCode(), "Mask1-Mercator", 5.0f)
				.opacity(0.9f)
				.zIndex(0.4f)
				.animated(false);

		mapController.getMap().addLayer(TileProductLayer.class, options);
	}

    /**
     * Resets the calendar's zone and returns true only when the id differs from the cached one; a
     * null id falls back to the device default, but only if something was cached. For example,
     * "America/Chicago" with nothing cached sets that zone and returns true, while the same id
     * again returns false. The caller must store the new id itself.
     */
    public static boolean updateTimeZone(Calendar calendar,String tz, String currentTimeZone)
    {
        boolean needsUpdate = false;
        if (tz == null)
        {
            if(currentTimeZone != null)
            {
                needsUpdate = true;
                calendar.setTimeZone(TimeZone.getDefault());
            }
        }
        else
        {
            if(!tz.equals(currentTimeZone))
            {
                needsUpdate=true;
                calendar.setTimeZone(TimeZone.getTimeZone(tz));
            }
        }

        return needsUpdate;
    }

    /**
     * Same rule with a TimeZone object, compared by its id.
     */
    public static boolean updateTimeZone(Calendar calendar,TimeZone tz, String currentTimeZone)
    {
        boolean needsUpdate = false;
        if (tz == null)
        {
            if(currentTimeZone != null)
            {
                needsUpdate = true;
                calendar.setTimeZone(TimeZone.getDefault());
            }
        }
        else
        {
            // The zone id is compared with the cached id, so the zone resets only when it changed.
            if(!tz.getID().equals(currentTimeZone))
            {
                needsUpdate=true;
                calendar.setTimeZone(tz);
            }
        }

        return needsUpdate;
    }

    /**
     * Returns whether a requested pan was applied; checkPlaces calls it only once the map is
     * available.
     */
    public boolean checkMapAutoPan(){
        if(BaronForecast.getInstance().isMapAutoPanRequested()){
            double lat = BaronForecast.getInstance().getMapAutoPanLat();
            double lon = BaronForecast.getInstance().getMapAutoPanLon();
            mapController.panToLocation(lat, lon, -1.0f);
            return true;
        }

        return false;
    }

    public void checkPlaces()
    {
        if(mapController.isMapAvailable())
        {
            checkMapAutoPan();
        }
    }

    public boolean isSimple(){
        return true;
    }

    /**
     * An explicit data source takes precedence over the device manager's location; with no
     * location, nothing changes.
     */
    public void checkTimeZone()
    {
        BSCoreLocationModel location = null;
        if(dataSource != null)
        {
            location = dataSource.getDeviceLocation();
        }
        else
        {
            location        = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
        }

        if(location != null)
        {
            TimeZone tz = location.getTimezone();
            // The zone id is both the cache key and the value given to TimeZone.getTimeZone.
            String displayName = tz.getID();

            // The id is cached and the map refreshed only when the zone changed, passing whether
            // this fragment is currently added.
            if(updateTimeZone(localCalendar,displayName,localTimeZone))
            {
                localTimeZone = displayName;
                mapController.updateMap(isAdded());
            }
        }
    }

	/**
	 * A no-op before onCreateView has set topView.
	 */
	public void disableMapInteraction()
    {
        if(topView != null)
		    topView.setClickable(false);
    }



    /**
     * Valid only after onCreateView has set topView.
     */
    public View findViewById(int id)
    {
        return topView.findViewById(id);
    }

	/**
	 * Acts only when the weather_map_fragment child is a WeatherMapFragment. The map arrives
	 * asynchronously, and mapController, created in onCreate, receives it in the callback.
	 */
	public void init(){
        Fragment fragmentLocBall = getChildFragmentManager().findFragmentById(R.id.weather_map_fragment);

        if(fragmentLocBall instanceof WeatherMapFragment)
        {
            mapFragment = (WeatherMapFragment)fragmentLocBall;
            mapFragment.getWeatherMapAsync(new WeatherMapView.OnWeatherMapReadyCallback() {
                @Override
                public void onWeatherMapLoaded(WeatherMap weatherMap) {
                    mapController.initMap(weatherMap);
                }

                @Override
                public void onWeatherMapFailedLoading(Error error) {

                }
            });
            updateProductIndicators();
        }
    }

	/**
	 * SCREENLAYOUT_SIZE_LARGE and XLARGE count as tablets; small and normal sizes do not.
	 */
	public boolean isTablet(Context context)
	{
        Configuration config = context.getResources().getConfiguration();
		int screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	@Override
	public void legendLoaded()
	{
		// intentionally blank
	}


	@Override
	public void mapLoaded()
	{
		// Adds the radar layer first, then centers with animation.
		selectRadarProduct();
		centerMapOnLocation(true);
	}


	@Override
	public void mapUpdated()
	{
		Logger.iLog("!SimpleMapFragment","mapUpdated",getContext());

	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Logger.iLog("!SimpleMapFragment", "onCreate",getContext());

		// Created here, before onCreateView, because init's map callback and every later lifecycle
		// method use it.
		mapController = new MapController(getContext(), isSimple());
		mapController.delegate = this;

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears other items so only map_options remain when menu items are enabled.
		if(showMenuItems) {
			// replace any existing items with the map options
			menu.clear();
			inflater.inflate(R.menu.map_options, menu);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without attaching; the container attaches the returned view.
		topView = inflater.inflate(R.layout.simple_map, container, false);
		init();

		ImageView transparentImageView =(ImageView)topView.findViewById(R.id.transparent_image_view);
		transparentImageView.setOnClickListener(new FragmentClickListener(3,this));

		if (disableMapInteraction)
		{
			this.disableMapInteraction();
		}

		return topView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		Logger.iLog("!SimpleMapFragment","onDestroy",getContext());

		// Releases the controller before marking this fragment destroyed.
		mapController.destroy();
		destroyed = true;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Removes topView from its parent if it still has one.
		if (SAVE_VIEW && topView != null)
		{
			ViewGroup parent = (ViewGroup)topView.getParent();

			if (parent != null)
			{
				parent.removeView(topView);
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Logger.iLog("!SimpleMapFragment", "onPause",getContext());
		
		mapController.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Logger.iLog("!SimpleMapFragment","onResume",getContext());
		// Refreshed on each resume so a units change made elsewhere takes effect: Standard gives
		// English conversion, anything else metric.
		if(BaronForecast.getInstance().getUnits() == BaronForecast.BSForecastUnits.Standard)
		{
			unitsConversion = MapUtils.ENGLISH_UNITS_CONVERSION;
		}
		else
		{
			unitsConversion = MapUtils.METRIC_UNITS_CONVERSION;
		}

        checkTimeZone();

		mapController.onResume();

		// When set, the radar layer is rebuilt on every resume.
		if (useDefaultRadarProduct)
		{
			selectRadarProduct();
		}
    }

    public void setDataSource(BSLocationDataSource dataSource)
    {
        this.dataSource = dataSource;
    }


	public void setLocation(BSWeatherLocationModel loc)
	{
		setLocation(loc, true);
	}

	/**
	 * Stores the location before centering, so if the map is not ready yet, mapLoaded can still
	 * center on it later.
	 */
	public void setLocation(BSWeatherLocationModel loc, boolean animate)
	{
		location = loc;
		centerMapOnLocation(animate);
	}

	@Override
	public void setAnimationBarProgress(ZonedDateTime zd, int progress)
	{
		// intentionally blank
	}


	@Override
	public void setAnimationBarStartEndNowDate(ZonedDateTime localStartTime, ZonedDateTime localEndTime, ZonedDateTime localNowTime)
	{
		// intentionally blank
	}


	@Override
	public void setAnimationBarState(AnimationBar.AnimationBarState state)
	{
		// intentionally blank
	}

    @Override
    public void updateProductIndicators(){
	    Logger.iLog("!SimpleMapFragment","updateProductIndicators",getContext());

    }

}
