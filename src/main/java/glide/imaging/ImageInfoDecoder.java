/*
 * Declares a decoder contract. Callers can stop buffer growth, decode with given options, and
 * query type and orientation; only the two queries can throw IOException.
 */
package glide.imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;

/**
 * Decodes an image and reports its type and orientation.
 */
public interface ImageInfoDecoder
{
    void stopGrowingBuffers();
    Bitmap decodeBitmap(BitmapFactory.Options options);

    ImageHeaderParser.ImageType getImageType() throws IOException;
    int getImageOrientation() throws IOException;
}
