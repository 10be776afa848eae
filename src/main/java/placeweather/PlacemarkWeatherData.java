/*
 * The weather loaded for one favorite place: the placemark, the NWS alerts in effect there (empty
 * when none or when the request failed) and the nearest METAR observation (null when none).
 */
package placeweather;

import com.bradanor.velocityweather.Core.Models.Miscellaneous.Placemark;
import com.bradanor.velocityweather.Core.Models.NWS.Alert;
import com.bradanor.velocityweather.Core.Models.Observation.Condition;

import java.util.ArrayList;
import java.util.List;

public final class PlacemarkWeatherData {
    public Placemark placemark;
    public List<Alert> alerts = new ArrayList<>();
    public Condition metar;
}
