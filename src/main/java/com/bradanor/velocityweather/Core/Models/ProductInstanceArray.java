/*
 * The product instances of a map product, as ProductInstanceParser returns them. For forecast
 * products, forecastIssuedTime holds the issue time of the forecast the instances belong to; it is
 * null for products that list plain instances.
 */
package com.bradanor.velocityweather.Core.Models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * List of {@link ProductInstance} models.
 */
public class ProductInstanceArray extends APIList<ProductInstance> {
    @Nullable public final String forecastIssuedTime;

    public ProductInstanceArray(@NonNull List<ProductInstance> instances) {
        this(instances, null);
    }

    public ProductInstanceArray(@NonNull List<ProductInstance> instances, @Nullable String forecastIssuedTime) {
        super(instances);
        this.forecastIssuedTime = forecastIssuedTime;
    }
}
