/*
 * The Mapbox twin of SimpleMapFragment and the base of the Mapbox weather map screens. It owns the
 * MapboxController and is its delegate; init() finds the WeatherMapboxFragment (id
 * weather_mapbox_fragment) in the view and hands its map to the controller once it is ready. On
 * its own it is the small radar map of the home map tile: a map with the SDK's default radar
 * product (useDefaultRadarProduct), centred on the location set with setLocation, under a
 * transparent overlay that opens the full map (BSMapboxActivity, or the radar view delegate) on a
 * tap. Its view is built in code: the map fragment's container and the overlay. The full map
 * screens (BSMapboxFragment) inflate their own layout instead.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.MutableLiveData;

import com.bradanor.velocityweather.Mapbox.Layers.Nexrad.NexradLayer;
import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayer;
import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayerOptions;
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.bradanor.velocityweather.Mapbox.WeatherMapboxFragment;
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

public class SimpleMapboxFragment extends Fragment implements MapControllerDelegate
{
	private static final String TAG = "BaronWx:Mapbox";

	/**
	 * When true, onDestroyView detaches topView from its parent so the same view can be attached
	 * again later.
	 */
	protected static final boolean SAVE_VIEW = true;

	/**
	 * The Nexrad layer MapboxProductController has on the map for a radar product, or null when
	 * the shown product is not a radar one.
	 */
	public static final MutableLiveData<NexradLayer> nexradLayerLiveData = new MutableLiveData<>();

	private final boolean showMenuItems;
	private final boolean disableMapInteraction;

	public RadarView.RadarViewDelegate delegate;

	public boolean useDefaultRadarProduct = false;

	/**
	 * Set when onCreateView built this class's own view, whose map fragment onViewCreated adds.
	 */
	private boolean ownView = false;

	protected boolean destroyed = false;
	protected boolean extraPadding = false;

	protected final GregorianCalendar localCalendar = new GregorianCalendar();
	protected final GregorianCalendar cachedCalendar = new GregorianCalendar();
	protected String localTimeZone = null;
	protected String cachedTimeZone = null;

	protected MapboxController mapController = null;
	protected int mapPaddingTop = 0;
	protected int mapPaddingBottom = 0;
	protected int mapPaddingWithLegend = 0;

	protected BSLocationDataSource dataSource;

	protected View topView;

	private BSWeatherLocationModel location;

	public SimpleMapboxFragment()
	{
		showMenuItems = true;
		disableMapInteraction = true;
	}

	public SimpleMapboxFragment(boolean showMenuItems, boolean disableMapInteraction)
	{
		this.showMenuItems = showMenuItems;
		this.disableMapInteraction = disableMapInteraction;
	}

	/**
	 * Pans to the location at zoom 8, or to the middle of the USA at zoom 3 when it has no
	 * coordinates (0,0). The camera is not stored, so the full map keeps its own position.
	 */
	private void centerMapOnLocation(boolean animate)
	{
		if (getActivity() == null)
		{
			return;
		}

		if (location != null && mapController.isMapAvailable())
		{
			if (location.getLatitude() == 0 && location.getLongitude() == 0)
			{
				mapController.panToLocation(false, 39.82, -98.57, 3.0f, false, animate);
			}
			else
			{
				mapController.panToLocation(false, location.getLatitude(), location.getLongitude(), 8.0f, false, animate);
			}
		}
	}

	public static void forwardMapButtonClick(SimpleMapboxFragment fragment, View view)
	{
		fragment.handleMapButtonClick(view);
	}

	private void handleMapButtonClick(View view)
	{
		if (location != null)
		{
			// The full map starts from the location this map shows.
			BSActiveLocationManager.getInstance().setSelectedLocation(location.getUuid());
		}

		if (delegate != null)
		{
			delegate.radarViewMapButtonPressed();
		}
		else
		{
			startActivity(new Intent(getContext(), BSMapboxActivity.class));
		}
	}

	/**
	 * Replaces the map's tile products with the SDK's default radar product, still and slightly
	 * see-through.
	 */
	private void selectRadarProduct()
	{
		if (!mapController.isMapAvailable())
		{
			return;
		}

		WeatherMapbox map = mapController.getMap();
		map.removeLayersByType(TileProductLayer.class);

		TileProductLayerOptions options = new TileProductLayerOptions(BaronForecast.getInstance().getDefaultForecastRadarProductCode(), "Mask1-Mercator", 0.9f)
				.animated(false);
		map.addLayer(TileProductLayer.class, options);
	}

	/**
	 * Returns true only when the calendar's zone changed. A null tz resets to the device default,
	 * but only if a zone was previously set.
	 */
	public static boolean updateTimeZone(Calendar calendar, String tz, String currentTimeZone)
	{
		boolean needsUpdate = false;
		if (tz == null)
		{
			if (currentTimeZone != null)
			{
				needsUpdate = true;
				calendar.setTimeZone(TimeZone.getDefault());
			}
		}
		else
		{
			if (!tz.equals(currentTimeZone))
			{
				needsUpdate = true;
				calendar.setTimeZone(TimeZone.getTimeZone(tz));
			}
		}

		return needsUpdate;
	}

	/**
	 * Same as the String form, comparing the zone's id with currentTimeZone.
	 */
	public static boolean updateTimeZone(Calendar calendar, TimeZone tz, String currentTimeZone)
	{
		boolean needsUpdate = false;
		if (tz == null)
		{
			if (currentTimeZone != null)
			{
				needsUpdate = true;
				calendar.setTimeZone(TimeZone.getDefault());
			}
		}
		else
		{
			if (!tz.getID().equals(currentTimeZone))
			{
				needsUpdate = true;
				calendar.setTimeZone(tz);
			}
		}

		return needsUpdate;
	}

	/**
	 * Pans to the spot BaronForecast was asked to show, keeping the zoom; true when there was one.
	 */
	public boolean checkMapAutoPan()
	{
		if (BaronForecast.getInstance().isMapAutoPanRequested())
		{
			double lat = BaronForecast.getInstance().getMapAutoPanLat();
			double lon = BaronForecast.getInstance().getMapAutoPanLon();
			mapController.panToLocation(false, lat, lon, -1.0f);
			return true;
		}

		return false;
	}

	public void checkPlaces()
	{
		if (mapController.isMapAvailable())
		{
			checkMapAutoPan();
		}
	}

	public boolean isSimple()
	{
		return true;
	}

	/**
	 * Follows the device location's time zone; the products are redrawn only when it changed.
	 */
	public void checkTimeZone()
	{
		BSCoreLocationModel location;
		if (dataSource != null)
		{
			location = dataSource.getDeviceLocation();
		}
		else
		{
			location = BSDeviceManager.getInstance().getValidAndUserEnabledDeviceLocation();
		}

		if (location != null && location.getTimezone() != null)
		{
			String zoneId = location.getTimezone().getID();

			if (updateTimeZone(localCalendar, zoneId, localTimeZone))
			{
				localTimeZone = zoneId;
				mapController.updateMap(isAdded());
			}
		}
	}

	public void disableMapInteraction()
	{
		if (topView != null)
			topView.setClickable(false);
	}

	public View findViewById(int id)
	{
		return topView.findViewById(id);
	}

	/**
	 * Hands the map of the layout's WeatherMapboxFragment to the controller once it is ready;
	 * without that fragment the map never loads.
	 */
	public void init()
	{
		Fragment fragment = getChildFragmentManager().findFragmentById(R.id.weather_mapbox_fragment);

		if (fragment instanceof WeatherMapboxFragment)
		{
			((WeatherMapboxFragment) fragment).getWeatherMapboxAsync(weatherMapbox -> {
				if (mapController != null)
				{
					mapController.initMap(weatherMapbox);
				}
			});
			updateProductIndicators();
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

	public void setLocation(BSWeatherLocationModel loc, boolean animate)
	{
		location = loc;
		centerMapOnLocation(animate);
	}

	@Override
	public void centerMapOnCurrentLocation()
	{
	}

	@Override
	public void legendLoaded()
	{
		// intentionally blank
	}

	@Override
	public void mapLoaded()
	{
		if (useDefaultRadarProduct)
		{
			selectRadarProduct();
		}
		centerMapOnLocation(true);
	}

	/**
	 * The controller's product update clears the tile products, so the default radar product is
	 * put back.
	 */
	@Override
	public void mapUpdated()
	{
		Logger.iLog("!SimpleMapboxFragment", "mapUpdated", getContext());
		if (useDefaultRadarProduct)
		{
			selectRadarProduct();
		}
	}

	@Override
	public void updateProductIndicators()
	{
		Logger.iLog("!SimpleMapboxFragment", "updateProductIndicators", getContext());
	}

	@Override
	public void setAnimationBarProgress(ZonedDateTime date, int progress)
	{
		// intentionally blank
	}

	@Override
	public void setAnimationBarStartEndNowDate(ZonedDateTime startDate, ZonedDateTime endDate, ZonedDateTime nowDate)
	{
		// intentionally blank
	}

	@Override
	public void setAnimationBarState(AnimationBar.AnimationBarState state)
	{
		// intentionally blank
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The controller is created in onCreate, before onCreateView and onResume use it, and it
		// is destroyed in onDestroy.
		mapController = new MapboxController(getContext(), isSimple());
		mapController.delegate = this;

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		if (showMenuItems)
		{
			// replace any existing items with the map options
			menu.clear();
			inflater.inflate(R.menu.map_options, menu);
		}
	}

	/**
	 * The map fragment's container with the transparent overlay above it, which takes the taps.
	 */
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		FrameLayout root = new FrameLayout(inflater.getContext());

		FragmentContainerView mapContainer = new FragmentContainerView(inflater.getContext());
		mapContainer.setId(R.id.weather_mapbox_fragment);
		root.addView(mapContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView transparentImageView = new ImageView(inflater.getContext());
		transparentImageView.setId(R.id.transparent_image_view);
		transparentImageView.setOnClickListener(view -> forwardMapButtonClick(this, view));
		root.addView(transparentImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		topView = root;
		ownView = true;

		if (disableMapInteraction)
		{
			disableMapInteraction();
		}

		return topView;
	}

	/**
	 * For its own view, adds the map fragment (once; a restored one is kept) and then runs init.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (ownView)
		{
			if (getChildFragmentManager().findFragmentById(R.id.weather_mapbox_fragment) == null)
			{
				getChildFragmentManager().beginTransaction()
						.replace(R.id.weather_mapbox_fragment, new WeatherMapboxFragment())
						.commitNow();
			}
			init();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		mapController.destroy();
		destroyed = true;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (SAVE_VIEW && topView != null)
		{
			ViewGroup parent = (ViewGroup) topView.getParent();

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

		mapController.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Runs before mapController.onResume so a time zone change redraws with the current
		// calendar.
		checkTimeZone();

		mapController.onResume();

		if (useDefaultRadarProduct)
		{
			selectRadarProduct();
		}
	}
}
