/*
 * A Runnable that carries two untyped objects and, on run(), casts them according to kind: kind 5
 * loads an interstitial ad, and every other kind merges tropical storm data. The creator must pair
 * each kind with the object types that case casts to, or run() throws ClassCastException.
 */
package ads;

import androidx.appcompat.app.AppCompatActivity;

import app.widget.prefs.InterstitialLoadCallback;

import com.bradanor.mobilemet.utils.RCValues;
import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.Methods.APITropical;
import com.bradanor.velocityweather.Core.Methods.ConeForecastCallback;
import com.bradanor.velocityweather.Core.Methods.TropicalHistoryCallback;
import com.bradanor.velocityweather.Core.Methods.TropicalResults;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecast;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecastArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclone;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCycloneArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistory;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistoryArray;
import com.bradanor.velocityweather.Utilities.Preconditions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public final class MultiTaskRunnable implements Runnable {
    // selects which task run() performs with the two captured objects
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                RCValues rcValues = (RCValues) this.first;
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.second;
                // The ad loads asynchronously with the application context, and
                // InterstitialLoadCallback receives the outcome together with both captured
                // objects.
                InterstitialAd.load(appCompatActivity.getApplicationContext(), rcValues.interstitialConfig.key, new AdRequest.Builder().build(), new InterstitialLoadCallback(rcValues, appCompatActivity));
                // Schedules loadTimerTask again after 3300000 ms through rcValues.handler,
                // independent of whether this load succeeds.
                rcValues.handler.postDelayed(rcValues.loadTimerTask, 3300000L);
                return;
            default:
                // Runs the cone and history requests in parallel, blocks until both finish, then
                // merges their results by storm name.
                APITropical.TropicalCycloneProductRequest tropicalCycloneProductRequest = ((APITropical.TropicalCycloneProductRequest) this.first);
                APICallback apiCallback = (APICallback) this.second;
                TropicalResults tropicalResults = new TropicalResults();
                tropicalResults.history = new TropicalHistoryArray();
                tropicalResults.coneForecasts = new TropicalConeForecastArray();
                // The latch starts at 2 and is passed to both callbacks; await blocks this thread
                // until the count reaches zero.
                CountDownLatch countDownLatch = new CountDownLatch(2);
                tropicalCycloneProductRequest.coneRequest.executeAsync(new ConeForecastCallback(tropicalResults, countDownLatch));
                tropicalCycloneProductRequest.historyRequest.executeAsync(new TropicalHistoryCallback(tropicalResults, countDownLatch));
                try {
                    // If interrupted, the trace is printed and merging continues with whatever
                    // results the callbacks have filled in by then.
                    countDownLatch.await();
                } catch (InterruptedException e3) {
                    e3.printStackTrace();
                }
                TropicalConeForecastArray coneForecasts = tropicalResults.coneForecasts;
                TropicalHistoryArray histories = tropicalResults.history;
                // Both arrays were created above before the requests ran, so these checks fail
                // only if a callback replaced them with null.
                Preconditions.checkNotNull(coneForecasts, "cones cannot be null");
                Preconditions.checkNotNull(histories, "histories cannot be null");
                APIList cyclones = new TropicalCycloneArray();
                // merge cone forecasts and histories by storm name
                HashSet<String> stormNames = new HashSet<>();
                Iterator<TropicalConeForecast> coneIterator = coneForecasts.iterator();
                while (coneIterator.hasNext()) {
                    stormNames.add(coneIterator.next().name);
                }
                Iterator<TropicalHistory> historyIterator = histories.iterator();
                while (historyIterator.hasNext()) {
                    stormNames.add(historyIterator.next().name);
                }
                for (String stormName : stormNames) {
                    TropicalConeForecast coneForecast = coneForecasts.getTropicalConeForecast(stormName);
                    TropicalHistory tropicalHistory = histories.getTropicalConeForecast(stormName);
                    // Cones {A, B} and histories {B, C} give A from its cone only, B from both,
                    // and C from its history only.
                    if (coneForecast != null && tropicalHistory != null) {
                        cyclones.add(new TropicalCyclone(tropicalHistory, coneForecast));
                        continue;
                    }
                    if (coneForecast != null) {
                        cyclones.add(new TropicalCyclone(coneForecast));
                        continue;
                    }
                    if (tropicalHistory != null) {
                        cyclones.add(new TropicalCyclone(tropicalHistory));
                    }
                }
                // Results, possibly an empty list, are delivered when no error was recorded; any
                // recorded error goes to handleError instead.
                if (tropicalResults.error == null) {
                    tropicalCycloneProductRequest.handleResult(apiCallback, cyclones);
                } else {
                    Error error = tropicalResults.error;
                    // This branch is reached only when an error was recorded.
                    if (error != null) {
                        tropicalCycloneProductRequest.handleError(apiCallback, error);
                    }
                }
                return;
        }
    }
}
