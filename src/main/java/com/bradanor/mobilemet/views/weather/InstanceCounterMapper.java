/*
 * Completion handler of a widget model's weather refresh (ForecastWidgetModel.updateWeather). On success the
 * new data are drawn and the time of the last widget update is recorded. On failure an error is shown (no
 * internet when the device has no connection, otherwise a generic one), but only when the widget has no data
 * to keep showing or the model shows all errors. Either way the refresh is over and the caller's handler is
 * told.
 */
package com.bradanor.mobilemet.views.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bradanor.mobilemet.R;
import com.sybemex.forecastsdk.interfaces.CompletionHandler;
import com.sybemex.forecastsdk.utils.Logger;

import java.util.Date;

public final class InstanceCounterMapper implements CompletionHandler {
    public final ForecastWidgetModel model;
    /**
     * The context the views are drawn with.
     */
    public final Context context;
    /**
     * The context errors are read and logged with.
     */
    public final Context logContext;
    public final CompletionHandler callback;

    public InstanceCounterMapper(ForecastWidgetModel model, Context context, Context logContext, CompletionHandler callback) {
        this.model = model;
        this.context = context;
        this.logContext = logContext;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        model.refreshing = false;
        Logger.eLog(ForecastWidget.TAG, "Data refresh done for widget " + model.widgetID, logContext);
        ForecastWidget.timeSinceLastUpdate = new Date();
        model.updateWeatherView(context);
        callback.onSuccess();
    }

    @Override
    public void onFailure(Throwable throwable) {
        model.refreshing = false;
        Logger.eLog(ForecastWidget.TAG, "Data refresh failed for widget " + model.widgetID + ": " + throwable, logContext);
        if (model.showAllErrors || model.isEmptyData()) {
            ConnectivityManager connectivityManager = (ConnectivityManager) logContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            boolean connected = networkInfo != null && networkInfo.isConnected();
            model.displayError(context, logContext.getString(connected ? R.string.widgetErrorGeneric : R.string.widgetErrorNoInternet));
        }
        callback.onFailure(throwable);
    }
}
