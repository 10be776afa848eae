/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the symbol layer properties a symbolLayer { } block
 * can set.
 */
package com.mapbox.maps.extension.style.layers.generated;

import com.mapbox.maps.extension.style.expressions.generated.Expression;

public interface SymbolLayerDsl {
    SymbolLayer iconAllowOverlap(boolean iconAllowOverlap);

    SymbolLayer iconSize(Expression iconSize);

    SymbolLayer textSize(Expression textSize);
}
