package com.bradanor.velocityweather.Core.Methods;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Parsers.Parser;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base class of the API method classes, which build the requests of one group of endpoints.
 */
public abstract class APIBase {

    /**
     * Formats a date in the API's date format, with the same per-thread formatter the parsers
     * read dates with.
     */
    @NonNull
    public String getBaronDateFormat(@NonNull Date date) {
        return ((SimpleDateFormat) Parser.dateFormatCache.get()).format(date);
    }
}
