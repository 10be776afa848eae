/*
 * Shows hourly forecast rows in a RecyclerView: each row has time, icon, temperature,
 * precipitation chance and wind, plus an optional detail panel that can be expanded. displayData
 * resets the next-day labels and passes the list and a row count to the nested adapter. The
 * adapter's holders call back into bindHourlyView to fill each row, then restore the row's
 * expanded state from openedViews. Row clicks reach onRowClick through ForecastClickListener; it
 * toggles the panel, records the row's date key in openedViews so the state survives recycling,
 * and notifies the delegate. mapDays and nextDayCount are kept across binds, so a position keeps
 * the same date label each time it is rebound.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanor.velocityweather.Core.Models.Forecasts.HourlyForecast;
import com.bradanor.velocityweather.Core.Units;
import com.bradanor.velocityweather.Utilities.UnitConverter;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.utils.ImageUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Composite view that displays hourly forecast in a list of compact rows.
 *
 * Uses a RecyclerView to recycle off-screen rows.
 * Persists expanded-row state (keys) so expansions survive recycling/scrolling.
 */
final class MasterGraphView extends BaseDataView {

    // UI
    private final TextView hourlyView;
    private final View blankView;
    private final HourlyForecastAdapter adapter;

    // State
    private boolean showTomorrow = true;
    /**
     * Day offset from the device's current date used for the next 11pm row that gets a label; it
     * is incremented for each new label and reset to 1 by displayData, so the first label is
     * tomorrow and the second is the day after.
     */
    private int nextDayCount = 1;
    /**
     * Caches each labelled position's date text so that scrolling back and rebinding reuses the
     * label instead of using up another nextDayCount step.
     */
    private HashMap<Integer, String> mapDays = new HashMap<>();
    /**
     * Keys (from formatDateKey) of the rows whose detail panel is open; holders read and change
     * this list, so expansion follows the row's forecast time, not the recycled holder.
     */
    private final List<String> openedViews = new ArrayList<>();
    /**
     * Optional listener; when set, every row click calls tapForTabLayout(2), whether or not the
     * row is expandable.
     */
    TabLayoutAction delegate;

    // ------------------------------------------------------------------------------------------
    // Initialization
    // ------------------------------------------------------------------------------------------

    public MasterGraphView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated layout is added under this view, so the
        // findViewById calls below search its children.
        View root = inflater.inflate(R.layout.view_hourlyforecast, this, true);

        blankView = findViewById(R.id.blankView);
        hourlyView = findViewById(R.id.hourlyView);

        RecyclerView rv = root.findViewById(R.id.rv_hourlyForecast);
        // The adapter keeps this view so that holders can call bindHourlyView and read or change
        // openedViews and delegate.
        adapter = new HourlyForecastAdapter(this);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(context));
    }

    // ------------------------------------------------------------------------------------------
    // Adapter & ViewHolder
    // ------------------------------------------------------------------------------------------

    /** Adapter powering the recycled list of hourly rows. */
    public static class HourlyForecastAdapter extends RecyclerView.Adapter<HourlyForecastHolder> {

        private final MasterGraphView masterGraphView;
        private List<HourlyForecast> hourlyList = new ArrayList<>();
        private TimeZone timeZone = TimeZone.getDefault();
        private boolean expandable = false;
        /**
         * The value getItemCount reports, which can be smaller than hourlyList.size(); it must not
         * exceed that size, because onBindViewHolder indexes hourlyList directly.
         */
        private int hourlyListCount = 0;

        public HourlyForecastAdapter(MasterGraphView view) {
            this.masterGraphView = view;
        }

        /** Updates adapter data and refreshes list. */
        @SuppressLint("NotifyDataSetChanged")
        public void updateData(List<HourlyForecast> list, TimeZone timeZone, boolean expandable, int hourlyListCount) {
            this.hourlyList = list;
            this.timeZone = timeZone;
            this.expandable = expandable;
            this.hourlyListCount = hourlyListCount;
            // Rebinds every visible row, so each row picks up the new timeZone and expandable
            // flag.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public HourlyForecastHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rowview_hourlyforecast, parent, false);
            HourlyForecastHolder holder = new HourlyForecastHolder(view, masterGraphView);
            // One listener is made per holder, not per bind; it holds the holder, so a click acts
            // on whatever forecast the holder currently shows. Selector 0 routes the click to
            // handleHolderClick.
            view.setOnClickListener(new ForecastClickListener(this, holder, 0));
            return holder;
        }

        /**
         * Click of a row, routed here by ForecastClickListener (selector 0).
         */
        static void handleHolderClick(HourlyForecastAdapter adapter, HourlyForecastHolder holder, View v) {
            adapter.onRowClick(holder, v);
        }

        /**
         * Decides from the panel's current visibility whether to close or open it. When the
         * holder's key is null (no validBegin), the panel still toggles on screen but is not
         * recorded, so that state is lost when the row is recycled.
         */
        private void onRowClick(HourlyForecastHolder holder, View v) {
            if (expandable) {
                int visibility = holder.detailed.getVisibility();
                String key = holder.key;
                if (visibility == View.VISIBLE) {
                    if (key != null) {
                        masterGraphView.openedViews.remove(holder.key);
                    }
                    holder.detailed.setVisibility(View.GONE);
                    holder.dropIcon.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    if (key != null) {
                        masterGraphView.openedViews.add(holder.key);
                    }
                    holder.detailed.setVisibility(View.VISIBLE);
                    holder.dropIcon.setImageResource(R.drawable.ic_arrow_up);
                }
            }

            // Notify parent for tabs, etc.
            if (masterGraphView.delegate != null) {
                masterGraphView.delegate.tapForTabLayout(2);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull HourlyForecastHolder holder, int position) {
            // The position is passed on for zebra striping and for the mapDays label cache.
            holder.onBind(hourlyList.get(position), timeZone, expandable, position);
        }

        @Override
        public int getItemCount() {
            return hourlyListCount;
        }
    }

    /** Row holder; binds forecast data to its child views. */
    public static class HourlyForecastHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind from the row's validBegin; null when that time is missing.
         */
        @Nullable String key = null;
        final MasterGraphView masterGraphView;
        final TextView titleView;
        final ImageView iconView;
        final TextView maxView;
        final TextView popView;
        final TextView dirView;
        final TextView mphView;
        final TextView nextDay;
        final View feelRow;
        final TextView feelValue;
        final View currentConditionsRow;
        final TextView currentConditionsValue;
        final View humidityRow;
        final TextView humidityValue;
        final View cloudCoverRow;
        final TextView cloudCoverValue;
        final View dewPointRow;
        final TextView dewPointValue;
        final View windGustsRow;
        final TextView windGustsValue;
        final View pressureRow;
        final TextView pressureValue;
        final Guideline guideline;
        final Guideline guideline3;
        final View detailed;
        final ImageView dropIcon;
        final View backView;

        public HourlyForecastHolder(@NonNull View itemView, MasterGraphView masterGraphView) {
            super(itemView);
            this.masterGraphView = masterGraphView;
            titleView = itemView.findViewById(R.id.currentHour);
            iconView = itemView.findViewById(R.id.currentIconDay);
            maxView = itemView.findViewById(R.id.currentTemp);
            popView = itemView.findViewById(R.id.currentPrecipDay); // POP view
            dirView = itemView.findViewById(R.id.currentWindDirect);
            mphView = itemView.findViewById(R.id.currentMph);
            nextDay = itemView.findViewById(R.id.nextDay);
            feelRow = itemView.findViewById(R.id.feelsLikeRow);
            feelValue = itemView.findViewById(R.id.feelsLikeValue);
            currentConditionsRow = itemView.findViewById(R.id.currentConditionsRow);
            currentConditionsValue = itemView.findViewById(R.id.currentConditionsValue);
            humidityRow = itemView.findViewById(R.id.humidityRow);
            humidityValue = itemView.findViewById(R.id.humidityValue);
            cloudCoverRow = itemView.findViewById(R.id.cloudCoverRow);
            cloudCoverValue = itemView.findViewById(R.id.cloudCoverValue);
            dewPointRow = itemView.findViewById(R.id.dewPointRow);
            dewPointValue = itemView.findViewById(R.id.dewPointValue);
            windGustsRow = itemView.findViewById(R.id.windGustsRow);
            windGustsValue = itemView.findViewById(R.id.windGustsValue);
            pressureRow = itemView.findViewById(R.id.pressureRow);
            pressureValue = itemView.findViewById(R.id.pressureValue);
            guideline = itemView.findViewById(R.id.guideline);
            guideline3 = itemView.findViewById(R.id.guideline3);
            detailed = itemView.findViewById(R.id.detailedData);
            dropIcon = itemView.findViewById(R.id.dropIcon);
            backView = itemView.findViewById(R.id.rowViewHourly);
        }

        /**
         * Fills the row's data first, then applies striping, the key and the expanded state. When
         * expandable is false, the drop icon and the panel visibility are not changed here.
         */
        public void onBind(HourlyForecast hourlyModel, TimeZone timeZone, boolean expandable, int position) {
            // Bind data for this row.
            masterGraphView.bindHourlyView(this, hourlyModel, timeZone, expandable, position);

            // Zebra striping & background for expanded area.
            if (position % 2 != 0) {
                // Odd positions hide the stripe background and clear the panel's background; even
                // positions such as 0 and 2 show the stripe and use gray_f2 behind the panel.
                backView.setVisibility(View.INVISIBLE);
                detailed.setBackgroundResource(0);
            } else {
                backView.setVisibility(View.VISIBLE);
                detailed.setBackgroundResource(R.color.gray_f2);
            }

            // Compute and set key.
            this.key = masterGraphView.formatDateKey(hourlyModel.validBegin);

            // Collapsed vs expanded state.
            if (expandable) {
                dropIcon.setVisibility(View.VISIBLE);
                if (key != null && masterGraphView.openedViews.contains(key)) {
                    detailed.setVisibility(View.VISIBLE);
                    dropIcon.setImageResource(R.drawable.ic_arrow_up);
                } else {
                    detailed.setVisibility(View.GONE);
                    dropIcon.setImageResource(R.drawable.ic_arrow_down);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Row binding & formatting
    // ------------------------------------------------------------------------------------------

    /**
     * Populates a row with hourly forecast data and shows the next-day marker when enabled.
     */
    private void bindHourlyView(HourlyForecastHolder holder, HourlyForecast hourlyModel, TimeZone timeZone, boolean expandable, int position) {

        // The guidelines are moved only for non-expandable lists; when expandable is true, their
        // current percentages are left as they are.
        if (!expandable){
            holder.guideline.setGuidelinePercent(0.5f);
            holder.guideline3.setGuidelinePercent(0.63f);
        }

        // Hide “next day” marker by default; will be shown on 23/11pm rows when needed.
        holder.nextDay.setVisibility(View.GONE);

        Context context = getContext();
        Units tempUnits = BaronForecast.getInstance().getTemperatureUnits();
        Units windUnits = BaronForecast.getInstance().getWindUnits();
        // Formats the hour in Locale.US and lowercases it, so 11 PM becomes "11pm" and 23:00 in
        // 24-hour mode becomes "23". The same string is used for the title and for the next-day
        // check further down.
        DateFormat df = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(context) ? "HH" : "ha", Locale.US);
        df.setTimeZone(timeZone);
        // Empty when validBegin is null, so that row can never match the next-day check.
        String displayTime = hourlyModel.validBegin != null ? df.format(hourlyModel.validBegin).toLowerCase() : "";

        // Time (title)
        if (hourlyModel.validBegin != null) {
            boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);
            if (!is24Hour) {
                holder.titleView.setAllCaps(true);
                holder.titleView.setText(displayTime);
            } else {
                holder.titleView.setAllCaps(true);
                // In 24-hour mode an "H" is appended, e.g. "23H"; in 12-hour mode, "11pm" is shown
                // as "11PM" because of setAllCaps.
                holder.titleView.setText(displayTime + "H");
            }
        } else {
            holder.titleView.setText("--");
        }

        // Temperature
        if (hourlyModel.temperature != null) {
            float maxTemp = (float) hourlyModel.temperature.getValue(tempUnits, tempUnits);
            long x = Math.round(maxTemp);
            holder.maxView.setText(x + "\u00ba");
        } else {
            holder.maxView.setText("--");
        }

        // Wind speed
        if (hourlyModel.windSpeed != null) {
            float windSpeed = (float) hourlyModel.windSpeed.getValue(windUnits, windUnits);
            String finalValue;
            // Zero shows the calm text. Other speeds are truncated by the int cast, not rounded,
            // and values below 10 get a leading space: 7.8 gives " 7" and 12.4 gives "12".
            if (windSpeed == 0) {
                finalValue = getContext().getResources().getString(R.string.calm);
            } else {
                finalValue = windSpeed < 10 ? " " + (int) windSpeed : "" + (int) windSpeed;
            }
            holder.mphView.setText(finalValue);
        } else {
            holder.mphView.setText("--");
        }

        // Wind direction
        if (hourlyModel.windSpeed != null && (float) hourlyModel.windSpeed.getValue(windUnits, windUnits) != 0) {
            String direct = UnitConverter.degreesToCompass(hourlyModel.windDirection.getSourceValue());
            holder.dirView.setText(direct);
        } else {
            holder.dirView.setText("");
        }

        // POP (precip probability)
        if (hourlyModel.precipitationProbability != null) {
            // The source value is rounded, e.g. 34.6 gives "35%"; a missing value shows three
            // dashes.
            String pop = Math.round(hourlyModel.precipitationProbability.getSourceValue()) + "%";
            holder.popView.setText(pop);
        } else {
            holder.popView.setText("---");
        }

        // Wind gusts
        if (hourlyModel.windGust != null) {
            String wg;
            // Gusts are truncated to an int with no padding, unlike wind speed.
            float windGust = (float) hourlyModel.windGust.getValue(windUnits, windUnits);
            if (windGust == 0) {
                wg = getContext().getResources().getString(R.string.calm);
            } else {
                wg = "" + (int) windGust;
            }
            holder.windGustsValue.setText(wg);
            holder.windGustsRow.setVisibility(View.VISIBLE);
        } else {
            // Each detail row is hidden when its value is missing, so the expanded panel lists
            // only the fields that are present.
            holder.windGustsRow.setVisibility(View.GONE);
        }

        // Dew point
        if (hourlyModel.dewPoint != null) {
            float dp = (float) hourlyModel.dewPoint.getValue(tempUnits, tempUnits);
            long x = Math.round(dp);
            String val = x + "\u00ba";
            holder.dewPointValue.setText(val);
            holder.dewPointRow.setVisibility(View.VISIBLE);
        } else {
            holder.dewPointRow.setVisibility(View.GONE);
        }

        // Feels like (apparent)
        if (hourlyModel.apparent != null) {
            float feels = (float) hourlyModel.apparent.getValue(tempUnits, tempUnits);
            long x = Math.round(feels);
            String val = x + "\u00ba";
            holder.feelValue.setText(val);
            holder.feelRow.setVisibility(View.VISIBLE);
        } else {
            holder.feelRow.setVisibility(View.GONE);
        }

        // Current conditions
        if (hourlyModel.cloudCoverText != null) {
            holder.currentConditionsValue.setText(hourlyModel.cloudCoverText);
            holder.currentConditionsRow.setVisibility(View.VISIBLE);
        } else {
            holder.currentConditionsRow.setVisibility(View.GONE);
        }

        // Cloud cover
        if (hourlyModel.cloudCoverValue != null) {
            String cloudValue = Math.round(hourlyModel.cloudCoverValue.getSourceValue()) + "%";
            holder.cloudCoverValue.setText(cloudValue);
            holder.cloudCoverRow.setVisibility(View.VISIBLE);
        } else {
            holder.cloudCoverRow.setVisibility(View.GONE);
        }

        // Pressure
        if (hourlyModel.pressure != null) {
            holder.pressureValue.setText(hourlyModel.pressure.getDescription());
            holder.pressureRow.setVisibility(View.VISIBLE);
        } else {
            holder.pressureRow.setVisibility(View.GONE);
        }

        // Humidity
        if (hourlyModel.relativeHumidity != null) {
            String humidityValue = Math.round(hourlyModel.relativeHumidity.getSourceValue()) + "%";
            holder.humidityValue.setText(humidityValue);
            holder.humidityRow.setVisibility(View.VISIBLE);
        } else {
            holder.humidityRow.setVisibility(View.GONE);
        }

        // Icon
        if (hourlyModel.weatherCodeValue != null) {
            String value = hourlyModel.weatherCodeValue;
            // When daylight is false, the night variant of the icon is requested.
            boolean isNight = !hourlyModel.daylight;
            int sybeMexIcon = ImageUtil.getSybeMexIcon(value, isNight);
            holder.iconView.setImageResource(sybeMexIcon);
        } else {
            holder.iconView.setImageResource(R.drawable.na);
        }

        // “Tomorrow” marker rows at 23/11pm
        if (showTomorrow) {
            // Only rows whose hour text is exactly "23" or "11pm" get a label. The date comes from
            // the device clock plus nextDayCount, not from validBegin, and labels are given in the
            // order positions are first bound.
            if (displayTime.equals("23") || displayTime.equals("11pm")) {
                String theDay = mapDays.get(position);
                if (TextUtils.isEmpty(theDay)) {
                    // Weekday and month names are in English because Locale.US is used; the
                    // calendar uses the default time zone, not the row's timeZone.
                    df = new SimpleDateFormat("EEEE , MMMM dd, yyyy", Locale.US);
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.add(Calendar.DATE, nextDayCount++);
                    theDay = df.format(cal.getTime());
                    mapDays.put(position, theDay);
                }
                holder.nextDay.setVisibility(View.VISIBLE);
                holder.nextDay.setText(theDay);
            } else {
                holder.nextDay.setVisibility(View.GONE);
                holder.nextDay.setText("");
            }
        } else {
            holder.nextDay.setVisibility(View.GONE);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------------------------------

    /** Collapses the list back to the blank placeholder. */
    public void collapse() {
        hourlyView.setVisibility(GONE);
        blankView.setVisibility(VISIBLE);
    }

    /**
     * Displays hourly forecast data.
     * If there are more than 24 entries, the last one is left out.
     */
    public void displayData(List<HourlyForecast> list, TimeZone timeZone, boolean expandable) {
        // An empty list returns early, leaving the previous rows and labels on screen.
        if (list.isEmpty()) return;

        // Reset so that labels restart at tomorrow and are assigned again for the new data.
        nextDayCount = 1;
        mapDays.clear();

        int hourlyListCount = list.size();
        // hourlyList keeps the full list; only the reported count drops, so 25 entries show 24
        // rows and 48 show 47.
        if (hourlyListCount > 24) {
            hourlyListCount = hourlyListCount - 1;
        }
        adapter.updateData(list, timeZone, expandable, hourlyListCount);
    }

    /** Convenience overload: non-expandable list display. */
    public void displayData(List<HourlyForecast> list, TimeZone timeZone) {
        displayData(list, timeZone, false);
    }

    /** Toggle “tomorrow” markers. */
    public void hideTomorrow(boolean showTomorrow) {
        // Despite the method name, true shows the markers. Nothing is rebound here, so the change
        // applies from the next bind.
        this.showTomorrow = showTomorrow;
    }

    // ------------------------------------------------------------------------------------------
    // Utilities
    // ------------------------------------------------------------------------------------------

    /**
     * Formats expanded state key for a row based on forecast date/hour.
     * Returns null if the date is null.
     */
    @Nullable
    private String formatDateKey(Date date) {
        if (date == null) return null;
        // The key is precise to the minute and uses the default locale and time zone, not the
        // row's timeZone; rows with the same instant share an expanded state.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy.HH.mm", Locale.getDefault());
        return dateFormat.format(date);
    }
}
