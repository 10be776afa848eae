/*
 * The list of TropicalHistory models that TropicalCycloneHistoryParser returns for an array
 * response; the empty constructor starts the list the combined tropical request fills.
 */
package com.bradanor.velocityweather.Core.Models.Tropical;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;

/**
 * List of {@link TropicalHistory} models.
 */
public class TropicalHistoryArray extends APIList<TropicalHistory> {

    public TropicalHistoryArray() {
        super();
    }

    public TropicalHistoryArray(@NonNull APIList<TropicalHistory> list) {
        super(list);
    }

    /**
     * The first history of the storm with the given name, or null. The name matches the cone
     * forecast array's lookup, so both arrays are searched the same way when they are merged.
     */
    @Nullable
    public TropicalHistory getTropicalConeForecast(@Nullable String name) {
        for (TropicalHistory history : this) {
            if (history != null && history.name.equals(name)) {
                return history;
            }
        }
        return null;
    }
}
