/*
 * The JSON shapes exchanged with the Baron web API, mapped field by field with Gson: the
 * user-content upload (UploadInfo sent, UploadResult received) and the METAR observation report
 * with its value types. Missing numeric values arrive as -1000 or below.
 */
package com.bradanor.webapi;

import java.util.Date;

public class BaronTextProducts {

    /**
     * A value with its units, such as 1013 "hPa".
     */
    public static class Val {
        public float value;
        public String units;
    }

    /**
     * A temperature with the dew point, heat index and wind chill in the same units.
     */
    public static class TemperatureVal extends Val {
        public float dew_point;
        public float heat_index;
        public float wind_chill;
    }

    /**
     * Wind speed with its units and the direction it blows from, in degrees.
     */
    public static class WindVal {
        public float speed;
        public String speed_units;
        public float dir;
    }

    /**
     * A weather code (value) with its description (text).
     */
    public static class CodeVal {
        public String value;
        public String text;
    }

    public static class Metar {
        /**
         * One station observation.
         */
        public static class Report {
            public Date issuetime;
            public boolean daylight;
            public TemperatureVal temperature;
            public Val relative_humidity;
            public Val pressure;
            public Val visibility;
            public CodeVal weather_code;
            public WindVal wind;
        }
    }

    /**
     * The description sent with an uploaded picture: the text, its author and where it was taken,
     * as longitude then latitude.
     */
    public static class UploadInfo {
        public String text;
        public Author author;
        public double[] coordinates;

        public static class Author {
            public final String name;
            public final String email;

            public Author(String name, String email) {
                this.name = name;
                this.email = email;
            }
        }
    }

    /**
     * The server's answer to an upload: object.content.original.url is where the stored picture
     * can be fetched.
     */
    public static class UploadResult {
        public UploadedObject object;

        public static class UploadedObject {
            public Content content;
        }

        public static class Content {
            public StoredFile original;
        }

        public static class StoredFile {
            public String url;
        }
    }
}
