/*
 * The weather images for each weather code, read from R.xml.wxcodes by WeatherLoaderTask. An entry
 * looks like <wx code="2" day="clear_day" night="clear_night" background="background0002"/>: the
 * day and night icons are the drawables named by the icon set, an underscore and the attribute
 * ("inverted_clear_day"); night defaults to day. The day and night backgrounds are the drawables
 * named by the background attribute followed by "day" or "night". A missing drawable gives id 0.
 * loaded is set, under the table's lock, once reading has ended, whether or not it succeeded.
 */
package com.bradanor.mobilemet.utils.weather;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.bradanor.mobilemet.R;

import java.util.HashMap;

import weathercodes.WeatherCodeEntry;

public class WeatherImageTable {
    public final HashMap<Integer, WeatherImageLookupTable.WeatherImageIds> entries = new HashMap<>();
    public boolean loaded = false;
    public boolean loading = false;

    public synchronized void put(int code, WeatherImageLookupTable.WeatherImageIds ids) {
        entries.put(code, ids);
    }

    public synchronized WeatherImageLookupTable.WeatherImageIds get(int code) {
        return entries.get(code);
    }

    /**
     * Reads the images of the <wx> element the parser stands on; iconSet is the prefix of the
     * icon drawables, "standard" or "inverted".
     */
    public static WeatherCodeEntry parseEntry(XmlResourceParser xml, Resources res, String iconSet) {
        String day = xml.getAttributeValue(null, "day");
        String night = xml.getAttributeValue(null, "night");
        String background = xml.getAttributeValue(null, "background");
        if (night == null) {
            night = day;
        }
        int dayIcon = day == null ? 0 : drawableId(res, iconSet + "_" + day);
        int nightIcon = night == null ? 0 : drawableId(res, iconSet + "_" + night);
        int dayBackground = background == null ? 0 : drawableId(res, background + "day");
        int nightBackground = background == null ? 0 : drawableId(res, background + "night");
        return new WeatherCodeEntry(dayIcon, nightIcon, dayBackground, nightBackground);
    }

    public static int drawableId(Resources res, String name) {
        return res.getIdentifier(name, "drawable", R.class.getPackage().getName());
    }
}
