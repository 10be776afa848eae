/*
 * Runs deferred map work once a Mapbox style has loaded, so layers can queue the data they want to
 * draw before the style exists. Each listener holds the layer, a data object and a type code. When
 * the style arrives, the code decides how the data is cast and added. Most codes call a static add
 * method on the layer class, while code 3 swaps in an animation image. Any other code rebuilds the
 * buoy markers.
 */
package app.ui;

import com.bradanor.velocityweather.Core.Models.Observation.Buoy;
import com.bradanor.velocityweather.Mapbox.Layers.Buoys.BuoysLayer;
import com.bradanor.velocityweather.Mapbox.Layers.PastAndFutureTileProductLayer.PastAndFutureTileProductLayer;
import com.bradanor.velocityweather.Mapbox.Layers.SpaghettiPlots.SpaghettiPlotLayer;
import com.bradanor.velocityweather.Mapbox.Layers.SelnoBex.SelnoBexLayer;
import com.bradanor.velocityweather.Mapbox.Layers.TileProductLayer.TileProductLayer;
import com.bradanor.velocityweather.Mapbox.Layers.TropicalCyclones.TropicalCycloneLayer;
import com.bradanor.velocityweather.Mapbox.MapboxLayer;
import com.google.android.gms.maps.model.LatLng;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.maps.Image;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.LayerUtils;
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility;
import com.mapbox.maps.extension.style.sources.ImageSourceExtKt;
import com.mapbox.maps.extension.style.sources.SourceUtils;
import com.mapbox.maps.extension.style.sources.generated.ImageSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class StyleLoadedListener
  implements Style.OnStyleLoaded
{
  public final int type;

  /**
   * Untyped payload whose class depends on type: a List for 0, 2, 5 and the buoy branch, a String
   * URL for 1 and 4, and an Image for 3.
   */
  public final Object data;
  
  public final MapboxLayer layer;
  
  public StyleLoadedListener(MapboxLayer paramMapboxLayer, Object paramObject, int paramInt)
  {
    type = paramInt;
    layer = paramMapboxLayer;
    data = paramObject;
  }
  
  @Override
  public final void onStyleLoaded(Style paramStyle)
  {
    switch (type)
    {
    case 0: 
      SpaghettiPlotLayer.addSpaghettiPlots((SpaghettiPlotLayer)layer, (List)data, paramStyle);
      return;
    case 1: 
      PastAndFutureTileProductLayer.addTileLayerWithUrl((PastAndFutureTileProductLayer)layer, (String)data, paramStyle);
      return;
    case 2: 
      SelnoBexLayer.addVectorLayers((SelnoBexLayer)layer, (List)data, paramStyle);
      return;
    case 5: 
      TropicalCycloneLayer.addTropicalCyclonesToMap((TropicalCycloneLayer)layer, (List)data, paramStyle);
      return;
    case 3: 
      TileProductLayer localTileProductLayer = (TileProductLayer)layer;
      Image localImage = (Image)data;
      // Nothing happens unless the style already has the animation layer and an image was
      // supplied, so a null image leaves the current frame and the tile layer as they are.
      if ((LayerUtils.getLayer(paramStyle, "ID_ANIMATION_LAYER_ID") != null) && (localImage != null))
      {
        ImageSource localImageSource = (ImageSource)SourceUtils.getSource(paramStyle, "ID_ANIMATION_IMAGE_SRC");
        if (localImageSource != null) {
          ImageSourceExtKt.updateImage(localImageSource, localImage);
        }
        // The product's own tile layer is hidden after the image update, so the animation image is
        // what remains visible; a layer missing from the style is skipped.
        Layer localLayer = LayerUtils.getLayer(paramStyle, localTileProductLayer.layerId);
        if (localLayer != null) {
          localLayer.visibility(Visibility.NONE);
        }
      }
      return;
    case 4: 
      TileProductLayer.addTileLayerWithUrl((TileProductLayer)layer, (String)data, paramStyle);
      return;
    }
    // Reached for every type other than 0 to 5.
    BuoysLayer localBuoysLayer = (BuoysLayer)layer;
    List localBuoys = (List)data;
    ConcurrentHashMap localMarkers = localBuoysLayer.markers;
    Iterator localIterator = localBuoys.iterator();
    while (localIterator.hasNext())
    {
      Buoy localBuoy = (Buoy)localIterator.next();
      LatLng localCoordinate = localBuoy.coordinate;
      // Point.fromLngLat takes longitude first, the reverse of LatLng's latitude/longitude order.
      Point localPoint = Point.fromLngLat(localCoordinate.longitude, localCoordinate.latitude);
      // The buoy identifier becomes the feature id; each feature starts unselected and carries the
      // icon and layer ids as string properties.
      Feature localFeature = Feature.fromGeometry(localPoint, null, localBuoy.identifier);
      localFeature.addStringProperty("BUOY_ICON_ID_PROPERTY", "BUOY_ICON_ID");
      localFeature.addStringProperty("LAYER_ID_PROPERTY", "buoy_unclustered_layer");
      localFeature.addBooleanProperty("selected", Boolean.valueOf(false));
      // The markers map is not cleared here, so buoys from earlier loads stay in it alongside this
      // batch.
      localMarkers.put(localFeature, localBuoy);
    }
    // The source is replaced with every feature currently in the markers map, not only those added
    // by this call.
    FeatureCollection localFeatureCollection = FeatureCollection.fromFeatures(new ArrayList(localMarkers.keySet()));
    localBuoysLayer.buoySource.featureCollection(localFeatureCollection);
  }
}
