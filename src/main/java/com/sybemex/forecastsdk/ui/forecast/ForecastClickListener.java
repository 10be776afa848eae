/*
 * Lets one click listener class serve two unrelated click targets. The selector, fixed at
 * construction, decides how the stored target and extra objects are cast when a click arrives.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.view.View;

// Routes clicks to the handler picked by selector.
public final class ForecastClickListener implements View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int selector;

    public ForecastClickListener(Object obj, Object obj2, int i) {
        this.selector = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.selector) {
            // Selector 0 needs target to be the adapter and extra the holder, or the casts throw
            // ClassCastException on click.
            case 0:
                MasterGraphView.HourlyForecastAdapter.handleHolderClick((MasterGraphView.HourlyForecastAdapter) this.target, (MasterGraphView.HourlyForecastHolder) this.extra, view);
                return;
            // Every selector other than 0 comes here, so target must be a RadarView and extra a
            // Context.
            default:
                RadarView.handleClick((RadarView) this.target, (Context) this.extra, view);
                return;
        }
    }
}
