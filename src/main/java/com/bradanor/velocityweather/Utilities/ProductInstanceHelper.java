/*
 * Picks the product instance whose date lies closest to a given moment. It is accepted only when
 * it is within the minute tolerance, or when the moment falls inside the span from the earliest to
 * the latest instance. The two sorted copies leave the caller's list in its original order.
 */
package com.bradanor.velocityweather.Utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.ProductInstance;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProductInstanceHelper {
    @Nullable
    public static ProductInstance getNearest(@NonNull List<ProductInstance> productInstances, @NonNull ZonedDateTime relativeDate, float maxIntervalMinutes) {
        if (productInstances.isEmpty()) {
            return null;
        }

        List<ProductInstance> inPast = new ArrayList<>(productInstances);
        List<ProductInstance> inFuture = new ArrayList<>(productInstances);

        // Order by distance from the relative date
        Collections.sort(inPast, (product1, product2) -> {
            return Long.compare(Math.abs(ChronoUnit.SECONDS.between(product1.date, relativeDate)),
                    Math.abs(ChronoUnit.SECONDS.between(product2.date, relativeDate)));
        });

        // Order by date, earliest first
        Collections.sort(inFuture, (product1, product2) -> {
            return product1.date.compareTo(product2.date);
        });

        ProductInstance nearestPast = CollectionUtils.getFirst(inPast);
        ProductInstance nearestFuture = CollectionUtils.getFirst(inFuture);
        ProductInstance farthestFuture = CollectionUtils.getLast(inFuture);

        ZonedDateTime nearestFutureDate = nearestFuture.date;
        ZonedDateTime farthestFutureDate = farthestFuture.date;
        int compareStartDate = relativeDate.compareTo(nearestFutureDate);
        int compareEndDate = relativeDate.compareTo(farthestFutureDate);

        long diff = ChronoUnit.SECONDS.between(nearestPast.date, relativeDate);

        // For example, take instances at 10:00 and 10:10 and tolerance 2. At moment 10:04 the
        // distance is 240 s, more than 120 s, but 10:04 lies within the span, so the 10:00
        // instance is returned. At 10:30 with tolerance 5, 1200 s exceeds 300 s and the moment is
        // past the span, so the result is null.
        if (Math.abs(diff) <= maxIntervalMinutes * 60f || (compareStartDate >= 0 && compareEndDate <= 0)) {
            return nearestPast;
        }

        return null;
    }
}
