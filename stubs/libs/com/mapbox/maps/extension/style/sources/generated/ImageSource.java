/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): a source showing one picture stretched over four
 * corners, given as [longitude, latitude] from the top-left clockwise.
 */
package com.mapbox.maps.extension.style.sources.generated;

import com.mapbox.maps.Image;
import com.mapbox.maps.extension.style.sources.Source;

import java.util.List;

public class ImageSource extends Source {
    private final List<List<Double>> coordinates;
    private volatile Image image;

    private ImageSource(Builder builder) {
        super(builder.sourceId);
        this.coordinates = builder.coordinates;
    }

    @Override
    public String getType() {
        return "image";
    }

    public List<List<Double>> getCoordinates() {
        return coordinates;
    }

    /**
     * The picture shown, or null before one is set.
     */
    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public static final class Builder {
        private final String sourceId;
        private List<List<Double>> coordinates;

        public Builder(String sourceId) {
            this.sourceId = sourceId;
        }

        public Builder coordinates(List<List<Double>> coordinates) {
            this.coordinates = coordinates;
            return this;
        }

        public ImageSource build() {
            return new ImageSource(this);
        }
    }
}
