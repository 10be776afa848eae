/*
 * The thumbnail of a feed or livestream item's video, shown on the home screen's tiles.
 */
package com.bradanor.mobilemet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ThumbnailView extends FrameLayout {

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
