package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.SensorArray;
import com.bradanor.velocityweather.Core.Parsers.Miscellaneous.SensorParser;
import com.bradanor.velocityweather.Utilities.FileHelper;
import com.bradanor.velocityweather.Utilities.JsonHelper;

/**
 * API class for data that is not requested per product: the list of observation sensors.
 */
public class APIMiscellaneous extends APIBase {
    /**
     * Classpath resource holding the sensor (METAR station) list, in the same envelope as the API
     * responses: {"sensors": {"data": [{"id": "KHSV", "coordinates": [lon, lat], "priority": 2}]}}.
     */
    private static final String SENSORS_FILE = "Sensors.json";

    /**
     * Returns the sensors bundled with the SDK. The list is read synchronously, because the
     * sensor layers need it while they are created; it does not touch the network.
     */
    @NonNull
    public SensorArray getSensors() {
        return new SensorParser().parse(
                JsonHelper.recursiveArrayForKey(FileHelper.getJSONDataFromFile(SENSORS_FILE), "data"));
    }
}
