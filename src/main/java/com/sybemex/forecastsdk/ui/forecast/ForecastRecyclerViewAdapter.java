/*
 * Shows a list of daily forecasts in a RecyclerView, one row per day, each row with a daytime
 * block and a nighttime block. onCreateViewHolder inflates a row and looks up its views,
 * onBindViewHolder hands that day's DailyForecast to bind, and getBlockView fills both blocks
 * using the adapter's current time zone. Relative labels such as Today or Tomorrow Night come from
 * getDaytimeString, which checks the forecast's start against the current clock through isToday
 * and isTomorrow. All holders share the adapter's srcFmt and timeZone, so setData changes what
 * later binds show.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Units;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ForecastRecyclerViewAdapter extends RecyclerView.Adapter<ForecastRecyclerViewAdapter.ListViewHolder> {

    /**
     * Shared by every holder; each new ListViewHolder replaces it with a fresh instance, and
     * getDaytimeString sets its zone before every format call.
     */
    private SimpleDateFormat srcFmt;
    private TimeZone timeZone;
    private List<DailyForecast> dailyForecasts;

    /**
     * The list and zone are kept as given and read again at each bind and each getItemCount call.
     */
    public ForecastRecyclerViewAdapter(List<DailyForecast> forecasts, TimeZone tz) {
        timeZone = tz;
        dailyForecasts = forecasts;
    }

    /**
     * An inner, non-static class, so each holder can write the adapter's srcFmt and read its
     * current timeZone.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        final TextView tvForecastDate;
        final TextView tvForecastTitle;
        final TextView tvForecastToday;
        final TextView tvForecastNight;
        final ImageView ivForecastIconToday;
        final ImageView ivForecastIconNight;
        final TextView tvForecastHigh;
        final TextView tvForecastLow;
        final TextView tvForecastPopToday;
        final TextView tvForecastPopNight;
        final TextView tvForecastCondToday;
        final TextView tvForecastCondNight;
        final TextView tvForecastDetailsToday;
        final TextView tvForecastDetailsNight;

        public ListViewHolder(@NonNull View view) {
            super(view);
            // Pattern EEEE with Locale.US gives the full English weekday name used for days beyond
            // tomorrow.
            srcFmt = new SimpleDateFormat("EEEE", Locale.US);
            tvForecastDate = view.findViewById(R.id.tv_ForecastDate);
            tvForecastTitle = view.findViewById(R.id.tv_ForecastTitle);
            tvForecastToday = view.findViewById(R.id.tv_TitleDay);
            tvForecastCondToday = view.findViewById(R.id.tv_forecastConditionDay);
            tvForecastDetailsToday = view.findViewById(R.id.tv_forecastDetails);
            tvForecastHigh = view.findViewById(R.id.tv_forecastHigh);
            tvForecastPopToday = view.findViewById(R.id.tv_forecastPrecipDay);
            ivForecastIconToday = view.findViewById(R.id.iv_forecastIconDay);
            tvForecastNight = view.findViewById(R.id.tv_TitleNight);
            tvForecastCondNight = view.findViewById(R.id.tv_forecastConditionNight);
            tvForecastDetailsNight = view.findViewById(R.id.tv_forecastDetailsNight);
            tvForecastLow = view.findViewById(R.id.tv_forecastLow);
            tvForecastPopNight = view.findViewById(R.id.tv_forecastPrecipNight);
            ivForecastIconNight = view.findViewById(R.id.iv_forecastIconNight);
        }

        /**
         * Set Today & Tonight view data
         */
        private void getBlockView(DailyForecast daily, TimeZone tz) {
            // Units are read from the BaronForecast singleton on every bind, so a unit change
            // shows up only in rows bound after it.
            Units desiredTempUnits = BaronForecast.getInstance().getTemperatureUnits();

            DailyForecast.Forecast day = daily.daytimeForecast;
            // A day block without a weather code is treated as missing: all its text is cleared
            // and the n/a icon is shown.
            if ((day == null) || (day.weatherCodeValue == null)) {
                tvForecastTitle.setText("");
                tvForecastDate.setText("");
                tvForecastToday.setText("");
                tvForecastCondToday.setText("");
                tvForecastDetailsToday.setText("");
                tvForecastHigh.setText("");
                tvForecastPopToday.setText("");
                ivForecastIconToday.setImageResource(R.drawable.na);
            } else {
                // Without an end time the title and date are cleared.
                if (day.validEndExt != null) {
                    // The offset is the zone's offset at the forecast's instant, so a forecast on
                    // the far side of a daylight-saving change gets its own offset.
                    ZoneOffset offset = ZoneId.of(tz.getID()).getRules().getOffset(day.validEndExt.toInstant());
                    // Example: an end time of 03:00 UTC in a zone at -05:00 becomes 22:00 the
                    // previous day, so both the weekday title and the ISO date show the earlier
                    // day.
                    OffsetDateTime utcTime = day.validEndExt.withOffsetSameInstant(offset);

                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEEE").withLocale(Locale.US);
                    tvForecastTitle.setText(utcTime.format(formatter));
                    tvForecastDate.setText(utcTime.format(DateTimeFormatter.ISO_LOCAL_DATE));
                } else {
                    tvForecastTitle.setText("");
                    tvForecastDate.setText("");
                }
                // The relative label uses validBegin, while the title and date above use
                // validEndExt.
                tvForecastToday.setText(getDaytimeString(day, tz, false, srcFmt));
                tvForecastCondToday.setText(day.weatherCodeText);

                // daily.daytimeForecast is the same object as day; the detail text falls back from
                // description to text to condition text.
                if (day.description != null)
                    tvForecastDetailsToday.setText(daily.daytimeForecast.description);
                else if (day.text != null)
                    tvForecastDetailsToday.setText(daily.daytimeForecast.text);
                else if (day.weatherCodeText != null)
                    tvForecastDetailsToday.setText(daily.daytimeForecast.weatherCodeText);
                else
                    tvForecastDetailsToday.setText("");

                // The same unit is passed as both arguments and the value is rounded half up, so
                // 71.5 shows as 72 followed by the degree mark.
                tvForecastHigh.setText(Math.round(daily.daytimeForecast.temperature.getValue(desiredTempUnits, desiredTempUnits)) + "\u00ba");
                if (day.precipitationProbability != null) {
                    // The source value is used unconverted, so 34.6 shows as 35%.
                    long pop = (long) Math.round(day.precipitationProbability.getSourceValue());
                    tvForecastPopToday.setText(pop + "%");
                } else {
                    // A missing daytime probability leaves only a space before the percent sign,
                    // unlike the night block's ---%.
                    tvForecastPopToday.setText(" %");
                }

                // The second argument is false here and true for the night icon.
                int iconResID = ImageUtil.getSybeMexIcon(day.weatherCodeValue, false);
                ivForecastIconToday.setImageResource(iconResID);
            }

            DailyForecast.Forecast night = daily.nighttimeForecast;
            if ((night == null) || night.weatherCodeValue == null) {
                ivForecastIconNight.setImageResource(R.drawable.na);
                // Only the missing-night branch swaps the precipitation drawable to n/a; both
                // other branches put the rain drop back.
                tvForecastPopNight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.na, 0, 0, 0);
                tvForecastPopNight.setText("");
                tvForecastLow.setText("");
                tvForecastCondNight.setText("");
                tvForecastNight.setText("");
                tvForecastDetailsNight.setText("");
            } else {
                String tonightDate = getDaytimeString(night, tz, true, srcFmt);
                tvForecastNight.setText(tonightDate);

                String cond = night.weatherCodeText;
                if (cond != null) {
                    tvForecastCondNight.setText(cond);
                } else {
                    // A missing night condition shows --- instead of an empty view.
                    tvForecastCondNight.setText("---");
                }

                // Detail text prefers description, then text, then the condition text; if all are
                // null the view is cleared.
                if (night.description != null) {
                    tvForecastDetailsNight.setText(night.description);
                } else if (night.text != null) {
                    tvForecastDetailsNight.setText(night.text);
                } else if (night.weatherCodeText != null) {
                    tvForecastDetailsNight.setText(night.weatherCodeText);
                } else {
                    tvForecastDetailsNight.setText("");
                }

                // Same rounding as the daytime high, in the same units.
                tvForecastLow.setText(Math.round(daily.nighttimeForecast.temperature.getValue(desiredTempUnits, desiredTempUnits)) + "\u00ba");

                if (night.precipitationProbability != null) {
                    long pop = Math.round(daily.nighttimeForecast.precipitationProbability.getSourceValue());
                    tvForecastPopNight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pop_8x11, 0, 0, 0);
                    tvForecastPopNight.setText(pop + "%");
                } else {
                    tvForecastPopNight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pop_8x11, 0, 0, 0);
                    // Unlike the daytime block, a missing night probability shows ---%.
                    tvForecastPopNight.setText("---%");
                }

                int iconResID = ImageUtil.getSybeMexIcon(night.weatherCodeValue, true);
                ivForecastIconNight.setImageResource(iconResID);
            }
        }

        public void bind(DailyForecast daily) {
            // Uses the adapter's timeZone as it stands at bind time, so a zone passed to setData
            // affects only rows bound afterwards.
            getBlockView(daily, timeZone);
        }
    } // ListViewHolder


    /**
     * Picks the label from validBegin: Today or Tonight if it falls on the current date in tz,
     * Tomorrow or Tomorrow Night if it falls on the next one, otherwise the weekday name, with
     * Night appended for night blocks, for example Thursday Night.
     */
    private String getDaytimeString(DailyForecast.Forecast forecast, TimeZone tz, Boolean isNight, SimpleDateFormat srcFmt) {
        String dtString;
        Date forecastDate = forecast.validBegin;
        if (isToday(forecastDate, tz)) {
            dtString = isNight ? "Tonight" : "Today";
        } else if (isTomorrow(forecastDate, tz)) {
            dtString = isNight ? "Tomorrow Night" : "Tomorrow";
        } else {
            // Must run before format because the shared formatter may still hold another zone.
            srcFmt.setTimeZone(tz);
            String dayOfWeek = srcFmt.format(forecastDate);
            dtString = isNight ? (dayOfWeek + " Night") : dayOfWeek;
        }
        return dtString;
    }

    private boolean isToday(Date forecastDate, TimeZone tz) {
        // Check if date is today
        Calendar now = Calendar.getInstance();
        now.setTimeZone(tz);

        Calendar forecastDateEvalToday = Calendar.getInstance();
        forecastDateEvalToday.setTime(forecastDate);
        forecastDateEvalToday.setTimeZone(tz);

        // Calendar keeps the instant when its zone changes, so these fields are the local date in
        // tz; for example, 20:00 UTC in a zone at +09:00 already counts as the next day.
        return (now.get(Calendar.DATE) == forecastDateEvalToday.get(Calendar.DATE) &&
                now.get(Calendar.MONTH) == forecastDateEvalToday.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == forecastDateEvalToday.get(Calendar.YEAR));
    }

    private boolean isTomorrow(Date forecastDate, TimeZone tz) {
        // Check if date is tomorrow
        Calendar tomorrow = Calendar.getInstance();
        // The day is added in the device's default zone before the calendar switches to tz; the
        // comparison below then uses tz fields.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.setTimeZone(tz);

        Calendar forecastDateEvalTomorrow = Calendar.getInstance();
        forecastDateEvalTomorrow.setTime(forecastDate);
        forecastDateEvalTomorrow.setTimeZone(tz);

        return (tomorrow.get(Calendar.DATE) == forecastDateEvalTomorrow.get(Calendar.DATE) &&
                tomorrow.get(Calendar.MONTH) == forecastDateEvalTomorrow.get(Calendar.MONTH) &&
                tomorrow.get(Calendar.YEAR) == forecastDateEvalTomorrow.get(Calendar.YEAR));
    }

    @Override
    public int getItemCount() {
        // Lists longer than seven drop only the last entry, so 8 items show 7 and 10 show 9; seven
        // or fewer are all shown.
        int sz = dailyForecasts.size() > 7 ? dailyForecasts.size() - 1 : dailyForecasts.size();
        return sz;
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        // Position is always below getItemCount, so a dropped last entry is never bound.
        holder.bind(dailyForecasts.get(position));
    }

    @Override
    @NonNull
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowview_forecast, parent, false);
        return new ListViewHolder(v);
    }

    /**
     * Later binds and item counts use the new list and zone.
     */
    public void setData(List<DailyForecast> forecasts, TimeZone tz) {
        dailyForecasts = forecasts;
        timeZone = tz;
    }
}
