/*
 * Overrides put with an empty body, so a returned bitmap is neither stored nor recycled by this
 * pool.
 */
package glide.imaging;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

public final class NoOpBitmapPool extends BitmapPoolAdapter
{
    @Override
    public final void put( Bitmap bitmap )
    {
        //nop
    }
}
