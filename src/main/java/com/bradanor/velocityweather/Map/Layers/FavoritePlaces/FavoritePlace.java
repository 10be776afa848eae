/*
 * A favorite place shown on the map: its placemark with the NWS alerts in effect there and the
 * nearest observation (null when none was found), as loaded by the favorite places layer.
 */
package com.bradanor.velocityweather.Map.Layers.FavoritePlaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;

import java.util.List;

public class FavoritePlace {
    @NonNull public final Placemark placemark;
    @NonNull public final List<Alert> alerts;
    @Nullable public final Condition condition;

    public FavoritePlace(@NonNull Placemark placemark, @NonNull List<Alert> alerts, @Nullable Condition condition) {
        this.placemark = placemark;
        this.alerts = alerts;
        this.condition = condition;
    }
}
