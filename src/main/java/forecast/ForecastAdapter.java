/*
 * Binds a list of DailyForecast entries to list rows, one ForecastItemView per day. getView reuses
 * a recycled row when it is given one; otherwise it inflates the forecast layout into a new
 * ForecastItemView and stores that layout's four child views in the row's fields. Each row shows a
 * day name formatted from the daytime forecast's start, a condition bitmap chosen by the weather
 * code, the day's maximum temperature and the next entry's minimum temperature.
 */
package forecast;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bradanor.velocityweather.Core.MediaManager;
import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Resources;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.R;
import com.bradanor.velocityweather.UI.ConditionInfo.ConditionInfoLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapter that shows the daily forecasts of ConditionInfoLayout.
 **/
public final class ForecastAdapter extends ArrayAdapter<DailyForecast> {
    /**
     * Formats the daytime forecast's start time into the day label shown on each row.
     */
    public final SimpleDateFormat dateFormat;
    public final Context context;

    public ForecastAdapter(ConditionInfoLayout conditionInfoLayout, Context context, ArrayList<DailyForecast> data, SimpleDateFormat dayFormat) {
        // ArrayAdapter reads the caller's list directly, so entries appended to it later appear
        // after notifyDataSetChanged without a new adapter.
        super(context, R.layout.wm_forecast_layout, data);
        this.context = context;
        this.dateFormat = dayFormat;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DailyForecast day = this.getItem(position);
        DailyForecast next;
        // For the last position, getItem(position + 1) throws IndexOutOfBoundsException from the
        // backing list. The exception is caught and next becomes null, so that row's minimum shows
        // a dash.
        try {
            next = this.getItem(position + 1);
        } catch (Error | Exception ignore) {
            next = null;
        }
        View cell = convertView;
        if (day != null) {
            // A null convertView means there is no recycled row to reuse. A new row is built and
            // its child views are looked up once here, so reused rows do not need findViewById
            // again.
            if (convertView == null) {
                cell = new ForecastItemView(this.context);
                LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With attachToRoot set to true, the inflated children become part of the
                // ForecastItemView itself, which is the view the lookups below search.
                inflator.inflate(R.layout.wm_forecast_layout, (ForecastItemView) cell, true);

                ((ForecastItemView) cell).dayView = cell.findViewById(R.id.wm_forecast_TextView_day);
                ((ForecastItemView) cell).iconView = cell.findViewById(R.id.wm_forecast_ImageView);
                ((ForecastItemView) cell).maxTempView = cell.findViewById(R.id.wm_forecast_TextView_temperatureMax);
                ((ForecastItemView) cell).minTempView = cell.findViewById(R.id.wm_forecast_TextView_temperatureMin);
            }
            String dayName = null;
            String dayIcon = null;
            String maxTemp = null;
            String minTemp = null;

            if ((day != null) && (day.daytimeForecast != null)) {
                dayName = dateFormat.format(day.daytimeForecast.validBegin);
                dayIcon = day.daytimeForecast.weatherCodeValue;
            }
            if ((day != null) && (day.temperatureMax != null)) {
                maxTemp = day.temperatureMax.getDescription(Units.Celsius, Units.Fahrenheit);
            }
            // the minimum temperature is taken from the following day's forecast
            if ((next != null) && (next.temperatureMin != null)) {
                minTemp = next.temperatureMin.getDescription(Units.Celsius, Units.Fahrenheit);
            }

            // The row's views are written only when at least one of the four values is present.
            if (dayName != null || dayIcon != null ||
                    maxTemp != null || minTemp != null) {
                ForecastItemView cellView = (ForecastItemView) cell;

                cellView.dayView.setText(dayName);
                // The bitmap comes from the shared MediaManager instance, keyed by a resource id
                // that Resources derives from the weather code.
                Bitmap value = MediaManager.getInstance().getBitmap(cellView.getContext(), Resources.getConditionImageId(dayIcon, true));
                cellView.iconView.setImageBitmap(value);
                // A missing temperature is shown as an em dash rather than as empty text.
                cellView.maxTempView.setText(maxTemp == null ? "—" : maxTemp);
                cellView.minTempView.setText(minTemp == null ? "—" : minTemp);
            }
        }
        return cell;
    }
}
