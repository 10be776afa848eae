/*
 * Keeps a table of map products parsed from configuration and draws a chosen primary product plus
 * a set of secondary ("severe") products onto a WeatherMapbox map. selectProduct is the main path:
 * it clears tile layers, resolves ids through the table, draws the primary through a per-code
 * strategy or a default one, then has setOtherProduct remove every fixed overlay layer type and
 * re-add the requested ones, and may pan the camera. A successful selection is recorded in
 * displayedOverlay, displayedSevere and transparencyBias, which updateSelectedProduct replays and
 * buildBundleForMapLayersActivity packs into a Bundle.
 */
package com.sybemex.forecastsdk.ui.maps;

import static java.util.Map.entry;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Mapbox.Layers.Buoys.BuoysLayer;
import com.bradanor.velocityweather.Mapbox.Layers.Buoys.BuoysLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.Earthquakes.EarthquakesLayer;
import com.bradanor.velocityweather.Mapbox.Layers.Earthquakes.EarthquakesLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.LightningStrikes.LightningStrikesLayer;
import com.bradanor.velocityweather.Mapbox.Layers.LightningStrikes.LightningStrikesLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.NWSAlertPolygons.AlertPolygonsLayer;
import com.bradanor.velocityweather.Mapbox.Layers.NWSAlertPolygons.AlertPolygonsLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.NWSWatchesWarnings.WatchesWarningsLayer;
import com.bradanor.velocityweather.Mapbox.Layers.NWSWatchesWarnings.WatchesWarningsLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.Nexrad.NexradLayer;
import com.bradanor.velocityweather.Mapbox.Layers.Nexrad.NexradLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.Sensors.Basic.BasicSensorsLayer;
import com.bradanor.velocityweather.Mapbox.Layers.Sensors.Basic.BasicSensorsLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.ShearMarkers.ShearMarkersLayer;
import com.bradanor.velocityweather.Mapbox.Layers.ShearMarkers.ShearMarkersLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.SpaghettiPlots.SpaghettiPlotLayer;
import com.bradanor.velocityweather.Mapbox.Layers.SpaghettiPlots.SpaghettiPlotLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.Baron.BaronSelnoBexLayer;
import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.Baron.BaronSelnoBexLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.NWS.NWSSelnoBexLayer;
import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.NWS.NWSSelnoBexLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayer;
import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayerOptions;
import com.bradanor.velocityweather.Mapbox.Layers.TropicalCyclones.TropicalCycloneLayer;
import com.bradanor.velocityweather.Mapbox.Layers.TropicalCyclones.TropicalCycloneLayerOptions;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayerOptions;
import com.bradanor.velocityweather.Mapbox.WeatherMapbox;
import com.bradanor.velocityweather.UI.SelnoBex.StormVectorInfoLayout;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.ui.maps.product.ProductLayerStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class MapboxProductController
{
  /**
   * Product codes matched against MapProductEntry.code by the switches in setOtherProduct and
   * removeOtherProduct; a code with no case there, such as HURRICANE_HUNTER or ADVANCED_SENSORS,
   * goes to the default branch as a static tile product.
   */
  public static final String SHEAR_MARKERS = "shear_marker";
  public static final String LIGHTNING_STRIKES = "lightning_strikes";
  public static final String POLYGON_ALERTS = "alert-poly";
  public static final String WATCHES_AND_WARNINGS = "alert-all";
  public static final String BARON_STORM_VECTORS = "baron_storm_vectors";
  public static final String NWS_STORM_VECTORS = "nws_storm_vectors";
  public static final String BASIC_SENSORS = "sensor_basic";
  public static final String HURRICANE_HUNTER = "hurricane_hunter";
  public static final String NHC_TRACK = "tropical_cyclones";
  public static final String SPAGHETTI_PLOTS = "spaghetti_plots";
  public static final String EARTHQUAKES = "earthquakes";
  public static final String BUOYS = "buoys";
  public static final String ADVANCED_SENSORS = "sensor_advanced";
  /**
   * Codes given their own drawing strategy in strategyMap instead of the default one built in
   * selectProduct.
   */
  private final String _365_DAY_DEFICIT_PRODUCT_CODE = "C09-0x0393-0";
  private final String DROUGHT_MONITOR_PRODUCT_CODE = "drought-monitor";
  /**
   * Animation timesteps in minutes: 7 × 24 × 60 = 10080 and 24 × 60 = 1440.
   */
  private final float ONE_WEEK_IN_MINUTES = 10080.0F;
  private final float _24_HOURS_IN_MINUTES = 1440.0F;
  private final float DEFAULT_Z_INDEX = 0.8F;
  private final float DEFAULT_TIME_STEP = 5.0F;
  /**
   * maxAge values in hours handed to TileProductLayerOptions; 168 is 7 × 24.
   */
  private final int ONE_WEEK_IN_HOURS = 168;
  private final int ONE_HOUR = 1;
  private final int ALL_HOURS = 0;
  /**
   * Frame limit used only by the north-american-radar strategy.
   */
  private final int DEFAULT_INSTANCES_LIMIT = 100;

  /**
   * Built once in the constructor; every overlay and severe id in this class is looked up through
   * it.
   */
  protected ProductEntryTable displayProductsTable;

  protected String selectedProductName;

  private Context context;

  /**
   * -1 until a selectProduct call finds its product; updateSelectedProduct does nothing while it
   * stays -1.
   */
  protected int displayedOverlay = -1;
  protected int[] displayedSevere = new int[0];

  /**
   * Transparency in percent, turned into opacity as 1 - t/100, so 15 gives 0.85; selectProduct
   * overwrites it with the value it resolved, and updateSelectedProduct passes both biases back
   * in.
   */
  public int transparencyBias = 15;
  public int resolutionBias = 50;

  // Product codes that need a dedicated layer strategy
  private final Map<String, Supplier<ProductLayerStrategy>> strategyMap = Map.ofEntries(
      entry(_365_DAY_DEFICIT_PRODUCT_CODE, () -> (map, entry, opacity) -> addTileProduct(map, entry, opacity, _24_HOURS_IN_MINUTES, ONE_WEEK_IN_HOURS, entry.pastFrames)),
      entry("C39-0x0536-0", () -> (map, entry, opacity) -> addTileProduct(map, entry, opacity, DEFAULT_TIME_STEP, ONE_HOUR, entry.pastFrames)),
      entry(DROUGHT_MONITOR_PRODUCT_CODE, () -> (map, entry, opacity) -> addTileProduct(map, entry, opacity, ONE_WEEK_IN_MINUTES, ALL_HOURS, entry.pastFrames)),
      entry("north-american-radar", () -> (map, entry, opacity) -> addTileProduct(map, entry, opacity, DEFAULT_TIME_STEP, ALL_HOURS, DEFAULT_INSTANCES_LIMIT))
  );

  /**
   * Draws a primary product as an animated tile product: its newest tiles, and its last instances (limit of them,
   * 0 for all) as the animation's frames, timestep minutes apart.
   */
  private void addTileProduct(WeatherMapbox map, MapProductEntry product, float opacity, float timestep, int maxAge, int limit) {
    // Every primary tile product sits at z-index 0.8. selectProduct removes all TileProductLayer
    // instances before drawing, which also clears the static secondary tile layers made by
    // setOtherProduct's default branch.
    map.addLayer(TileProductLayer.class, new TileProductLayerOptions(product.code, product.config, timestep)
        .instancesLimit(limit).maxAge(maxAge).opacity(opacity).zIndex(DEFAULT_Z_INDEX));
  }

  /**
   * The context is kept for building info dialogs and reading the earthquake filter string
   * resource.
   */
  public MapboxProductController(Context context)
  {
    super();
    this.context = context;
    displayedOverlay = -1;
    displayedSevere = new int[] {};
    // Parsed eagerly, so every lookup method works as soon as the controller exists.
    displayProductsTable = new MapProductParser().getProductConfig(context);

  }

  public int[] addEnabledAndNotSwitchableSevere(int[] selectedSevereArray) {
    return displayProductsTable.addEnabledAndNotSwitchableSevere(selectedSevereArray);
  }

  /**
   * displayedSevere is stored as it stands and can be null if the last successful selectProduct
   * call got null severeIds.
   */
  public Bundle buildBundleForMapLayersActivity()
  {
    Bundle outState = new Bundle();
    outState.putParcelableArray("overlays", displayProductsTable.getOverlayOptions());
    outState.putInt("selectedOverlay", displayedOverlay);
    outState.putParcelableArray("severe", displayProductsTable.getSevereOptions());
    outState.putIntArray("selectedSevereArray", displayedSevere);
    outState.putIntArray("notSwitchableSevereArray", displayProductsTable.getNotSwitchableSevere());
    return outState;
  }

  /**
   * Returns the concrete layer type so callers can set info-window options on the new layer.
   */
  private <T extends MapboxLayer> T addLayer(WeatherMapbox map, Class<T> layerType, MapboxLayerOptions options) {
    T layer = map.addLayer(layerType, options);
    return layer;
  }

  private <T extends MapboxLayer> void removeLayersByType(WeatherMapbox map, Class<T> layerType) {
    map.removeLayersByType(layerType);
  }

  /**
   * The layer shows info windows, and tapping one opens the storm vector dialog built by
   * showStandardInfo.
   */
  private void addBaronSelnoBex(WeatherMapbox map) {
    BaronSelnoBexLayer layer = addLayer(map, BaronSelnoBexLayer.class, new BaronSelnoBexLayerOptions());
    layer.setUseInfoWindow(true);
    layer.setOnStormVectorInfowWindowClickListener((vector) -> showStandardInfo(vector));
  }

  private void addNWSSelnoBex(WeatherMapbox map) {
    NWSSelnoBexLayer layer = addLayer(map, NWSSelnoBexLayer.class, new NWSSelnoBexLayerOptions());
    layer.setUseInfoWindow(true);
    layer.setOnStormVectorInfowWindowClickListener((vector) -> showStandardInfo(vector));
  }

  /**
   * Builds a full-screen, title-less dialog in the light theme around a StormVectorInfoLayout
   * filled from the vector, using the stored context.
   */
  private void showStandardInfo(StormVector vector) {
    StormVectorInfoLayout infoLayout = new StormVectorInfoLayout(context);
    infoLayout.setStormVector(vector);

    infoLayout.setTitle(vector.getTitle());

    Dialog overlayDialog = new Dialog(context, android.R.style.Theme_Light);
    overlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    overlayDialog.setContentView(infoLayout);

    overlayDialog.setOnDismissListener(new MapDismissListener());
    overlayDialog.show();

  }

  /**
   * Gets the currently displayed product
   *
   * @return product
   */
  public MapProductEntry getDisplayedProduct() {
    // Before any successful selection this asks the table for id -1.
    return displayProductsTable.get(displayedOverlay);
  }

  public int[] getEnabledSevere() { return displayProductsTable.getEnabledSevere(); }

  /**
   * The returned id is the kind selectProduct expects as overlayId; getSecondaryProductIDForName
   * gives ids for severeIds.
   */
  public int getPrimaryProductIDForName(String templateName) {
    return displayProductsTable.findOverlay(templateName);
  }

  public String getProductCodeForID(int id) {
    return displayProductsTable.getProductCode(id);
  }

  public String getProductNameForID(int id) { return displayProductsTable.getProductName(id); }

  public int getSecondaryProductIDForName(String templateName) {
    return displayProductsTable.findSevere(templateName);
  }

  /**
   * Checks if selected products and not switchable severe are enabled.
   * Selects only those which are enabled.
   *
   * @param selectedSevereArray is the array of selected severe to be checked.
   * @return only enabled and not switchable severe.
   */
  public int[] removeNotEnabledAndNotSwitchableSevere(int[] selectedSevereArray) {
    return displayProductsTable.removeNotEnabledAndNotSwitchableSevere(selectedSevereArray);
  }

  /**
   * Clears every fixed overlay type before setOtherProduct re-adds the requested ones, so repeated
   * selections do not stack duplicate layers; static secondary tile layers are removed by
   * selectProduct instead.
   */
  private void removeOtherProducts(WeatherMapbox map) {
    removeOtherProduct(map, SHEAR_MARKERS);
    removeOtherProduct(map, LIGHTNING_STRIKES);
    removeOtherProduct(map, POLYGON_ALERTS);
    removeOtherProduct(map, WATCHES_AND_WARNINGS);
    removeOtherProduct(map, BARON_STORM_VECTORS);
    removeOtherProduct(map, BASIC_SENSORS);
    removeOtherProduct(map, NHC_TRACK);
    removeOtherProduct(map, SPAGHETTI_PLOTS);
    removeOtherProduct(map, NWS_STORM_VECTORS);
    removeOtherProduct(map, EARTHQUAKES);
    removeOtherProduct(map, BUOYS);

  }

  /**
   * Maps a code to the layer class it adds and removes every layer of that class; an unknown code
   * matches no case and nothing is removed. POLYGON_ALERTS is needed because WATCHES_AND_WARNINGS
   * adds an AlertPolygonsLayer as well.
   */
  private void removeOtherProduct(WeatherMapbox map, @NonNull String product) {
    Preconditions.checkNotNull(product, "product cannot be null");
    switch (product) {
      case SHEAR_MARKERS:
        removeLayersByType(map, ShearMarkersLayer.class);
        break;
      case LIGHTNING_STRIKES:
        removeLayersByType(map, LightningStrikesLayer.class);
        break;
      case WATCHES_AND_WARNINGS:
        removeLayersByType(map, WatchesWarningsLayer.class);
        break;
      case POLYGON_ALERTS:
        removeLayersByType(map, AlertPolygonsLayer.class);
        break;
      case BARON_STORM_VECTORS:
        removeLayersByType(map, BaronSelnoBexLayer.class);
        break;
      case NWS_STORM_VECTORS:
        removeLayersByType(map, NWSSelnoBexLayer.class);
        break;
      case EARTHQUAKES:
        removeLayersByType(map, EarthquakesLayer.class);
        break;
      case BUOYS:
        removeLayersByType(map, BuoysLayer.class);
        break;
      case BASIC_SENSORS:
        removeLayersByType(map, BasicSensorsLayer.class);
        break;
      case NHC_TRACK:
        removeLayersByType(map, TropicalCycloneLayer.class);
        break;
      case SPAGHETTI_PLOTS:
        removeLayersByType(map, SpaghettiPlotLayer.class);
        break;
    }
  }

  /**
   * Plot other products
   *
   * @param other                 - products to plot
   */

  private void setOtherProduct(WeatherMapbox map, MapProductEntry[] other, boolean isEnterPlannedRouteUI) {
    // Clearing comes before the null check, so a null array still removes every earlier overlay.
    removeOtherProducts(map);
    if (other == null) {
      return;
    }
    for (int i = 0; i < other.length; i++) {
      final MapProductEntry v_sev = other[i];

      // Entries are null when the table returned null for a requested id; they are skipped.
      if (v_sev == null) {
        continue;
      }

      switch (v_sev.code) {
        case SHEAR_MARKERS:
          ShearMarkersLayer shearMarkersLayer = addLayer(map, ShearMarkersLayer.class, new ShearMarkersLayerOptions());
          shearMarkersLayer.setUseInfoWindow(true);
          break;
        case LIGHTNING_STRIKES:
          LightningStrikesLayer lightningStrikesLayer = addLayer(map, LightningStrikesLayer.class, new LightningStrikesLayerOptions());
          break;
        // This code adds two layers, alert polygons and watches/warnings.
        case WATCHES_AND_WARNINGS:
          AlertPolygonsLayer alertPolygonsLayer = addLayer(map, AlertPolygonsLayer.class, new AlertPolygonsLayerOptions());
          WatchesWarningsLayer watchesWarningsLayer = addLayer(map, WatchesWarningsLayer.class, new WatchesWarningsLayerOptions());
          break;
        case BARON_STORM_VECTORS:
          addBaronSelnoBex(map);
          break;
        case BASIC_SENSORS:
          BasicSensorsLayer basicSensorsLayer = addLayer(map, BasicSensorsLayer.class, new BasicSensorsLayerOptions());
          basicSensorsLayer.setUseInfoWindow(true);
          break;
        case NHC_TRACK:
          TropicalCycloneLayer tropicalCycloneLayer = addLayer(map, TropicalCycloneLayer.class, new TropicalCycloneLayerOptions());
          tropicalCycloneLayer.setUseInfoWindow(true);
          break;
        case SPAGHETTI_PLOTS:
          SpaghettiPlotLayer spaghettiPlotLayer = addLayer(map, SpaghettiPlotLayer.class, new SpaghettiPlotLayerOptions());
          spaghettiPlotLayer.setUseInfoWindow(true);
          break;
        case NWS_STORM_VECTORS:
          addNWSSelnoBex(map);
          break;
        case EARTHQUAKES: {
          // An empty filter string means a minimum magnitude of 3, and "4.5" gives 4.5; a
          // non-numeric string makes Float.parseFloat throw NumberFormatException, which ends the
          // loop.
          String earthquakeFilter = context.getString(R.string.EarthquakeFilter);
          float magnitude = Float.parseFloat(earthquakeFilter.isEmpty() ? "3" : earthquakeFilter);
          EarthquakesLayer earthquakesLayer = addLayer(map, EarthquakesLayer.class, new EarthquakesLayerOptions());
          // Earthquakes older than 36 are not shown; the unit is whatever EarthquakesLayer uses.
          earthquakesLayer.setMaxAge(36);
          earthquakesLayer.setMinMagnintude(magnitude);
          earthquakesLayer.setUseInfoWindow(true);
          break;
        }
        case BUOYS:
          BuoysLayer buoysLayer = addLayer(map, BuoysLayer.class, new BuoysLayerOptions());
          buoysLayer.setUseInfoWindow(true);
          break;
       // Any other code becomes a non-animated tile product with timestep 1 at the default
       // z-index.
       default:
          TileProductLayerOptions options = new TileProductLayerOptions(v_sev.code, v_sev.config, 1.0f).animated(false);
          TileProductLayer tileProductLayer = addLayer(map, TileProductLayer.class, options);
          break;
      }
    }
  }

  /**
   * Select a different map product
   *
   * @param overlayId             - active overlay
   * @param severeIds             - all active severe layers (overlays, products, sensor readings...)
   * @param transparencyChange    - transparency value, -1 for the product's default
   * @param resolutionChange      - resolution value
   * @param recenterMap           - pan to the product's default location
   * @param isEnterPlannedRouteUI - passed on when plotting the other products
   */

  public void selectProduct(MapboxController mapController, final int overlayId, final int[] severeIds,
                            final int transparencyChange,
                            int resolutionChange,
                            boolean recenterMap,
                            boolean isEnterPlannedRouteUI) {
    // With no map ready, the call returns before any layer or selection state changes.
    if (!mapController.isMapAvailable()) {
      return;
    }

    WeatherMapbox map = mapController.getMap();
    // Removes primary and secondary tile layers alike; both are rebuilt below.
    map.removeLayersByType(TileProductLayer.class);

    MapProductEntry desiredProduct = displayProductsTable.get(overlayId);

    MapProductEntry[] severeProducts;
    // Null severeIds becomes an empty array, so setOtherProduct still clears the old overlays.
    if (severeIds != null) {
      severeProducts = new MapProductEntry[severeIds.length];
      for (int i = 0; i < severeIds.length; i++) {
        severeProducts[i] = displayProductsTable.get(severeIds[i]);
      }
    } else {
      severeProducts = new MapProductEntry[0];
    }

    // An id the table does not resolve leaves the map without tile layers and keeps the overlays
    // and recorded selection as they were.
    if (desiredProduct != null) {

      // -1 selects the entry's own transparency; passing 30 gives alpha 1 - 30/100 = 0.7.
      int transparency = transparencyChange == -1 ? desiredProduct.transparency : transparencyChange;
      float alpha = 1 - transparency / 100f;
      // The Nexrad layer is rebuilt on each call, even when the product stays Nexrad.
      map.removeLayersByType(NexradLayer.class);
      if (desiredProduct.isNexrad) {

        NexradLayer nexradLayer = map.addLayer(NexradLayer.class, new NexradLayerOptions());
        // LiveData.setValue must run on the main thread, so selectProduct must be called there;
        // the radar-change listener below posts to the main looper for the same reason.
        SimpleMapboxFragment.nexradLayerLiveData.setValue(nexradLayer);
        nexradLayer.setTileProduct(desiredProduct.code, desiredProduct.config);
        // When the radar changes, the whole selection is replayed with the already-resolved
        // transparency rather than -1, and with the original recenterMap, so the camera pans again
        // if it did the first time.
        nexradLayer.setOnSelectedRadarChangeListener((radar) -> {
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(() -> selectProduct(mapController, overlayId, severeIds, transparency, resolutionChange, recenterMap, isEnterPlannedRouteUI));
        });
      } else {
        // Null tells observers that no Nexrad layer is active.
        SimpleMapboxFragment.nexradLayerLiveData.setValue(null);
      }
      // Codes without an entry are drawn as a tile product animated over their own frames; the
      // Nexrad layer draws its radar itself.
      Optional.ofNullable(strategyMap.get(desiredProduct.code))
          .orElse(() -> (mapbox, product, opacity) -> {
            // Only this default strategy checks isNexrad; codes in strategyMap always add their
            // tile layer. The timestep is deltaSeconds in minutes, so 600 s gives 10, or 5 when
            // deltaSeconds is not positive; the frame limit is past plus future frames, e.g. 12 +
            // 6 = 18.
            if (!product.isNexrad) {
              addTileProduct(mapbox, product, opacity, product.deltaSeconds > 0 ? product.deltaSeconds / 60f : DEFAULT_TIME_STEP,
                  ALL_HOURS, product.pastFrames + product.futureFrames);
            }
          })
          .get()
          .invoke(map, desiredProduct, alpha);

      // Secondary products are drawn after the primary layer.
      MapboxProductController.this.setOtherProduct(map, severeProducts, isEnterPlannedRouteUI);

      // A requested recenter moves the camera only when the product has both pan coordinates set;
      // -1000 marks an unset coordinate.
      if (recenterMap && desiredProduct.panLat != -1000 && desiredProduct.panLon != -1000) {
        // Pans to the product's stored location at its zoom level.
        mapController.panToLocation(false, desiredProduct.panLat, desiredProduct.panLon, desiredProduct.zoomLevel);
      }

      selectedProductName = desiredProduct.displayName;
      Map<String, String> properties = new HashMap<>();
      properties.put("displayName", desiredProduct.displayName);

      // The selection is recorded only here, after drawing, and is what updateSelectedProduct and
      // buildBundleForMapLayersActivity read.
      displayedOverlay = overlayId;
      displayedSevere = severeIds;
      transparencyBias = transparency;
    }
  }

  /**
   * Redraws the last selection without recentering, using the stored transparency, so the entry's
   * default is not read again.
   */
  public void updateSelectedProduct(MapboxController mapController, boolean isEnterPlannedRouteUI) {
    if (displayedOverlay != -1) {
      selectProduct(mapController, displayedOverlay, displayedSevere, transparencyBias, resolutionBias, false, isEnterPlannedRouteUI);
    }
  }
}
