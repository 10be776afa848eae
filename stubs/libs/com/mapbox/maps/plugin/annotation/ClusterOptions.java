/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): how clustered annotations are drawn: the cluster
 * circle radius, fixed or as an expression.
 */
package com.mapbox.maps.plugin.annotation;

import com.mapbox.maps.extension.style.expressions.generated.Expression;

public final class ClusterOptions {
    private final double circleRadius;
    private final Expression circleRadiusExpression;

    public ClusterOptions(double circleRadius, Expression circleRadiusExpression) {
        this.circleRadius = circleRadius;
        this.circleRadiusExpression = circleRadiusExpression;
    }

    public double getCircleRadius() {
        return circleRadius;
    }

    public Expression getCircleRadiusExpression() {
        return circleRadiusExpression;
    }
}
