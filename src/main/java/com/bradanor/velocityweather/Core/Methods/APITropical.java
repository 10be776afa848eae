/*
 * Builds requests for tropical storm products, each pointed at a path from buildProductPath and
 * paired with the parser for that product. The static factories share one shape: check maxAge,
 * build the path, send it as "max_age". A null or empty region covers all regions, and "us"
 * selects the US set. TropicalCycloneProductRequest runs a cone request and a history request at
 * the same time, then joins their results by storm id. ConeForecastCallback,
 * TropicalHistoryCallback and TropicalResults carry the shared state for that join.
 */
package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.Tropical.HurricaneHunterArray;
import com.bradanor.velocityweather.Core.Models.Tropical.SpaghettiPlotArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecast;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecastArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCyclone;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalCycloneArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistory;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistoryArray;
import com.bradanor.velocityweather.Core.Parsers.Tropical.HurricaneHunterParser;
import com.bradanor.velocityweather.Core.Parsers.Tropical.SpaghettiPlotParser;
import com.bradanor.velocityweather.Core.Parsers.Tropical.TropicalCycloneConeParser;
import com.bradanor.velocityweather.Core.Parsers.Tropical.TropicalCycloneHistoryParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Utilities.TextUtils;

import java.util.concurrent.CountDownLatch;

import strings.StringConcat;
import utils.CallbackAdapter;

/**
 * API for tropical products
 */
public class APITropical extends APIBase {

    public static final int ZERO = 0;
    /**
     * Composite request whose result is built from two child requests, not from its own path:
     * executeAsync below never uses the "tropicalCyclone" path or the cone parser passed to super.
     */
    public class TropicalCycloneProductRequest extends TextProductRequest<TropicalCycloneArray> {
        public final TextProductRequest<TropicalConeForecastArray> coneRequest;
        public final TextProductRequest<TropicalHistoryArray> historyRequest;
        public TropicalCycloneProductRequest(String region, int maxAge) {
            super("tropicalCyclone", null, new TropicalCycloneConeParser());
            // Both children are built with the same maxAge and region, so histories and cones
            // cover the same storms and time window; a negative maxAge goes through the factories'
            // own checks.
            coneRequest = tropicalConeRequest(maxAge, region);
            historyRequest = tropicalHistoryRequest(maxAge, region);
        }

        /**
         * Runs on a new thread so that latch.await() never blocks the caller; completion is
         * therefore called on that background thread, not on the caller's thread.
         */
        @Override
        public void executeAsync(@NonNull APICallback<TropicalCycloneArray> completion) {
            // Waits for both requests, then pairs each history with its cone forecast
            Runnable runnable = () -> {
                // The count of 2 matches the two child requests, and each callback counts down
                // once on success or on error, so await returns only after both have finished.
                final CountDownLatch latch = new CountDownLatch(2);
                final TropicalResults results = new TropicalResults();
                results.history = new TropicalHistoryArray();
                results.coneForecasts = new TropicalConeForecastArray();
                // Both callbacks write into the same results object; the arrays were created just
                // above so that addAll in onResponse has a target.
                TropicalHistoryCallback apiCallback = new TropicalHistoryCallback(results, latch);
                historyRequest.executeAsync(apiCallback);
                ConeForecastCallback coneCallback = new ConeForecastCallback(results, latch);
                coneRequest.executeAsync(coneCallback);
                try {
                    latch.await();
                } catch (final InterruptedException e) {
                    // An interrupted wait reports an error and skips the merge, because the
                    // results may be incomplete.
                    completion.onError(new Error(e));
                    return;
                }
                // One failure fails the whole request even if the other child succeeded; if both
                // fail, the error stored last is the one reported.
                if (results.error != null) {
                    completion.onError(results.error);
                    return;
                }

                // Output follows history order, one cyclone for each non-null history; a cone
                // whose storm id matches no history is dropped.
                final TropicalCycloneArray cyclones = new TropicalCycloneArray();
                for (TropicalHistory history : results.history) {
                    if (history != null) {
                        TropicalConeForecast coneForecast = null;
                        for (TropicalConeForecast cone : results.coneForecasts) {
                            // Takes the first cone with an equal storm id, and a history with a
                            // null id never matches. Example: histories [A, B] and cones [B] give
                            // (A, null) and (B, cone B).
                            if (cone != null && history.getStormId() != null
                                    && history.getStormId().equals(cone.getStormId())) {
                                coneForecast = cone;
                                break;
                            }
                        }
                        // A history with no matching cone is still included, with a null cone
                        // forecast passed to safeCreate.
                        cyclones.add(TropicalCyclone.safeCreate(history, coneForecast));
                    }
                }
                completion.onResponse(cyclones);
            };
            new Thread(runnable).start();
        }

        @Override
        public void cancel() {
            // Cancels the two child requests; a wait already running in the background thread is
            // not stopped here.
            coneRequest.cancel();
            historyRequest.cancel();
        }
    }

    /**
     * Example: ("cone_forecast", null) gives "reports/tropical/cone_forecast/all.json", and
     * ("cone_forecast", "us") gives "reports/tropical/cone_forecast/us/all.json".
     */
    public static String buildProductPath(String productType, String region) {
        if (TextUtils.isEmpty(region)) {
            return StringConcat.concat3("reports/tropical/", productType, "/all.json");
        } else {
            return StringConcat.concat5("reports/tropical/", productType, "/", region, "/all.json");
        }
    }

    //# REQUESTS
    public static TextProductRequest<TropicalConeForecastArray> tropicalConeRequest(@IntRange(from = ZERO) int maxAge, String region) {
        // A negative maxAge is passed to CallbackAdapter.throwIllegal, and null is returned if
        // that call returns. The three factories below follow the same pattern.
        if (maxAge < ZERO) {
            CallbackAdapter.throwIllegal("maxAge can't be < 0 ");
            return null;
        } else {
            String path = buildProductPath("cone_forecast", region);
            APIParameters params = new APIParameters();
            params.put("max_age", Integer.toString(maxAge));

            return new TextProductRequest<>(path, params, new TropicalCycloneConeParser());
        }
    }

    public static TextProductRequest<TropicalHistoryArray> tropicalHistoryRequest(@IntRange(from = ZERO) int maxAge, String region) {
        if (maxAge < ZERO) {
            CallbackAdapter.throwIllegal("maxAge can't be < 0 ");
            return null;
        } else {
            String path = buildProductPath("tropical_history", region);
            APIParameters params = new APIParameters();
            params.put("max_age", Integer.toString(maxAge));

            return new TextProductRequest<>(path, params, new TropicalCycloneHistoryParser());
        }
    }

    public static TextProductRequest<HurricaneHunterArray> hurricaneHunterRequest(@IntRange(from = ZERO) int maxAge, String region) {
        if (maxAge < ZERO) {
            CallbackAdapter.throwIllegal("maxAge can't be < 0 ");
            return null;
        } else {
            String path = buildProductPath("hurricane_hunter", region);
            APIParameters params = new APIParameters();
            params.put("max_age", Integer.toString(maxAge));

            return new TextProductRequest<>(path, params, new HurricaneHunterParser());
        }
    }

    public static TextProductRequest<SpaghettiPlotArray> spaghettiPlotRequest(@IntRange(from = 0) int maxAge, String region) {
        if (maxAge < ZERO) {
            CallbackAdapter.throwIllegal("maxAge can't be < 0 ");
            return null;
        } else {
            String path = buildProductPath("spaghetti_plot", region);
            APIParameters params = new APIParameters();
            params.put("max_age", Integer.toString(maxAge));

            return new TextProductRequest<>(path, params, new SpaghettiPlotParser());
        }
    }

    public TextProductRequest<TropicalConeForecastArray> getTropicalCones(@IntRange(from = ZERO) int maxAge) {
        return tropicalConeRequest(maxAge, null);
    }

    public TextProductRequest<TropicalHistoryArray> getTropicalHistories(@IntRange(from = ZERO) int maxAge) {
        return tropicalHistoryRequest(maxAge, null);
    }

    public TextProductRequest<HurricaneHunterArray> getHurricaneHunters(@IntRange(from = ZERO) int maxAge) {
        return hurricaneHunterRequest(maxAge, null);
    }

    public TextProductRequest<SpaghettiPlotArray> getSpaghettiPlots(@IntRange(from = ZERO) int maxAge) {
        return spaghettiPlotRequest(maxAge, null);
    }

    /**
     * Checks maxAge here before building the composite; its constructor builds the child requests
     * through the factories, which check it again.
     */
    public TextProductRequest<TropicalCycloneArray> getTropicalCyclones(@IntRange(from = ZERO) int maxAge) {
        if (maxAge < ZERO) {
            CallbackAdapter.throwIllegal("maxAge can't be < 0 ");
            return null;
        } else {
            return new TropicalCycloneProductRequest(null, maxAge);
        }
    }

    /**
     * The methods with "US" in their names match the ones above but pass region "us", which puts
     * "/us" into the path.
     */
    public TextProductRequest<TropicalConeForecastArray> getUSTropicalCones(@IntRange(from = ZERO) int maxAge) {
        return tropicalConeRequest(maxAge, "us");
    }

    public TextProductRequest<TropicalHistoryArray> getUSTropicalHistories(@IntRange(from = ZERO) int maxAge) {
        return tropicalHistoryRequest(maxAge, "us");
    }

    public TextProductRequest<HurricaneHunterArray> getUSHurricaneHunters(@IntRange(from = ZERO) int maxAge) {
        return hurricaneHunterRequest(maxAge, "us");
    }

    public TextProductRequest<SpaghettiPlotArray> getUSSpaghettiPlots(@IntRange(from = ZERO) int maxAge) {
        return spaghettiPlotRequest(maxAge, "us");
    }

    public TextProductRequest<TropicalCycloneArray> getUSTropicalCyclones(@IntRange(from = ZERO) int maxAge) {
        if (maxAge < ZERO) {
            CallbackAdapter.throwIllegal("maxAge can't be < 0 ");
            return null;
        } else {
            return new TropicalCycloneProductRequest("us", maxAge);
        }
    }
}
