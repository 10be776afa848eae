/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the circle layer properties a circle layer block
 * can set.
 */
package com.mapbox.maps.extension.style.layers.generated;

import com.mapbox.maps.extension.style.expressions.generated.Expression;

public interface CircleLayerDsl {
    CircleLayer circleColor(int circleColor);

    CircleLayer circleRadius(double circleRadius);

    CircleLayer circleRadius(Expression circleRadius);

    CircleLayer filter(Expression filter);
}
