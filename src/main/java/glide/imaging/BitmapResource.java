/*
 * Exposes a Bitmap to Glide as a Resource without handing over ownership: recycle() does nothing,
 * so Glide neither frees nor pools the bitmap when it releases the resource.
 */
package glide.imaging;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

public final class BitmapResource implements Resource<Bitmap>
{
    // region Fields

    public final Bitmap bitmap;

    // endregion


    // region Constructor

    public BitmapResource( Bitmap bitmap )
    {
        this.bitmap = bitmap;
    }

    // endregion


    // region Resource<Bitmap> implementation

    @Override public final Class<Bitmap> getResourceClass()
    {
        return Bitmap.class;
    }

    @Override public final Bitmap get()
    {
        return bitmap;
    }

    @Override public final int getSize()
    {
        // The size comes from the bitmap; for example, 100 by 100 ARGB_8888 gives 40000 bytes.
        return Util.getBitmapByteSize( bitmap );
    }

    @Override public final void recycle()
    {
        // nop
    }

    // endregion
}
