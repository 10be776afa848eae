/*
 * Supplies the product instances (times) a WMSAnimation can show. The answer comes through an
 * InstancesCallback, together with a string the source attaches to its instances, which the
 * animation hands back to its WMSDataSource with every frame request.
 */
package com.bradanor.velocityweather.Map.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;

import java.util.List;

/**
 * Instances source of a {@link WMSAnimation}.
 */
public interface WMSProductInstancesDataSource {
    /**
     * Starts loading the instances; the callback is called once, on any thread.
     */
    void requestProductInstances(@NonNull InstancesCallback callback);

    /**
     * Stops the loading; no callback follows.
     */
    void cancel();

    interface InstancesCallback {
        void onInstancesLoaded(List<ProductInstance> instances, @Nullable String backgroundColor);

        void onDataNotAvailable();
    }
}
