/*
 * Runnable that refreshes a weather holder reached through a listener's holder field. Mode 1
 * updates the hourly forecast; 0 and every other value update the current conditions.
 */
package com.bradanor.mobilemet.modules.home.views;

public final class WeatherRefreshRunnable implements Runnable {

    public final WeatherListener target;
    public final int mode;

    public WeatherRefreshRunnable(WeatherListener target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every path casts the holder to WeatherConditionViewHolder, so a holder of any other type
        // throws ClassCastException when this runs.
        switch (mode) {
            case 0: {
                ((WeatherConditionViewHolder) target.holder).updateConditions();
                break;
            }
            case 1: {
                ((WeatherConditionViewHolder) target.holder).updateHourlyForecast();
                break;
            }
            default: {
                ((WeatherConditionViewHolder) target.holder).updateConditions();
                break;
            }
        }
    }
}
