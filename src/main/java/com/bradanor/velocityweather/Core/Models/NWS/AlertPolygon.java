/*
 * Models an alert area as a shape of at least three map points, together with the alert's code,
 * type, text and end time. The constructor checks the inputs and builds a bounding box from the
 * points. It also looks up display colours for the code in Resources.alertColors. Equality and
 * hashing cover the descriptive fields and the points; the derived bounds and the mutable colours
 * are left out.
 */
package com.bradanor.velocityweather.Core.Models.NWS;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class AlertPolygon extends APIModel {

    @NonNull public final String code;
    @NonNull public final String type;
    @NonNull public final String text;
    @NonNull public final Date validEnd;
    @NonNull @Size(min = 3) public final List<LatLng> points;

    /**
     * This is the smallest box that holds every point, computed once in the constructor. It is not
     * recomputed later, so it reflects the points as they were at construction.
     */
    @NonNull public final LatLngBounds bounds;
    /**
     * Both colours stay 0 when the code has no entry in Resources.alertColors.
     */
    public int fillColor;
    public int strokeColor;

    /**
     * Creates a default {@link AlertPolygon} instance.
     *
     * @param code The polygon's code.
     * @param type The polygon's type.
     * @param text The polygon's text.
     * @param points The polygon's points.
     * @param validEnd The polygon's valid end.
     */
    public AlertPolygon(@NonNull String code, @NonNull String type, @NonNull String text, @NonNull @Size(min = 3) List<LatLng> points, @NonNull Date validEnd) {
        this.code = Preconditions.checkNotNull(code, "code cannot be null");
        this.type = Preconditions.checkNotNull(type, "type cannot be null");
        this.text = Preconditions.checkNotNull(text, "text cannot be null");
        this.validEnd = Preconditions.checkNotNull(validEnd, "validEnd cannot be null");
        this.points =  Preconditions.checkNotNullOrSize(points, 3, "points cannot be null or has size < 3");

        // LatLngBounds.Builder needs at least one included point before build(), and the size
        // check on points requires three.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : this.points) {
            builder.include(point);
        }
        this.bounds = builder.build();

        Integer color = Resources.alertColors.get(code);
        if (color != null) {
            this.strokeColor = color;
            // This keeps the stroke's RGB and replaces its alpha with 0x80, giving the same hue at
            // about half opacity. For example, a stroke of 0xFFFF0000 gives a fill of 0x80FF0000.
            this.fillColor = (strokeColor & 0x00ffffff) | 0x80000000;
        }
    }

    /**
     * Based on {@link #code}, {@link #type}, {@link #text}, {@link #validEnd}, {@link #points}.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        else if (o == null || o.getClass() != AlertPolygon.class) {
            return false;
        }

        AlertPolygon polygon = (AlertPolygon)o;
        return Objects.equals(code, polygon.code) &&
                Objects.equals(type, polygon.type) &&
                Objects.equals(text, polygon.text) &&
                Objects.equals(validEnd, polygon.validEnd) &&
                Objects.equals(points, polygon.points);
    }

    /**
     * Based on {@link #code}, {@link #type}, {@link #text}, {@link #validEnd}, {@link #points}
     */
    @Override
    public int hashCode() {
        return Objects.hash(code, type, text, validEnd, points);
    }
}
