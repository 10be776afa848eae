/*
 * The views of one tablet weather tile card, looked up once by WeatherConditionViewHolder and then
 * filled by its update methods: the place name, the current conditions and three forecast days.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.widget.ImageView;
import android.widget.TextView;

public final class WeatherTileViews {

    public TextView placeNickName;

    public ImageView currentConditionsIcon;
    public TextView currentTempTextView;
    public TextView currentConditionsTextView;
    public TextView currentFeelsLikeValue;
    public TextView currentWindValue;

    public TextView dayOneLowTextView1;
    public TextView dayTwoLowTextView2;
    public TextView dayThreeLowTextView3;

    public ImageView dailyIcon1;
    public TextView dailyWeekdayTextView1;
    public TextView dailyTempTextView1;
    public TextView dailyPrecipTextView1;

    public ImageView dailyIcon2;
    public TextView dailyWeekdayTextView2;
    public TextView dailyTempTextView2;
    public TextView dailyPrecipTextView2;

    public ImageView dailyIcon3;
    public TextView dailyWeekdayTextView3;
    public TextView dailyTempTextView3;
    public TextView dailyPrecipTextView3;
}
