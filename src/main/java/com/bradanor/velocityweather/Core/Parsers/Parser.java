package com.bradanor.velocityweather.Core.Parsers;

import formats.ThreadLocalFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bradanor.velocityweather.Core.Models.APIList;
import com.bradanor.velocityweather.Core.Models.APIModel;
import com.bradanor.velocityweather.Utilities.Preconditions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Abstract parser for parsing {@link JSONObject}s and {@link JSONArray}s into model objects.
 * Subclasses may name the item and list types they produce as M and L; the methods keep the
 * APIModel and APIList types of {@link IParser}.
 */
@SuppressWarnings("WeakerAccess, unused")
abstract public class Parser<M, L> implements IParser {
    /**
     * A cache to store date formats per thread, one ensure thread safety when parsing dates, and
     * two, to not have to create a new formatter for every parsed date
     */
    public static final ThreadLocalFormat dateFormatCache = new ThreadLocalFormat(2);

    /**
     * Formats a date into the API's preferred formatting.<br />
     * <strong>NOTE: </strong>This is an internal use method
     *
     * @param date The {@link Date} to format
     * @return The formatted {@link Date} as a {@link String}
     */
    public String getBaronDateFormat(@NonNull Date date) {
        // Each thread gets its own formatter from the cache, so callers on different threads never
        // share one SimpleDateFormat instance.
        return ((SimpleDateFormat) dateFormatCache.get()).format(date);
    }

    /**
     * Parse a date from the API's preferred date formatting
     * <strong>NOTE: </strong>This is an internal use method
     *
     * @param raw The raw date {@link String} to convert to a {@link Date}
     * @return The parse {@link Date}
     * @throws ParseException If the date fails to convert properly
     */
    public Date getBaronDateParse(@NonNull String raw) throws ParseException {
        // Throws ParseException when the text does not match the cached format; subclasses either
        // catch it per field or drop the whole item. Several subclasses pass optString(key, null)
        // for an optional time, so a missing (null) time is reported the same way.
        if (raw == null) {
            throw new ParseException("date is null", 0);
        }
        return ((SimpleDateFormat) dateFormatCache.get()).parse(raw);
    }

    @Override
    @NonNull
    public APIList parse(@NonNull JSONArray array) {
        // An empty array yields an empty list, not null.
        Preconditions.checkNotNull(array, "jsonArray cannot be null");

        APIList models = new APIList();
        // Entries that are not JSON objects, and objects the subclass rejects by returning null,
        // are skipped, so the result may be shorter than the input.
        for (int x = 0; x < array.length(); x++) {
            JSONObject obj = array.optJSONObject(x);

            if (obj != null) {
                APIModel model = parseDataItem(obj);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }

    @Override
    @Nullable
    public APIModel parse(@NonNull JSONObject jsonObject) {
        // Unlike the array overload, this may return null when parseDataItem rejects the object.
        Preconditions.checkNotNull(jsonObject, "jsonObject cannot be null");

        return parseDataItem(jsonObject);
    }

    /**
     * Implementations return null for input they cannot turn into a model; the array overload
     * relies on that to skip items.
     */
    @Nullable
    public abstract APIModel parseDataItem(@NonNull JSONObject object);
}
