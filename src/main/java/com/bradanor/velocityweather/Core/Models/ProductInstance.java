/*
 * One available time of a map product. time is the instance time exactly as the API lists it,
 * and is reused as it is in tile and point-query requests; date is the same time parsed in UTC,
 * for sorting and comparing. created is the time the server made the instance (for forecast
 * products that only list valid times it equals time).
 */
package com.bradanor.velocityweather.Core.Models;

import androidx.annotation.NonNull;

import com.bradanor.velocityweather.Core.Parsers.Parser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * A product instance (time) of a map product.
 */
public class ProductInstance extends APIModel {
    @NonNull public final String time;
    @NonNull public final String created;
    @NonNull public final ZonedDateTime date;

    /**
     * @param time    instance time in the API's date format, e.g. "2024-05-01T14:30:00Z"
     * @param created creation time in the same format
     * @throws ParseException when time is not in the API's date format
     */
    public ProductInstance(@NonNull String time, @NonNull String created) throws ParseException {
        this.time = time;
        this.created = created;
        this.date = ZonedDateTime.ofInstant(((SimpleDateFormat) Parser.dateFormatCache.get()).parse(time).toInstant(), ZoneOffset.UTC);
    }
}
