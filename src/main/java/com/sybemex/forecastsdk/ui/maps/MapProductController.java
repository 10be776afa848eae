/*
 * Chooses which weather layers appear on a WeatherMap from a product table loaded by
 * MapProductParser, and remembers the current choice so that it can be redrawn. selectProduct
 * replaces the primary tile layer and then calls setOtherProduct. setOtherProduct clears every
 * known secondary layer type and adds one layer per selected secondary entry, picking either a
 * dedicated layer class or a generic tile layer from the entry's code. The displayed overlay id,
 * secondary ids and transparency are kept in fields that buildBundleForMapLayersActivity passes to
 * the selection dialog and that updateSelectedProduct replays. updateProductConfig reloads the
 * table only when more than ten whole seconds have passed since the last load.
 */
package com.sybemex.forecastsdk.ui.maps;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.SelnoBex.StormVector;
import com.bradanor.velocityweather.Map.Layer;
import com.bradanor.velocityweather.Map.LayerOptions;
import com.bradanor.velocityweather.Map.Layers.Earthquakes.EarthquakesLayer;
import com.bradanor.velocityweather.Map.Layers.Earthquakes.EarthquakesLayerOptions;
import com.bradanor.velocityweather.Map.Layers.LightningStrikes.LightningStrikesLayer;
import com.bradanor.velocityweather.Map.Layers.LightningStrikes.LightningStrikesLayerOptions;
import com.bradanor.velocityweather.Map.Layers.NWSAlertPolygons.AlertPolygonsLayer;
import com.bradanor.velocityweather.Map.Layers.NWSAlertPolygons.AlertPolygonsLayerOptions;
import com.bradanor.velocityweather.Map.Layers.NWSWatchesWarnings.WatchesWarningsLayer;
import com.bradanor.velocityweather.Map.Layers.NWSWatchesWarnings.WatchesWarningsLayerOptions;
import com.bradanor.velocityweather.Map.Layers.Sensors.Basic.BasicSensorsLayer;
import com.bradanor.velocityweather.Map.Layers.Sensors.Basic.BasicSensorsLayerOptions;
import com.bradanor.velocityweather.Map.Layers.SpaghettiPlots.SpaghettiPlotLayer;
import com.bradanor.velocityweather.Map.Layers.SpaghettiPlots.SpaghettiPlotLayerOptions;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.Baron.BaronSelnoBexLayer;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.Baron.BaronSelnoBexLayerOptions;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.NWS.NWSSelnoBexLayer;
import com.bradanor.velocityweather.Map.Layers.SelnoBex.NWS.NWSSelnoBexLayerOptions;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileProductLayer;
import com.bradanor.velocityweather.Map.Layers.TileProductLayer.TileProductLayerOptions;
import com.bradanor.velocityweather.Map.Layers.TropicalCyclones.TropicalCycloneLayer;
import com.bradanor.velocityweather.Map.Layers.TropicalCyclones.TropicalCycloneLayerOptions;
import com.bradanor.velocityweather.Map.WeatherMap;
import com.bradanor.velocityweather.UI.SelnoBex.StormVectorInfoLayout;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.sybemex.forecastsdk.R;

import java.util.Date;
import java.util.HashMap;

public class MapProductController {
  /**
   * Product codes matched against MapProductEntry.code in setOtherProduct and removeOtherProduct;
   * any code without a case there, including some of these constants, is drawn as a generic tile
   * layer.
   */
  public static final String NHC_TRACK = "tropical_cyclones";
  public static final String HURRICANE_HUNTER = "hurricane_hunter";
  public static final String BASIC_SENSORS = "sensor_basic";
  public static final String ADVANCED_SENSORS = "sensor_advanced";
  public static final String LIGHTNING_STRIKES = "lightning_strikes";
  public static final String WATCHES_AND_WARNINGS = "alert-all";
  public static final String POLYGON_ALERTS = "alert-poly";
  public static final String NWS_STORM_VECTORS = "nws_storm_vectors";
  public static final String BARON_STORM_VECTORS = "baron_storm_vectors";
  public static final String SPAGHETTI_PLOTS = "spaghetti_plots";
  public static final String BUOYS = "buoys";

  public static final String EARTHQUAKES = "earthquakes";

  /**
   * These defaults hold until selectProduct stores the transparency it resolved; resolutionBias is
   * only handed on by updateSelectedProduct.
   */
  public int resolutionBias = 50;
  public int transparencyBias = 50;


  /**
   * The current product table, replaced as a whole by updateProductConfig.
   */
  protected ProductEntryTable displayProductsTable;
  protected int[] displayedSevere;

  /**
   * Stays -1 until a product has been drawn, which keeps updateSelectedProduct from drawing
   * anything.
   */
  protected int displayedOverlay;
  protected String selectedProductName;
  private final Context context;
  private Date lastTimeUpdatedProductConfig;

  public MapProductController(Context context) {
    this.context = context;
    displayedOverlay = -1;
    displayedSevere = new int[0];

    MapProductParser parser = new MapProductParser();
    lastTimeUpdatedProductConfig = new Date();
    displayProductsTable =  parser.getProductConfig(context);
  }

  /**
   * Packs the table's option arrays and the current selection for the layer selection dialog.
   */
  public Bundle buildBundleForMapLayersActivity() {
    Bundle bundle =  new Bundle();
    bundle.putParcelableArray("overlays", displayProductsTable.getOverlayOptions());
    bundle.putInt("selectedOverlay", displayedOverlay);
    bundle.putParcelableArray("severe", displayProductsTable.getSevereOptions());
    bundle.putIntArray("selectedSevereArray", displayedSevere);
    return bundle;
  }

  public MapProductEntry getDisplayedProduct() {
    return displayProductsTable.get(displayedOverlay);
  }

  public int getPrimaryProductIDForName(String productName) {
    return displayProductsTable.findOverlay(productName);
  }

  public String getProductNameForID(int productId) {
    return displayProductsTable.getProductName(productId);
  }
  public String getProductCodeForID(int productId) {
    return displayProductsTable.getProductCode(productId);
  }

  public int getSecondaryProductIDForName(String productName) {
    return displayProductsTable.findSevere(productName);
  }

  /**
   * Both storm-vector layers open showStandardInfo when their info window is clicked.
   */
  private void addBaronSelnoBex(WeatherMap map) {
    BaronSelnoBexLayer selnoBexLayer = addLayer(map, BaronSelnoBexLayer.class, new BaronSelnoBexLayerOptions());
    selnoBexLayer.setUseInfoWindow(true);
    selnoBexLayer.setOnStormVectorInfowWindowClickListener(this::showStandardInfo);
  }

  private void addNWSSelnoBex(WeatherMap map) {
    NWSSelnoBexLayer selnoBexLayer = addLayer(map, NWSSelnoBexLayer.class, new NWSSelnoBexLayerOptions());
    selnoBexLayer.setUseInfoWindow(true);
    selnoBexLayer.setOnStormVectorInfowWindowClickListener(this::showStandardInfo);
  }

  /**
   * Shows the storm vector's details in a light-themed dialog without a title bar, built on the
   * controller's Context; MapDismissListener receives its dismissal.
   */
  private void showStandardInfo(StormVector stormVector) {
    StormVectorInfoLayout layout = new StormVectorInfoLayout(context);
    layout.setStormVector(stormVector);
    layout.setTitle(stormVector.getTitle());

    //noinspection deprecation
    Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(layout);
    dialog.setOnDismissListener(new MapDismissListener());
    dialog.show();
  }

  /**
   * A thin typed wrapper, so callers get the concrete layer class back and can configure it.
   */
  private <T extends Layer> T addLayer(WeatherMap map, Class<T> c, LayerOptions options) {
    return map.addLayer(c, options);
  }

  @SuppressWarnings("UnusedReturnValue")
  private <T extends Layer> void removeLayersByType(WeatherMap map, Class<T> c) {
    map.removeLayersByType(c);
  }

  /**
   * Maps one product code to its dedicated layer class and removes all layers of that type;
   * unlisted codes do nothing here, and their generic tile layers are removed by selectProduct
   * instead.
   */
  private void removeOtherProduct(WeatherMap map, @NonNull String product) {
    Preconditions.checkNotNull(product, "product cannot be null");

    switch (product) {
      case LIGHTNING_STRIKES:
        removeLayersByType(map, LightningStrikesLayer.class);
        break;
      case POLYGON_ALERTS:
        removeLayersByType(map, AlertPolygonsLayer.class);
        break;
      case WATCHES_AND_WARNINGS:
        removeLayersByType(map, WatchesWarningsLayer.class);
        break;
      case BARON_STORM_VECTORS:
        removeLayersByType(map, BaronSelnoBexLayer.class);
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
      case NWS_STORM_VECTORS:
        removeLayersByType(map, NWSSelnoBexLayer.class);
        break;
      case EARTHQUAKES:
        removeLayersByType(map, EarthquakesLayer.class);
        break;

      default:
        // Others - not handled here
        break;
    }
  }

  /**
   * Clears each dedicated secondary layer type; the AlertPolygonsLayer added for
   * WATCHES_AND_WARNINGS is removed by the POLYGON_ALERTS call, not by the WATCHES_AND_WARNINGS
   * one.
   */
  private void removeOtherProducts(WeatherMap map) {
    removeOtherProduct(map, LIGHTNING_STRIKES);
    removeOtherProduct(map, POLYGON_ALERTS);
    removeOtherProduct(map, WATCHES_AND_WARNINGS);
    removeOtherProduct(map, BARON_STORM_VECTORS);
    removeOtherProduct(map, BASIC_SENSORS);
    removeOtherProduct(map, NHC_TRACK);
    removeOtherProduct(map, SPAGHETTI_PLOTS);
    removeOtherProduct(map, NWS_STORM_VECTORS);
    removeOtherProduct(map, EARTHQUAKES);
  }

  /**
   * Replaces the dedicated secondary layers with those for products; a null array leaves none, and
   * null entries are skipped.
   */
  private void setOtherProduct(WeatherMap map, MapProductEntry[] products, boolean force) {
    removeOtherProducts(map);

    if (products == null) {
      return;
    }

    for (MapProductEntry product: products) {

      if (product == null) {
        continue;
      }

      switch (product.code) {
        case LIGHTNING_STRIKES:
          addLayer(map, LightningStrikesLayer.class, new LightningStrikesLayerOptions());
          break;

        // Watches and warnings adds two layers: the alert polygons and the watches/warnings layer.
        case WATCHES_AND_WARNINGS: {
          addLayer(map, AlertPolygonsLayer.class, new AlertPolygonsLayerOptions());
          addLayer(map, WatchesWarningsLayer.class, new WatchesWarningsLayerOptions());
          break;
        }
        case BARON_STORM_VECTORS:
          addBaronSelnoBex(map);
          break;

        case BASIC_SENSORS:
          final BasicSensorsLayer layer = addLayer(map, BasicSensorsLayer.class, new BasicSensorsLayerOptions()
          );
          layer.setUseInfoWindow(true);
          break;

        case NHC_TRACK:
          addLayer(map, TropicalCycloneLayer.class, new TropicalCycloneLayerOptions()).setUseInfoWindow(true);
          break;

        case SPAGHETTI_PLOTS:
          addLayer(map, SpaghettiPlotLayer.class, new SpaghettiPlotLayerOptions());
          break;

        case EARTHQUAKES:

          float minimumDisplayedMagnitude;

          // The minimum magnitude comes from a string resource: an empty string means 3.0f, "4.5"
          // gives 4.5f, and a non-numeric value makes Float.parseFloat throw
          // NumberFormatException.
          String filter = context.getString(R.string.EarthquakeFilter);

          if (filter.isEmpty()) {
            minimumDisplayedMagnitude = 3.0f;
          } else {
            minimumDisplayedMagnitude = Float.parseFloat(filter);
          }

          final EarthquakesLayer earthquakesLayer = addLayer(map, EarthquakesLayer.class, new EarthquakesLayerOptions());
          earthquakesLayer.setMaxAge(36);
          earthquakesLayer.setMinMagnintude(minimumDisplayedMagnitude);
          earthquakesLayer.setUseInfoWindow(true);
          break;

        case NWS_STORM_VECTORS:
          addNWSSelnoBex(map);
          break;

        // Any other code becomes a non-animated tile layer with zIndex 0.1, lower than the 0.8
        // used for the primary product. Because these are TileProductLayers, the next
        // selectProduct removes them in its first step.
        default: {
          TileProductLayerOptions options =
              new TileProductLayerOptions(product.code, product.config, 1)
                  .animated(false)
                  .zIndex(0.1f);
          addLayer(map, TileProductLayer.class, options);
        }
      }
    }
  }

  /**
   * Draws overlayId as the primary layer and severeIds as secondary layers, then records them as
   * the current selection. A transparency of -1 means the product's own transparency is used.
   */
  public void selectProduct(MapController controller, int overlayId, int[] severeIds, int transparency, int resolution, boolean reset, boolean force) {
    // Without a map nothing changes, including the remembered selection.
    if (!controller.isMapAvailable()) {
      return;
    }

    WeatherMap map = controller.getMap();

    // Removing every tile layer first clears both the previous primary product and any generic
    // secondary tiles.
    map.removeLayersByType(TileProductLayer.class);

    MapProductEntry product = displayProductsTable.get(overlayId);
    MapProductEntry[] otherProducts;

    if (severeIds != null) {
      otherProducts = new MapProductEntry[severeIds.length];

      for (int i = 0, l = severeIds.length; i < l; ++i) {
        otherProducts[i] = displayProductsTable.get(severeIds[i]);
      }
    } else {
      otherProducts = new MapProductEntry[0];
    }

    // An unknown overlay id stops here after the tiles were removed, so the dedicated secondary
    // layers and the stored selection stay as they were.
    if (product == null) {
      return;
    }

    // For example, a transparency of 15 gives an opacity of 1 - 0.15 = 0.85; a value of -1 is
    // first replaced by product.transparency.
    transparency = transparency == -1 ? product.transparency : transparency;
    float opacity = 1 - transparency / 100f;

    // Frame spacing in minutes: a deltaSeconds of 600 gives 10, and zero or a negative value falls
    // back to 5.
    float animationFrameMinutes = product.deltaSeconds > 0 ? product.deltaSeconds / 60f : 5;

    // Products with future frames pass their future frame count as maxAge.
    if (product.futureFrames > 0) {
      TileProductLayerOptions options =
          new TileProductLayerOptions(product.code, product.config, animationFrameMinutes)
              .opacity(opacity)
              .zIndex(0.8f)
              .maxAge(product.futureFrames);
      addLayer(map, TileProductLayer.class, options);
    } else if (product.pastFrames > 0) {
      // For example, 12 frames at 10 minutes gives round(2.0) = 2, and 3 frames at 5 minutes gives
      // round(0.25) = 0, which is raised to 1; pastFrames is also passed as instancesLimit.
      int maxAge = Math.round(product.pastFrames * animationFrameMinutes / 60);
      if (maxAge < 1) {
        maxAge = 1;
      }
      TileProductLayerOptions options =
          new TileProductLayerOptions(product.code, product.config, animationFrameMinutes)
              .opacity(opacity)
              .zIndex(0.8f)
              .maxAge(maxAge)
              .instancesLimit(product.pastFrames);
      addLayer(map, TileProductLayer.class, options);
    } else {
      // Products with no frame counts get a maxAge of 1 and an instance limit of 100.
      TileProductLayerOptions options =
          new TileProductLayerOptions(product.code, product.config, animationFrameMinutes)
              .opacity(opacity)
              .zIndex(0.8f)
              .maxAge(1)
              .instancesLimit(100);
      addLayer(map, TileProductLayer.class, options);
    }
    setOtherProduct(map, otherProducts, force);

    // Pans only when reset is true and both pan coordinates differ from the -1000 "unset"
    // marker.
    if (reset && (product.panLat != -1000.0) && (product.panLon != -1000.0)) {
      controller.panToLocation(product.panLat, product.panLon, product.zoomLevel);
    }

    selectedProductName = product.displayName;

    // the parameters are built but never sent anywhere
    new HashMap<>().put("displayName", product.displayName);
    displayedOverlay = overlayId;

    // This may store null; a later replay through updateSelectedProduct turns null back into an
    // empty secondary list.
    displayedSevere = severeIds;

    // Stores the resolved transparency, so a -1 request is remembered as the product's actual
    // value.
    transparencyBias = transparency;
  }

  /**
   * Elapsed milliseconds are divided by 1000 and truncated, so 10.9 s counts as 10 and causes no
   * reload, while 11.2 s does. The method returns whether it reloaded and does not redraw the
   * displayed layers.
   */
  public boolean updateProductConfig() {
    // Get current datetime
    Date currentDate = new Date();

    // Determine if product config should be updated
    double timeSinceUpdateInSeconds = (currentDate.getTime() - lastTimeUpdatedProductConfig.getTime()) / 1000.0;
    int updatePrdoductConfigInSeconds = (int) timeSinceUpdateInSeconds;
    if (updatePrdoductConfigInSeconds > 10) {
      lastTimeUpdatedProductConfig = currentDate;
      MapProductParser parser = new MapProductParser();
      displayProductsTable =  parser.getProductConfig(context);
      return true;
    }
    return false;
  }

  /**
   * Redraws the remembered selection without panning and does nothing before the first successful
   * selectProduct.
   */
  public void updateSelectedProduct(MapController controller, boolean forceReset) {
    if (displayedOverlay != -1){
      selectProduct(controller, displayedOverlay, displayedSevere, transparencyBias, resolutionBias, false, forceReset);
    }
  }

}
