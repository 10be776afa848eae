/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): replacing the picture of an image source.
 */
package com.mapbox.maps.extension.style.sources;

import com.mapbox.maps.Image;
import com.mapbox.maps.extension.style.sources.generated.ImageSource;

public final class ImageSourceExtKt {
    private ImageSourceExtKt() {
    }

    public static void updateImage(ImageSource source, Image image) {
        source.setImage(image);
    }
}
