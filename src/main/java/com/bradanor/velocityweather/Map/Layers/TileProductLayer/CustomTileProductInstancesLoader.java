/*
 * Loads the instances (available times) of a map product from
 * meta/tiles/product-instances/{code}/{config}: at most limit of them (0 for no limit), no older
 * or further ahead than maxAge hours (0 for no age limit), and only those inside the time window
 * around now: windowSeconds before now when it is negative, after now when it is positive, and no
 * window when it is 0. For forecast products the answer also carries the forecast's issue time.
 * The newest instance is delivered on the main thread; the instance list on the loading thread.
 */
package com.bradanor.velocityweather.Map.Layers.TileProductLayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.APIParameters;
import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Core.Models.ProductInstance;
import com.bradanor.velocityweather.Core.Models.ProductInstanceArray;
import com.bradanor.velocityweather.Core.Parsers.IParser;
import com.bradanor.velocityweather.Core.Parsers.Miscellaneous.ProductInstanceParser;
import com.bradanor.velocityweather.Core.Requests.TextProductRequest;
import com.bradanor.velocityweather.Core.UIThreadAPICallback;
import com.bradanor.velocityweather.Map.Animation.WMSProductInstancesDataSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomTileProductInstancesLoader implements WMSProductInstancesDataSource {

    /**
     * Receives the newest instance of the product.
     */
    public interface ProductInstanceCallback {
        /**
         * @param productInstance    the newest instance.
         * @param forecastIssuedTime the issue time of its forecast, null for other products.
         */
        void onInstanceLoaded(ProductInstance productInstance, @Nullable String forecastIssuedTime);

        void onDataNotAvailable();
    }

    @NonNull public final String productCode;
    @NonNull public final String productConfig;
    public final int limit;
    public final int maxAge;
    public final long windowSeconds;

    /**
     * The requests running now, so cancel can stop them: the newest-instance request of the layer
     * and the instances request of its animation.
     */
    @Nullable public volatile TextProductRequest<ProductInstanceArray> newestRequest;
    @Nullable public volatile TextProductRequest<ProductInstanceArray> instancesRequest;

    public CustomTileProductInstancesLoader(@NonNull String productCode, @NonNull String productConfig, int limit,
                                            int maxAge, long windowSeconds) {
        this.productCode = productCode;
        this.productConfig = productConfig;
        this.limit = limit;
        this.maxAge = maxAge;
        this.windowSeconds = windowSeconds;
    }

    @NonNull
    public final TextProductRequest<ProductInstanceArray> createRequest() {
        final APIParameters parameters = new APIParameters();
        if (limit > 0) {
            parameters.put("page_size", limit);
        }
        final String path = String.format(Locale.US, "meta/tiles/product-instances/%s/%s", productCode, productConfig);
        return new TextProductRequest<>(path, parameters, new InstancesParser(new ProductInstanceParser(maxAge, limit)));
    }

    /**
     * The instances inside the time window, in the order the server gave them.
     */
    @NonNull
    public final List<ProductInstance> filterWindow(@NonNull List<ProductInstance> instances) {
        if (windowSeconds == 0) {
            return new ArrayList<>(instances);
        }
        final ZonedDateTime now = ZonedDateTime.now();
        final ZonedDateTime edge = now.plusSeconds(windowSeconds);
        final List<ProductInstance> result = new ArrayList<>();
        for (ProductInstance instance : instances) {
            final boolean inside = windowSeconds < 0
                    ? !instance.date.isBefore(edge) && !instance.date.isAfter(now)
                    : instance.date.isAfter(now) && !instance.date.isAfter(edge);
            if (inside) {
                result.add(instance);
            }
        }
        return result;
    }

    /**
     * Loads the instances and delivers the newest one inside the window, on the main thread.
     */
    public void requestNewestProductInstance(@NonNull ProductInstanceCallback callback) {
        // Only the newest request counts; an earlier one still running is dropped.
        if (newestRequest != null) {
            newestRequest.cancel();
        }
        final TextProductRequest<ProductInstanceArray> newRequest = createRequest();
        newestRequest = newRequest;
        newRequest.executeAsync(new UIThreadAPICallback<ProductInstanceArray>() {
            @Override
            public void onResponse(ProductInstanceArray response) {
                ProductInstance newest = null;
                if (response != null) {
                    for (ProductInstance instance : filterWindow(response)) {
                        if (newest == null || instance.date.isAfter(newest.date)) {
                            newest = instance;
                        }
                    }
                }
                if (newest == null) {
                    callback.onDataNotAvailable();
                } else {
                    callback.onInstanceLoaded(newest, response.forecastIssuedTime);
                }
            }

            @Override
            public void onError(Error error) {
                callback.onDataNotAvailable();
            }
        });
    }

    /**
     * Loads the instances inside the window; the callback is called on the loading thread, with
     * the forecast's issue time as the second value.
     */
    @Override
    public void requestProductInstances(@NonNull InstancesCallback callback) {
        final TextProductRequest<ProductInstanceArray> newRequest = createRequest();
        instancesRequest = newRequest;
        newRequest.executeAsync(new APICallback<ProductInstanceArray>() {
            @Override
            public void onResponse(ProductInstanceArray response) {
                final List<ProductInstance> instances = response != null ? filterWindow(response) : new ArrayList<>();
                if (instances.isEmpty()) {
                    callback.onDataNotAvailable();
                } else {
                    callback.onInstancesLoaded(instances, response.forecastIssuedTime);
                }
            }

            @Override
            public void onError(Error error) {
                callback.onDataNotAvailable();
            }
        });
    }

    @Override
    public void cancel() {
        final TextProductRequest<ProductInstanceArray> newest = newestRequest;
        if (newest != null) {
            newest.cancel();
            newestRequest = null;
        }
        final TextProductRequest<ProductInstanceArray> instances = instancesRequest;
        if (instances != null) {
            instances.cancel();
            instancesRequest = null;
        }
    }

    /**
     * Lets a TextProductRequest parse the instances list with ProductInstanceParser.
     */
    public static final class InstancesParser implements IParser {
        @NonNull public final ProductInstanceParser parser;

        public InstancesParser(@NonNull ProductInstanceParser parser) {
            this.parser = parser;
        }

        @NonNull
        @Override
        public APIList parse(@NonNull JSONArray array) {
            final ProductInstanceArray instances = parser.parse(array);
            return instances != null ? instances : new ProductInstanceArray(new ArrayList<>());
        }

        @Nullable
        @Override
        public APIModel parse(@NonNull JSONObject jsonObject) {
            // A single instance object is a list of one.
            final JSONArray array = new JSONArray();
            array.put(jsonObject);
            return parse(array);
        }

        @Nullable
        @Override
        public APIModel parseDataItem(@NonNull JSONObject object) {
            return parse(object);
        }
    }
}
