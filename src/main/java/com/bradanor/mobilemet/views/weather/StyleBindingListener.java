/*
 * Once a map style finishes loading, this listener binds its source and then its layer into that
 * style. Every other callback has no effect. Both branches of the finishing switch run the same
 * steps, so the variant value passed in does not change the result.
 */
package com.bradanor.mobilemet.views.weather;

import com.mapbox.maps.LayerPosition;
import com.mapbox.maps.SnapshotStyleListener;
import com.mapbox.maps.Style;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.sources.Source;

public final class StyleBindingListener implements SnapshotStyleListener {
    public final int variant;
    public final Source source;
    public final Layer layer;

    private final void ignoreLoadError(String errorMessage) {
    }

    private final void ignoreLoadErrorSecondary(String errorMessage) {
    }

    private final void ignoreStyle(Style style) {
    }

    private final void ignoreStyleSecondary(Style style) {
    }

    private final void ignoreImageId(String imageId) {
    }

    private final void ignoreImageIdSecondary(String imageId) {
    }

    @Override // com.mapbox.maps.SnapshotStyleListener
    public void onDidFailLoadingStyle(String errorMessage) {
        switch (this.variant) {
        }
    }

    @Override // com.mapbox.maps.SnapshotStyleListener
    public void onStyleImageMissing(String imageId) {
        switch (this.variant) {
        }
    }

    /**
     * Source and layer are stored as given and may be null, in which case the finish callback adds
     * nothing to the style. The int only selects the switch branch.
     */
    public StyleBindingListener(Source source, Layer layer, int i10) {
        this.variant = i10;
        this.source = source;
        this.layer = layer;
    }

    // Binds the source to the style, then the layer at index 1.
    @Override // com.mapbox.maps.SnapshotStyleListener
    public void onDidFinishLoadingStyle(Style style) {
        // Nothing is bound unless both source and layer are non-null, and every variant value
        // takes the same steps.
        switch (this.variant) {
            case 0:
                Source source = this.source;
                if (source != null) {
                    Layer layer = this.layer;
                    if (layer != null) {
                        // The source is added first, so the layer added next can refer to a source
                        // that is already in the style.
                        source.bindTo(style);
                        // Both neighbour layer ids are null, so the layer is placed by its index
                        // alone.
                        layer.bindTo(style, new LayerPosition((String) null, (String) null, 1));
                        return;
                    }
                    return;
                }
                return;
            default:
                Source source2 = this.source;
                if (source2 != null) {
                    Layer layer2 = this.layer;
                    if (layer2 != null) {
                        source2.bindTo(style);
                        layer2.bindTo(style, new LayerPosition((String) null, (String) null, 1));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // com.mapbox.maps.SnapshotStyleListener
    public void onDidFullyLoadStyle(Style style) {
        switch (this.variant) {
        }
    }
}
