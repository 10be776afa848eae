/*
 * One moon event of a day: its type ("Rise", "Transit" or "Set", as MoonEventParser names them)
 * and its time.
 */
package com.bradanor.velocityweather.Core.Models.Astronomy;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.APIModel;

import java.util.Date;

public final class MoonEvent extends APIModel {
    @NonNull public final String type;
    @NonNull public final Date time;

    public MoonEvent(@NonNull String type, @NonNull Date time) {
        this.type = type;
        this.time = time;
    }
}
