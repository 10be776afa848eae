/*
 * Receives one of the two requests of a favorite place's weather load, told apart by mode: 0 the
 * alerts, 1 the METAR. The result goes into the shared PlacemarkWeatherData, and every answer,
 * result or error, counts the latch down once, so the loading task waits for both.
 */
package placeweather;

import com.bradanor.velocityweather.Core.APICallback;
import com.bradanor.velocityweather.Core.Models.NWS.AlertArray;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;

import java.util.concurrent.CountDownLatch;

public final class WeatherFetchCallback implements APICallback {
    public final PlacemarkWeatherData data;
    public final CountDownLatch latch;
    public final int mode;

    public WeatherFetchCallback(PlacemarkWeatherData data, CountDownLatch latch, int mode) {
        this.data = data;
        this.latch = latch;
        this.mode = mode;
    }

    @Override
    public void onResponse(Object response) {
        switch (mode) {
            case 0:
                if (response != null) {
                    data.alerts = (AlertArray) response;
                }
                break;
            case 1:
                data.metar = (Condition) response;
                break;
        }
        latch.countDown();
    }

    @Override
    public void onError(Error error) {
        latch.countDown();
    }
}
