/*
 * Item decoration that pads every RecyclerView item by the same number of pixels on all four
 * sides.
 */
package com.bradanor.mobilemet.views.rss;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecorator extends RecyclerView.ItemDecoration {

    public final int spacing;

    public SpacingItemDecorator(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Each item gets the full spacing on every side, so neighbours end up 2 × spacing apart
        // while the outer edges get only spacing. A spacing of 8 gives 16 between rows and 8 at
        // the borders.
        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
