/*
 * The thumbnail of a feed or livestream item's video on the home screen's tiles and the news list: the item's
 * image, and over it a picture-in-picture mark while the video plays in the video screen instead.
 */
package com.bradanor.mobilemet.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradanor.mobilemet.R;
import com.bumptech.glide.Glide;

public class ThumbnailView extends FrameLayout {
    private final ImageView image;
    private final ImageView pipMark;

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pipMark = new ImageView(context);
        pipMark.setImageResource(R.drawable.baseline_picture_in_picture_24);
        pipMark.setVisibility(GONE);
        addView(pipMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the image at url, or the placeholder while it loads or when there is no url. The placeholder is a
     * bundled image's android.resource URI, as the config gives a tile's or a category's image.
     */
    public void update(String url, String placeholder) {
        Glide.with(this).clear(image);
        image.setImageURI(placeholder == null ? null : Uri.parse(placeholder));
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).placeholder(image.getDrawable()).into(image);
        }
    }

    /** Shows or hides the mark that the video plays in the video screen. */
    public void show(boolean playingElsewhere) {
        pipMark.setVisibility(playingElsewhere ? VISIBLE : GONE);
    }

    /** Shows the mark as the video moves to the video screen. */
    public void showPip() {
        pipMark.setVisibility(VISIBLE);
    }
}
