/*
 * Turns marine forecast JSON into MarineForecast objects. Each item supplies header fields and
 * zone identifiers, then either a single text body or a list of per-period zone forecasts. An
 * array goes through the base Parser's array parsing and is wrapped in a MarineForecastArray,
 * while a single object goes straight to parseDataItem.
 */
package com.bradanor.velocityweather.Core.Parsers.MarineZone;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.MarineZone.MarineForecast;
import com.bradanor.velocityweather.Core.Models.MarineZone.MarineForecastArray;
import com.bradanor.velocityweather.Core.Parsers.Parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarineForecastParser extends Parser {

    @Override
    @NonNull
    public MarineForecastArray parse(@NonNull JSONArray jsonArray) {
        APIList apiList = super.parse(jsonArray);
        return new MarineForecastArray(apiList);
    }


    @Nullable
    @Override
    public MarineForecast parse(@NonNull JSONObject json) {
        return parseDataItem(json);
    }

    @Nullable
    @Override
    public MarineForecast parseDataItem(@NonNull JSONObject json) {
        MarineForecast.Builder builder = MarineForecast.builder();

        // These reads have no fallback argument, so a missing key yields an empty string rather
        // than null.
        builder.category(json.optString("category"));
        builder.fileHeader(json.optString("file_header"));
        builder.blockHeader(json.optString("block_header"));
        builder.issueTime(json.optString("issuetime"));

        JSONObject jsonZone = json.optJSONObject("zone");
        if (jsonZone != null) {
            builder.zoneId(jsonZone.optString("id"));
            builder.nwsOffice(jsonZone.optString("nws_office"));
        }

        // A "text" key takes precedence: when it is present the "forecast" array is never read, so
        // the builder gets one form or the other.
        if (json.has("text")) {
            builder.text(json.optString("text", null));
        } else {
            JSONArray jsonForecast = json.optJSONArray("forecast");
            if (jsonForecast != null) {
                ArrayList<MarineForecast.ZoneForecast> list = new ArrayList<>();
                for (int i = 0; i < jsonForecast.length(); i++) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array. An empty array still sets an empty list.
                    JSONObject jsonObject = jsonForecast.optJSONObject(i);
                    if (jsonObject != null) {
                        MarineForecast.ZoneForecast.Builder forecastBuilder = MarineForecast.ZoneForecast.builder();
                        // Missing "text" or "period" values become empty strings, not null.
                        forecastBuilder.text(jsonObject.optString("text"));
                        forecastBuilder.period(jsonObject.optString("period"));
                        list.add(forecastBuilder.build());
                    }
                }
                builder.forecasts(list);
            }
        }

        return builder.build();

    }
}
