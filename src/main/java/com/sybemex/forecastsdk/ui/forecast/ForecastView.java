/*
 * Shows a daily forecast as a column of compact overview rows and a scrolling list of detail
 * cards, and keeps one highlighted row in step with the card the user is looking at. updateData
 * posts work to the main thread, keeps one forecast per calendar day, feeds the list adapter, and
 * rebuilds the rows with getMainView. Scrolling either scroll container, or tapping a row, moves
 * the raised shadow through updateCardShadowsForScroll or addShadowToCardViewAtIndex. The
 * highlighted index is mirrored into the BaronForecast singleton, so a tap made on another screen
 * can choose which row is highlighted the next time data arrives. enableMotion turns on a
 * drag-driven MotionLayout transition that is off until it is called.
 */
package com.sybemex.forecastsdk.ui.forecast;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanor.velocityweather.Core.Models.Forecasts.DailyForecast;
import com.bradanor.velocityweather.Core.Units;
import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.BaronForecast;
import com.sybemex.forecastsdk.utils.ImageUtil;
import com.mapbox.android.gestures.Utils;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class ForecastView extends BaseDataView {

    private final View blankView;
    private final View line2;
    private final View adViews;
    private final TextView dailyView;
    private final NestedScrollView scrollView;
    private final ImageView dragViewIcon;
    /**
     * Index in forecastRowsView of the row that last received a raised shadow, so the next update
     * knows which row to flatten first.
     */
    private int currentHighlightedPosition;
    private boolean userTappedForecastFromOverview;
    /**
     * Told about highlight changes through tapForTabLayout(3); every call site checks it for null
     * first, so leaving it unset is allowed.
     */
    TabLayoutAction delegate;
    private final ForecastRecyclerViewAdapter mAdapter;
    private final RecyclerView expandableView;
    private final RecyclerView forecastRecyclerView;
    private final MotionLayout motionView;
    private final LinearLayout forecastRowsView;
    /**
     * Last first-visible index seen by either scroll listener; both listeners share it, so a
     * change is acted on only once.
     */
    private int firstElementPosition;
    private TimeZone timeZone;
    @NonNull
    private final SimpleDateFormat srcFmt1;

    public ForecastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_forecast, this, true);
        motionView = findViewById(R.id.motionView);
        blankView = findViewById(R.id.blankView);
        dragViewIcon = findViewById(R.id.blankIcon);
        dailyView = findViewById(R.id.dailyView);
        adViews = findViewById(R.id.adViews);
        line2 = findViewById(R.id.line2);
        scrollView = findViewById(R.id.scrollView);
        motionView.getTransition(R.id.transition).setEnabled(false);
        forecastRecyclerView = findViewById(R.id.forecastRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        forecastRecyclerView.setLayoutManager(layoutManager);
        // The same RecyclerView under a second name; expand() and the scroll listener use this
        // reference.
        expandableView = forecastRecyclerView;
        firstElementPosition = 0;
        // The adapter is given its zone again on each updateData call through setData.
        mAdapter = new ForecastRecyclerViewAdapter(new ArrayList<>(), timeZone);
        expandableView.setAdapter(mAdapter);
        expandableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Works only because the layout manager set just above is a LinearLayoutManager.
                int visibleItemIndex = layoutManager.findFirstVisibleItemPosition();
                if (firstElementPosition != visibleItemIndex) {
                    firstElementPosition = visibleItemIndex;
                    updateCardShadowsForScroll(firstElementPosition);
                }
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The card index comes from the scroll offset divided by a fixed 380dp card
                // height; at density 2 a card is 760px, so scrollY 800 gives index 1.
                int visibleItemIndex = scrollY / (int) Utils.dpToPx(380f); // card height
                if(firstElementPosition != visibleItemIndex) {
                    firstElementPosition = visibleItemIndex;
                    updateCardShadowsForScroll(firstElementPosition);
                }
            }
        });


        forecastRowsView = view.findViewById(R.id.lv_forecast2);
        srcFmt1 = new SimpleDateFormat("EE", Locale.US);
        // Manage System WindowInsets Bottom
        if(insetBottom)
            ViewCompat.setOnApplyWindowInsetsListener(scrollView, new InsetsDispatcher());

    }

    public static boolean insetBottom = false;

    /**
     * The bottom inset handler, for views outside this class (InsetsDispatcher, selector 0).
     */
    static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // Gives other code the same bottom-padding behaviour without registering the listener
        // class itself.
        return InsetsDispatcher.applyWindowInsets(view, insets);
    }

    /** Inset bottom **/
    static private class InsetsDispatcher implements androidx.core.view.OnApplyWindowInsetsListener {
        public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
            // Only the bottom inset of system bars and display cutout is applied, and the other
            // three paddings are reset to zero.
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout()).bottom);
            // Returning CONSUMED stops the insets from reaching the scroll view's children.
            return WindowInsetsCompat.CONSUMED;
        }
        @NonNull
        @Override
        public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat windowInsets) {
            return applyWindowInsets(view, windowInsets);
        }
    }

    public void addShadowToCardViewAtIndex(int position) {
        // getChildAt returns null for an index outside the current rows, so an out-of-range
        // position changes nothing, not even the stored index.
        View rowView = forecastRowsView.getChildAt(position);
        if (rowView != null) {
            CardView cardView = rowView.findViewById(R.id.cardView);

            rowView.findViewById(R.id.cardView);

            cardView.setCardElevation(5f);
            currentHighlightedPosition = position;
            // The singleton keeps the position so updateData can restore it when the user arrives
            // from the overview screen.
            BaronForecast.getInstance().setCurrentHighlightedForecastPosition(currentHighlightedPosition);
        }
    }

    public void enableMotion() {
        motionView.getTransition(R.id.transition).setEnabled(true);
        dragViewIcon.setImageResource(R.drawable.ic_arrow_up);
        dragViewIcon.setBackgroundResource(R.drawable.bg_drag_view);
        // Every touch on the handle goes to the MotionLayout, and returning true consumes it, so
        // the handle gets no click of its own.
        dragViewIcon.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                motionView.onTouchEvent(motionEvent);
                return true;
            }
        });
        adViews.setVisibility(View.VISIBLE);
        // Each call to enableMotion adds one more listener, so calling it once keeps icon updates
        // and the scroll reset from running more than once.
        motionView.addTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {
            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {
                // Reaching the end state means the panel is fully dragged open, so the arrow
                // points down for closing.
                if (i == R.id.end) {
                    dragViewIcon.setImageResource(R.drawable.ic_arrow_down);
                } else {
                    dragViewIcon.setImageResource(R.drawable.ic_arrow_up);
                    if (scrollView != null) {
                        // The 150ms delay puts the scroll to the top after the collapse has
                        // settled, so the list reopens at its first card.
                        scrollView.postDelayed(() -> scrollView.smoothScrollTo(0,0),150);
                    }

                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {
            }
        });
    }

    @Override
    public void expand() {
        // The list and the blank spacer replace the daily header and divider.
        expandableView.setVisibility(VISIBLE);
        dailyView.setVisibility(GONE);
        line2.setVisibility(GONE);
        blankView.setVisibility(VISIBLE);
    }

    /**
     * Builds one overview row with elevation 0. When the daytime data is missing, only the day
     * icon is hidden; when the nighttime data is missing, the night fields show placeholders and
     * the method returns early.
     */
    public View getMainView(DailyForecast dailyForecast, TimeZone timeZone) {

        LayoutInflater Inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false; the caller adds the row to its parent.
        View viewMainForecast = Inflater.inflate(R.layout.rowview_mainforecast, this, false);

        CardView innercardcolor = viewMainForecast.findViewById(R.id.cardView);
        innercardcolor.setCardElevation(0f);
        TextView txtDay = viewMainForecast.findViewById(R.id.tv_ForecastTitle);
        TextView txtHigh = viewMainForecast.findViewById(R.id.tv_forecastHigh);
        TextView txtPrecipDay = viewMainForecast.findViewById(R.id.tv_forecastPrecipDay);
        ImageView ivForecastIconDay = viewMainForecast.findViewById(R.id.iv_forecastIconDay);
        TextView txtLow = viewMainForecast.findViewById(R.id.tv_forecastLow);
        TextView txtPrecipNight = viewMainForecast.findViewById(R.id.tv_forecastPrecipNight);
        ImageView ivForecastIconNight = viewMainForecast.findViewById(R.id.iv_forecastIconNight);

        // The same units are passed as both arguments of getValue, so the reading is requested in
        // the user's chosen scale; 21.6 is rounded to 22 and shown as "22º".
        Units units = BaronForecast.getInstance().getTemperatureUnits();

        final DailyForecast.Forecast dayForecast = dailyForecast.daytimeForecast;
        if (dayForecast == null || dayForecast.weatherCodeValue == null) {
            ivForecastIconDay.setVisibility(GONE);
        } else {
            // With no end time the day label stays as the layout's text, while the other day
            // fields are still filled.
            if (dayForecast.validEndExt != null) {
                // Formats the day name in English, regardless of the device locale, using the
                // zone's offset at the forecast's instant.
                txtDay.setText(dayForecast.validEndExt.withOffsetSameInstant(ZoneId.of(timeZone.getID()).getRules().getOffset(dayForecast.validEndExt.toInstant())).format(DateTimeFormatter.ofPattern("EEE").withLocale(Locale.US)));
            }
            txtHigh.setText(Math.round(dailyForecast.daytimeForecast.temperature.getValue(units, units)) + "º");
            if (dayForecast.precipitationProbability != null) {
                txtPrecipDay.setText(Math.round(dayForecast.precipitationProbability.getSourceValue()) + "%");
            } else {
                txtPrecipDay.setText(" %");
            }
            // The second argument picks the day (false) or night (true) variant of the icon.
            ivForecastIconDay.setImageResource(ImageUtil.getSybeMexIcon(dayForecast.weatherCodeValue, false));
        }

        DailyForecast.Forecast nightForecast = dailyForecast.nighttimeForecast;
        if (nightForecast == null || nightForecast.weatherCodeValue == null) {
            ivForecastIconNight.setImageResource(R.drawable.na);
            txtPrecipNight.setText("---");
            txtLow.setText("---");
            return viewMainForecast;
        }

        txtLow.setText(Math.round(nightForecast.temperature.getValue(units, units)) + "º");
        if (nightForecast.precipitationProbability != null) {
            txtPrecipNight.setText(Math.round(dailyForecast.nighttimeForecast.precipitationProbability.getSourceValue()) + "%");
        } else {
            txtPrecipNight.setText(" %");
        }
        ivForecastIconNight.setImageResource(ImageUtil.getSybeMexIcon(nightForecast.weatherCodeValue, true));
        return viewMainForecast;
    }

    public void removeShadowFromCardViewAtIndex(int position) {
        View rowView = forecastRowsView.getChildAt(position);
        if (rowView != null) {
            CardView cardView = rowView.findViewById(R.id.cardView);
            if (cardView != null) {
                cardView.setCardElevation(0f);

            }
        }
    }

    public void updateCardShadowsForScroll(int currentPosition) {
        // Flattening comes before raising, so when the position has not changed the same card ends
        // up raised, not flat.
        removeShadowFromCardViewAtIndex(currentHighlightedPosition);
        addShadowToCardViewAtIndex(currentPosition);

        if (delegate != null) {
            // The delegate is told after every shadow move, even one made by scrolling.
            delegate.tapForTabLayout(3);
        }
    }

    public void updateData(final List<DailyForecast> dailyForecastList, final TimeZone timeZone) {
        // Posting to the main looper lets callers pass data from any thread; the work runs later,
        // so the list must not change in the meantime.
        new android.os.Handler(Looper.getMainLooper()).post(() -> {
            List<DailyForecast> dailyForecastsWithOnePerDay = new ArrayList<>();
            List<Integer> daysInYear = new ArrayList<>();

            // Keeps only the first forecast for each day of the year, judged in the given time
            // zone's offset at each forecast's instant. Entries with no daytime forecast or no end
            // time are dropped, and list order decides which duplicate survives.
            for (DailyForecast df : dailyForecastList) {
                if (df.daytimeForecast != null) {
                    if (df.daytimeForecast.validEndExt != null) {
                        // The offset is taken for the forecast's own instant, so a day that lies
                        // across a daylight-saving change keeps its own offset.
                        Integer day = df.daytimeForecast.validEndExt.withOffsetSameInstant(ZoneId.of(timeZone.getID()).getRules().getOffset(df.daytimeForecast.validEndExt.toInstant())).getDayOfYear();
                        // Only the day of the year is compared, so two entries ending on day 150
                        // keep just the first; a missing day does not leave a gap.
                        if (!daysInYear.contains(day)) {
                            daysInYear.add(day);
                            dailyForecastsWithOnePerDay.add(df);
                        }
                    }
                }
            }

            // An empty result leaves the adapter and the existing rows unchanged.
            if (!dailyForecastsWithOnePerDay.isEmpty()) {
                mAdapter.setData(dailyForecastsWithOnePerDay, timeZone);
                mAdapter.notifyDataSetChanged();
                // The rows are rebuilt from scratch, so click listeners and shadows from earlier
                // data are discarded.
                forecastRowsView.removeAllViews();

                // Past seven days the last day gets no overview row: 8 days give 7 rows and 10
                // give 9, while 7 or fewer are all shown; the adapter still has every day.
                int maxIndexToDisplay = (dailyForecastsWithOnePerDay.size() > 7) ? dailyForecastsWithOnePerDay.size() - 1 : dailyForecastsWithOnePerDay.size();
                for (int i = 0; i < maxIndexToDisplay; i++) {
                    // A per-iteration copy lets the click lambda capture this row's index.
                    int index = i;
                    DailyForecast df = dailyForecastsWithOnePerDay.get(index);
                    View mainView = getMainView(df, timeZone);
                    forecastRowsView.addView(mainView);
                    mainView.setClickable(true);
                    mainView.setFocusable(true);

                    mainView.setOnClickListener(v -> {
                        if (scrollView != null) {
                            // Jumps the card scroll to the same 380dp-per-card offset the scroll
                            // listener divides by, so the two stay in step.
                            scrollView.scrollTo(0, index * (int) Utils.dpToPx(380f));
                            // Every row is flattened, not just the stored one, so no stale shadow
                            // survives before the tapped row is raised.
                            for (int j = 0; j < forecastRowsView.getChildCount(); j++) {
                                removeShadowFromCardViewAtIndex(j);
                            }
                            addShadowToCardViewAtIndex(index);

                            if (delegate != null) {
                                delegate.tapForTabLayout(3);
                            }
                        }
                    });

                    // Set Background color
                    View viewRow = mainView.findViewById(R.id.viewRow);
                    // Odd rows use white_fc and even rows gray_f2, which gives striped rows
                    // starting with gray.
                    if (index % 2 != 0) {
                        viewRow.setBackgroundColor(getResources().getColor(R.color.white_fc));
                    } else {
                        viewRow.setBackgroundColor(getResources().getColor(R.color.gray_f2));
                    }

                    // Handles click to forecast in overview screen and brings that position to top of forecast tab and highlights that day
                    CardView cardView = mainView.findViewById(R.id.cardView);
                    // Read again for each row because a matching row below clears it; later rows
                    // then see false, and only row 0 could be raised that way, which has already
                    // passed.
                    userTappedForecastFromOverview = BaronForecast.getInstance().getUserTappedForecastFromOverview();
                    // With no tap from the overview, the first day is raised by default.
                    if (!userTappedForecastFromOverview && index == 0) {
                        cardView.setCardElevation(5f);
                        currentHighlightedPosition = index;
                    } else if (userTappedForecastFromOverview && index == BaronForecast.getInstance().getCurrentHighlightedForecastPosition()) {
                        cardView.setCardElevation(5f);
                        currentHighlightedPosition = index;
                        // The card list is moved to the day tapped on the overview screen, and the
                        // flag is cleared so later refreshes fall back to the first day.
                        forecastRecyclerView.getLayoutManager().scrollToPosition(index);
                        BaronForecast.getInstance().setUserTappedForecastFromOverview(false);
                    }
                }
            }
        });
    }

}
