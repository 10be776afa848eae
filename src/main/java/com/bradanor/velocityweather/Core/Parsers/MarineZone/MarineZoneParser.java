/*
 * Turns marine zone JSON into MarineZone objects. The "station" object supplies the NWS office
 * name, id and location, and the "zones" array supplies zone identifier strings. An array goes
 * through the base Parser's array parsing and is wrapped in a MarineZoneArray, while a single
 * object goes straight to parseDataItem.
 */
package com.bradanor.velocityweather.Core.Parsers.MarineZone;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.MarineZone.MarineZone;
import com.bradanor.velocityweather.Core.Models.MarineZone.MarineZoneArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarineZoneParser extends Parser {

    @Override
    @NonNull
    public MarineZoneArray parse(@NonNull JSONArray jsonArray) {
        APIList apiList = super.parse(jsonArray);
        return new MarineZoneArray(apiList);
    }


    @Nullable
    @Override
    public MarineZone parse(@NonNull JSONObject json) {
        return parseDataItem(json);
    }

    @Nullable
    @Override
    public MarineZone parseDataItem(@NonNull JSONObject json) {
        MarineZone.Builder builder = MarineZone.builder();
        JSONObject jsonStation = json.optJSONObject("station");
        if (jsonStation != null) {
            builder.nwsOfficeName(jsonStation.optString("name", null));
            builder.nwsOfficeId(jsonStation.optString("id", null));

            // coordinates are stored as [longitude, latitude]
            JSONArray jsonCoords = jsonStation.optJSONArray("coordinates");
            if (jsonCoords != null) {
                // LatLng takes latitude first, so index 1 is read before index 0. For example,
                // [-70.5, 41.2] becomes latitude 41.2 and longitude -70.5, and a missing element
                // becomes NaN.
                builder.coordinate(new LatLng(jsonCoords.optDouble(1), jsonCoords.optDouble(0)));
            }
        }

        JSONArray jsonZones = json.optJSONArray("zones");
        if (jsonZones != null) {
            ArrayList<String> zones = new ArrayList<>();
            for (int i = 0; i < jsonZones.length(); i++) {
                // Entries that optString cannot read fall back to null and are skipped, so the
                // list holds only readable zone strings.
                String zone = jsonZones.optString(i, null);
                if (zone != null)
                    zones.add(zone);
            }
            builder.zones(zones);
        }
        return builder.build();
    }
}
