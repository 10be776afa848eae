/*
 * Forecast listener that refreshes the home screen widgets when the user switches units, by
 * sending WidgetUpdateTimer the broadcast its alarm sends.
 */
package app.widget.prefs;

import android.content.Context;
import android.content.Intent;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.utils.WidgetUpdateTimer;
import com.sybemex.forecastsdk.controllers.BaronForecastListener;

public final class ForecastUnitsListener implements BaronForecastListener {
    @Override
    public void unitsUpdated() {
        Context context = SybeMexApplication.getInstance();
        context.sendBroadcast(new Intent(context, WidgetUpdateTimer.class));
    }
}
