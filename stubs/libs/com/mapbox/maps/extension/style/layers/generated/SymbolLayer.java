/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a style layer drawing icons and texts at the points
 * of its source.
 */
package com.mapbox.maps.extension.style.layers.generated;

import com.mapbox.maps.extension.style.expressions.generated.Expression;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.layers.properties.PropertyValue;
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor;
import com.mapbox.maps.extension.style.utils.ColorUtils;

import java.util.List;

public class SymbolLayer extends Layer implements SymbolLayerDsl {
    public SymbolLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    @Override
    public String getType() {
        return "symbol";
    }

    public SymbolLayer filter(Expression filter) {
        setProperty(new PropertyValue<>("filter", filter));
        return this;
    }

    public SymbolLayer iconImage(String iconImage) {
        setProperty(new PropertyValue<>("icon-image", iconImage));
        return this;
    }

    public SymbolLayer iconImage(Expression iconImage) {
        setProperty(new PropertyValue<>("icon-image", iconImage));
        return this;
    }

    public SymbolLayer iconSize(double iconSize) {
        setProperty(new PropertyValue<>("icon-size", iconSize));
        return this;
    }

    @Override
    public SymbolLayer iconSize(Expression iconSize) {
        setProperty(new PropertyValue<>("icon-size", iconSize));
        return this;
    }

    public SymbolLayer iconAnchor(IconAnchor iconAnchor) {
        setProperty(new PropertyValue<>("icon-anchor", iconAnchor));
        return this;
    }

    public SymbolLayer iconIgnorePlacement(boolean iconIgnorePlacement) {
        setProperty(new PropertyValue<>("icon-ignore-placement", iconIgnorePlacement));
        return this;
    }

    @Override
    public SymbolLayer iconAllowOverlap(boolean iconAllowOverlap) {
        setProperty(new PropertyValue<>("icon-allow-overlap", iconAllowOverlap));
        return this;
    }

    public SymbolLayer textField(Expression textField) {
        setProperty(new PropertyValue<>("text-field", textField));
        return this;
    }

    public SymbolLayer textSize(double textSize) {
        setProperty(new PropertyValue<>("text-size", textSize));
        return this;
    }

    @Override
    public SymbolLayer textSize(Expression textSize) {
        setProperty(new PropertyValue<>("text-size", textSize));
        return this;
    }

    public SymbolLayer textOffset(List<Double> textOffset) {
        setProperty(new PropertyValue<>("text-offset", textOffset));
        return this;
    }

    public SymbolLayer textColor(int textColor) {
        setProperty(new PropertyValue<>("text-color", ColorUtils.INSTANCE.colorToRgbaString(textColor)));
        return this;
    }

    public SymbolLayer textIgnorePlacement(boolean textIgnorePlacement) {
        setProperty(new PropertyValue<>("text-ignore-placement", textIgnorePlacement));
        return this;
    }

    public SymbolLayer textAllowOverlap(boolean textAllowOverlap) {
        setProperty(new PropertyValue<>("text-allow-overlap", textAllowOverlap));
        return this;
    }
}
