/*
 * A row of map product legends: each legend is the product's name above its legend picture, the drawable
 * legend_<product code> (the code in lower case, other characters than letters and digits as '_'), or the name
 * alone when the product has no legend picture.
 */
package com.bradanor.velocityweather.UI.LegendsBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class LegendsBar extends LinearLayout {
    public LegendsBar(@NonNull Context context) {
        this(context, null);
    }

    public LegendsBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds the legend of a product; the configuration does not change a product's legend.
     */
    public void addLegend(@NonNull String name, @NonNull String code, @Nullable String config) {
        Context context = getContext();
        LinearLayout legend = new LinearLayout(context);
        legend.setOrientation(VERTICAL);
        legend.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView nameView = new TextView(context);
        nameView.setText(name);
        legend.addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        String drawableName = "legend_" + code.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "_");
        int drawableId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        if (drawableId != 0) {
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setImageResource(drawableId);
            legend.addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        addView(legend, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeLegends() {
        removeAllViews();
    }
}
