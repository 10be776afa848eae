/*
 * Screen-on receiver that MobileMetActivity registers while it exists: each time the screen turns
 * on, every home-screen widget class is asked to refresh with the screen-on action.
 */
package home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradanor.mobilemet.views.weather.ForecastWidget;

public final class EditorActionListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        for (Class<?> widgetClass : ForecastWidget.newWidgets) {
            Intent refresh = new Intent(context, widgetClass);
            refresh.setAction(ForecastWidget.SCREEN_REFRESH);
            context.sendBroadcast(refresh);
        }
    }
}
