/*
 * The map products of the weather-data API stand-in (WeatherApi): the instance (time) lists of a product, the value
 * of a product at a point (PointQueryParser), and the images: 256x256 TMS tiles and WMS GetMap frames, drawn as
 * PNG with javax.imageio from the weather model at each pixel's latitude/longitude and the instance time (rain
 * rate for radar/precipitation products, cloud cover for satellite products, temperature for temperature
 * products). A layer with no time (a map style layer) is drawn as a base map: sea and land from a crude mask,
 * with 10° grid lines.
 */
package weatherapi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import static weatherapi.Weather.iso;
import static weatherapi.Weather.o;
import static weatherapi.Weather.r;

final class Maps {
    private static final double EARTH_RADIUS = 6378137.0;

    private Maps() {
    }

    /** A forecast product: its code ends in "-1" (as "BA9-0x0066-1") or names a forecast. */
    static boolean isForecast(String code) {
        return code.endsWith("-1") || code.toLowerCase(Locale.US).contains("forecast");
    }

    /** Minutes between the instances of an observed product: 5, 10 or 15, by a hash of its code. */
    static int stepMinutes(String code) {
        return 5 * (1 + (int) (3 * Weather.hash(code, 1)));
    }

    /**
     * The instances of a product at now. An observed product lists {time, created}, newest first, one per step up to
     * one step ago (pageSize of them, default 12 hours' worth); a forecast product answers one object
     * {time: its issue time, valid_times: hourly for 48 hours, created}, from the 6-hourly run issued an hour ago.
     */
    static List<Map<String, Object>> instances(String code, int pageSize, long now) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (isForecast(code)) {
            long issue = Math.floorDiv(now - 3600, 6 * 3600L) * 6 * 3600;
            List<String> valid = new ArrayList<>();
            for (int h = 1; h <= 48; h++) valid.add(iso(issue + h * 3600L));
            out.add(o("time", iso(issue), "valid_times", valid, "created", iso(issue + 50 * 60)));
            return out;
        }
        long step = stepMinutes(code) * 60L;
        long latest = Math.floorDiv(now - step, step) * step;
        int count = pageSize > 0 ? Math.min(pageSize, 500) : (int) (12 * 3600 / step);
        for (int k = 0; k < count; k++) {
            long t = latest - k * step;
            out.add(o("time", iso(t), "created", iso(t + 90)));
        }
        return out;
    }

    // ---- point values ----

    /** The value of a product at a point and time, in one of the forms PointQueryParser tells apart. */
    static Map<String, Object> point(String code, double lat, double lon, long t) {
        String c = code.toLowerCase(Locale.US);
        if (c.contains("air-quality") || c.contains("aqi")) {
            double days = t / 86400.0;
            int aqi = (int) Math.round(10 + 45 * (0.5 + 0.5 * Math.sin(lat * 0.3 + lon * 0.2 + days * 0.9)) + 70 * Math.pow(0.5 + 0.5 * Math.cos(lat * 0.7 - lon * 0.4 + days * 0.5), 3));
            String category = aqi <= 50 ? "Good" : aqi <= 100 ? "Moderate" : aqi <= 150 ? "Unhealthy for Sensitive Groups" : "Unhealthy";
            return o("value", aqi, "units", "", "prefix", category);
        }
        if (c.contains("uv")) {
            double elevation = Weather.sunElevation(lat, lon, t);
            double uv = Math.max(0, 12.5 * Math.sin(Math.toRadians(elevation))) * (1 - 0.5 * Weather.cloud(lat, lon, t) / 100);
            return o("value", r(uv, 1));
        }
        if (c.contains("wind")) {
            double dir = Weather.windDir(lat, lon, t);
            return o("from_cardinal_direction", Weather.compass(dir), "from_direction", (int) Math.round(dir),
                    "magnitude", r(Weather.windSpeed(lat, lon, t), 1), "magnitude_units", "m/s");
        }
        if (c.contains("temp")) return o("value", r(Weather.temperature(lat, lon, t), 1), "units", "C");
        if (c.contains("precip") || c.contains("rain") || c.contains("accum")) {
            double hours = c.contains("24hr") ? 24 : c.contains("6hr") ? 6 : 1, mm = 0;
            for (int h = 0; h < hours; h++) mm += Weather.precipMm(lat, lon, t - h * 3600L);
            return o("value", r(mm / 25.4, 2), "units", "in");
        }
        double rate = Weather.precipMm(lat, lon, t);
        return rate > 0 ? o("value", r(10 * Math.log10(200 * Math.pow(rate, 1.6)), 1), "units", "dBZ") : o("text", "No precipitation");
    }

    // ---- images ----

    private interface Projection {
        /** {lat, lon} of the centre of pixel (px, py). */
        double[] at(int px, int py);
    }

    /** A 256x256 TMS tile; y counts rows from the south. time null draws the base map. */
    static byte[] tile(String code, Long time, int z, int x, int y) throws IOException {
        double n = Math.pow(2, z);
        return png(code, time, 256, 256, null, (px, py) -> {
            double lon = (x + (px + 0.5) / 256) / n * 360 - 180;
            double mercY = Math.PI * (1 - 2 * ((n - 1 - y) + (py + 0.5) / 256) / n);
            return new double[]{Math.toDegrees(Math.atan(Math.sinh(mercY))), lon};
        });
    }

    /** A WMS GetMap frame of a Web Mercator (EPSG:3857) box minX,minY,maxX,maxY. */
    static byte[] frame(String code, long time, double[] box, int width, int height, Integer background) throws IOException {
        return png(code, time, width, height, background, (px, py) -> {
            double mx = box[0] + (box[2] - box[0]) * (px + 0.5) / width, my = box[3] - (box[3] - box[1]) * (py + 0.5) / height;
            return new double[]{Math.toDegrees(2 * Math.atan(Math.exp(my / EARTH_RADIUS)) - Math.PI / 2), Math.toDegrees(mx / EARTH_RADIUS)};
        });
    }

    private static byte[] png(String code, Long time, int width, int height, Integer background, Projection projection) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        String c = code.toLowerCase(Locale.US);
        int kind = time == null ? 0 : c.contains("temp") ? 3 : c.startsWith("c09") || c.contains("sat") || c.contains("cloud") ? 2 : 1;
        for (int py = 0; py < height; py++) {
            for (int px = 0; px < width; px++) {
                double[] p = projection.at(px, py);
                int argb = kind == 0 ? baseMap(p[0], p[1]) : kind == 1 ? rain(p[0], p[1], time) : kind == 2 ? clouds(p[0], p[1], time) : temperature(p[0], p[1], time);
                if ((argb >>> 24) == 0 && background != null) argb = 0xFF000000 | background;
                image.setRGB(px, py, argb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static int baseMap(double lat, double lon) {
        boolean grid = Math.abs(lat - Math.round(lat / 10) * 10) < 0.15 || Math.abs(lon - Math.round(lon / 10) * 10) < 0.15;
        if (grid) return 0xFF808080;
        return Reports.land(lat, lon) ? 0xFF000000 | rgb(0.45 + 0.002 * lat, 0.62 - 0.003 * Math.abs(lat), 0.38) : 0xFF1E4A7A;
    }

    /** Radar colours by rain rate with a little fine structure: green, yellow, orange, red. */
    private static int rain(double lat, double lon, long t) {
        double rate = Weather.precipMm(lat, lon, t) * (0.75 + 0.25 * Math.sin(lat * 9 + lon * 11 + t / 1200.0));
        if (rate < 0.1) return 0;
        double dbz = 10 * Math.log10(200 * Math.pow(rate, 1.6));
        int color = dbz < 20 ? 0x04E904 : dbz < 30 ? 0x019A00 : dbz < 35 ? 0xFFFF00 : dbz < 40 ? 0xFF9000 : 0xFF0000;
        return 0xC8000000 | color;
    }

    private static int clouds(double lat, double lon, long t) {
        double cover = Weather.cloud(lat, lon, t) / 100 * (0.85 + 0.15 * Math.sin(lat * 5 - lon * 6 + t / 3600.0));
        if (cover < 0.2) return 0;
        int grey = (int) (150 + 105 * cover);
        return ((int) (230 * cover) << 24) | (grey << 16) | (grey << 8) | grey;
    }

    private static int temperature(double lat, double lon, long t) {
        double f = Weather.clamp((Weather.temperature(lat, lon, t) + 30) / 75, 0, 1);
        return 0xA0000000 | rgb(f, 1 - Math.abs(f - 0.5) * 2, 1 - f);
    }

    private static int rgb(double r, double g, double b) {
        return ((int) (255 * Weather.clamp(r, 0, 1)) << 16) | ((int) (255 * Weather.clamp(g, 0, 1)) << 8) | (int) (255 * Weather.clamp(b, 0, 1));
    }
}
