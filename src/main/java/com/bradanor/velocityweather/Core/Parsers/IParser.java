/*
 * The contract of the response parsers: a JSON array becomes a list of models, a single JSON
 * object becomes one model, and parseDataItem turns one item of either form into a model or null.
 */
package com.bradanor.velocityweather.Core.Parsers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.APIModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses API response data into models.
 */
public interface IParser {
    @NonNull
    APIList parse(@NonNull JSONArray array);

    @Nullable
    APIModel parse(@NonNull JSONObject jsonObject);

    @Nullable
    APIModel parseDataItem(@NonNull JSONObject object);
}
