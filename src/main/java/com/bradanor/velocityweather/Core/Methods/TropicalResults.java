/*
 * Mutable holder that both tropical callbacks write into, read by the merge step only after their
 * latch reaches zero.
 */
package com.bradanor.velocityweather.Core.Methods;

import com.bradanor.velocityweather.Core.Models.Tropical.TropicalConeForecastArray;
import com.bradanor.velocityweather.Core.Models.Tropical.TropicalHistoryArray;

public final class TropicalResults {
    public TropicalHistoryArray history;
    public TropicalConeForecastArray coneForecasts;
    public Error error;
}
