/*
 * Glide target of the livestream tile's cover: a loaded bitmap goes into the tile's cover image,
 * and a cleared load empties it.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CoverImageTarget extends CustomTarget<Bitmap> {

    public final LivestreamFeedView tileView;

    public CoverImageTarget(LivestreamFeedView tileView) {
        this.tileView = tileView;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        tileView.coverImageView.setImageBitmap(resource);
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        tileView.coverImageView.setImageDrawable(placeholder);
    }
}
