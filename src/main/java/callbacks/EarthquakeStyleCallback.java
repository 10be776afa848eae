/*
 * Style callback told apart by mode. Mode 0 draws the earthquakes of a Mapbox EarthquakesLayer once
 * the style is ready: each earthquake at least minMagnitude strong and not older than the cutoff
 * date gets a point feature with the earthquake's identifier as its id, the ring icon for its
 * magnitude (added to the style the first time it is used) and the info window text; the
 * features go into the layer's markers and the layer's source is refreshed from them.
 */
package callbacks;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Observation.Earthquake;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Mapbox.Layers.Earthquakes.EarthquakesLayer;
import com.bradanor.velocityweather.Mapbox.Layers.Earthquakes.EarthquakesResources;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.maps.Style;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class EarthquakeStyleCallback implements Style.OnStyleLoaded {
    public final EarthquakesLayer layer;
    public final int mode;
    public final List<Earthquake> earthquakes;
    /**
     * The oldest issue time still shown, computed by refreshLayers from the layer's maxAge.
     */
    public final Date dateMax;

    public EarthquakeStyleCallback(EarthquakesLayer layer, int mode, List<Earthquake> earthquakes, Date dateMax) {
        this.layer = layer;
        this.mode = mode;
        this.earthquakes = earthquakes;
        this.dateMax = dateMax;
    }

    @Override
    public void onStyleLoaded(@NonNull Style style) {
        switch (mode) {
            case 0:
                for (Earthquake earthquake : earthquakes) {
                    final double magnitude = earthquake.magnitude.getSourceValue();
                    if (magnitude < layer.minMagnitude || earthquake.issueTime.before(dateMax)) {
                        continue;
                    }
                    // One image per whole magnitude, shared by all earthquakes of that magnitude.
                    final String iconId = EarthquakesResources.getBitmapKeyString(magnitude);
                    if (style.getStyleImage(iconId) == null) {
                        style.addImage(iconId, EarthquakesResources.getBitmap(layer.getContext(), magnitude));
                    }
                    // onSelectMarker finds the earthquake again by comparing the feature id with
                    // the earthquake's identifier.
                    final Feature feature = Feature.fromGeometry(
                            Point.fromLngLat(earthquake.coordinate.longitude, earthquake.coordinate.latitude),
                            null, earthquake.getIdentifier());
                    feature.addStringProperty("EARTHQUAKE_MAGNITUDE_ICON_ID_PROPERTY", iconId);
                    feature.addStringProperty(EarthquakesLayer.DESCRIPTION_PROPERTY, getDescription(earthquake));
                    layer.markers.put(feature, earthquake);
                }
                layer.refreshMarkers();
                break;
        }
    }

    /**
     * The info window text, e.g. "Magnitude: 4.6\nDepth: 6 mi\nTime: Tue, 3:05 PM"; the depth line
     * is left out when the earthquake has no depth.
     */
    private String getDescription(Earthquake earthquake) {
        String description = String.format(Locale.US, "Magnitude: %.1f", earthquake.magnitude.getSourceValue());
        if (earthquake.depth != null) {
            description += "\nDepth: " + Units.convertedValueAsString(earthquake.depth, Units.Kilometer, Units.Mile);
        }
        return description + "\nTime: " + layer.dateFormat.format(earthquake.issueTime);
    }
}
