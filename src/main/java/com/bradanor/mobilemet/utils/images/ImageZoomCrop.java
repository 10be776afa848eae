/*
 * An ImageView whose onDraw scales its bitmap to cover the whole view while keeping the aspect
 * ratio, cropping the overflow equally from both sides.
 */
package com.bradanor.mobilemet.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageZoomCrop extends ImageView {

    public final Rect bitmapRect = new Rect();
    public final RectF viewRect = new RectF();
    public ImageZoomCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so ImageView's own drawing is replaced; a missing or
        // non-bitmap drawable throws here.
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        bitmapRect.set(0, 0, bitmapWidth, bitmapHeight);
        // crop the overflowing dimension equally on both sides so the bitmap fills the view
        float dx = (viewHeight / bitmapHeight * bitmapWidth - viewWidth) / 2;
        // Example: a 200x100 bitmap in a 100x100 view gives dx = (100/100*200 - 100)/2 = 50, so it
        // is drawn over -50..150 and 50 pixels are cut from each side. A negative dx means the
        // bitmap is relatively taller, and dy is used instead.
        if(dx >= 0) {
            viewRect.set(-dx, 0, dx + viewWidth, viewHeight);
        } else {
            float dy = (viewWidth / bitmapWidth * bitmapHeight - viewHeight) / 2;
            viewRect.set(0, -dy, viewWidth, dy + viewHeight);
        }
        canvas.drawBitmap(bitmap, bitmapRect, viewRect, null);
    }
}
