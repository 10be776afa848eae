/*
 * Applies one change of GeoJSON features to a map style as a Runnable. kind picks the operation: 0
 * adds the features, 1 updates them, and any other value removes them. Each operation is addressed
 * by the source's id and the stored layerId. All inputs are fixed at construction, and the source
 * id is read only when run executes.
 */
package app.map.features;

import com.mapbox.maps.MapboxStyleManager;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;

import java.util.List;

public final class FeatureUpdateTask implements Runnable {
    public final int kind;
    public final MapboxStyleManager styleManager;
    public final GeoJsonSource source;
    public final String layerId;
    public final List features;

    public FeatureUpdateTask(MapboxStyleManager styleManager, GeoJsonSource source, String layerId,
                             List features, int kind) {
        this.kind = kind;
        this.styleManager = styleManager;
        this.source = source;
        this.layerId = layerId;
        this.features = features;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String addLayerId = layerId;

                // Calling getClass on a null value throws NullPointerException, so a null layerId
                // or features list fails here, before the style manager is called.
                addLayerId.getClass();
                List addFeatures = features;

                addFeatures.getClass();
                // The id is taken from the source object at run time, not stored when the task is
                // built.
                String addSourceId = source.getSourceId();
                styleManager.addGeoJSONSourceFeatures(addSourceId, addLayerId, addFeatures);
                return;
            case 1:
                String updateLayerId = layerId;

                updateLayerId.getClass();
                List updateFeatures = features;

                updateFeatures.getClass();
                String updateSourceId = source.getSourceId();
                styleManager.updateGeoJSONSourceFeatures(updateSourceId, updateLayerId, updateFeatures);
                return;
            // Every kind other than 0 and 1 removes features, so an unexpected kind deletes them
            // rather than failing.
            default:
                String removeLayerId = layerId;

                removeLayerId.getClass();
                List removeFeatures = features;

                removeFeatures.getClass();
                String removeSourceId = source.getSourceId();
                styleManager.removeGeoJSONSourceFeatures(removeSourceId, removeLayerId, removeFeatures);
                return;
        }
    }
}
