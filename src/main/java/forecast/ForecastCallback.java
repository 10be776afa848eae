/*
 * Takes a daily forecast response on the UI thread and appends its entries to the
 * ConditionInfoLayout's forecasts list. The first response creates a ForecastAdapter over that
 * same list and installs it on the list view. Later responses only notify the existing adapter,
 * which already reads the list.
 */
package forecast;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecastArray;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.UI.ConditionInfo.ConditionInfoLayout;

import java.util.ArrayList;

public final class ForecastCallback implements UIThreadAPICallback {

    public final ConditionInfoLayout layout;

    public ForecastCallback(ConditionInfoLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResponse(Object data) {
        // A response of any type other than DailyForecastArray throws ClassCastException here.
        DailyForecastArray response = (DailyForecastArray) data;
        ArrayList<DailyForecast> forecastArray = this.layout.forecasts;
        forecastArray.addAll(response);
        if (this.layout.forecastListView.getAdapter() == null) {
            this.layout.forecastAdapter = new ForecastAdapter(this.layout, this.layout.getContext(), forecastArray, this.layout.dayFormat);
            this.layout.forecastListView.setAdapter(this.layout.forecastAdapter);
        } else {
            this.layout.forecastAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(Error error) {

    }
}
