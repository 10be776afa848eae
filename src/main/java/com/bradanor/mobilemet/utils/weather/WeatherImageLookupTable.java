/*
 * Looks up the icons and backgrounds for a weather code. The table is read from R.xml.wxcodes in
 * the background (WeatherLoaderTask) the first time a code is looked up, using the "inverted" icon
 * set; lookups wait until reading has ended.
 */
package com.bradanor.mobilemet.utils.weather;

import android.os.AsyncTask;

import com.bradanor.mobilemet.modules.application.SybeMexApplication;

import app.animation.WeatherLoaderTask;
import weathercodes.WeatherCodeEntry;

public class WeatherImageLookupTable {
    public static final WeatherImageTable table = new WeatherImageTable();

    /**
     * Drawable ids for one weather code; 0 where the table names no drawable.
     */
    public static class WeatherImageIds {
        public final int dayIcon;
        public final int nightIcon;
        public final int dayBackground;
        public final int nightBackground;

        public WeatherImageIds(WeatherCodeEntry entry) {
            this.dayIcon = entry.dayIcon;
            this.nightIcon = entry.nightIcon;
            this.dayBackground = entry.dayBackground;
            this.nightBackground = entry.nightBackground;
        }
    }

    /**
     * Returns null for a code the table does not hold. The loader sets loaded without notifying,
     * so the wait polls.
     */
    public static WeatherImageIds get(int code) {
        synchronized (table) {
            if (!table.loading) {
                table.loading = true;
                new WeatherLoaderTask(SybeMexApplication.getInstance().getResources(), "inverted")
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            while (!table.loaded) {
                try {
                    table.wait(100);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        return table.get(code);
    }
}
