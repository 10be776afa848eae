/*
 * A ThreadLocal whose per-thread value is a date formatter or calendar chosen by mode, so callers
 * never share a mutable SimpleDateFormat or Calendar across threads. Callers cast get() to the
 * type their mode builds. Every pattern uses Locale.US so digits stay ASCII, and the patterns
 * ending in 'Z' format and parse in UTC so the literal Z is true.
 */
package formats;

import calendars.LocalCalendar;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

public final class ThreadLocalFormat extends ThreadLocal<Object> {
    /**
     * 1: Util's LocalCalendar. 2: Parser's API date-time format. 3: LightningStrikeParser's strike
     * time format. 6: APIPointForecast's UTC day. 7: APIPointForecast's LocalDate day, as a
     * DateTimeFormatter. 8: APIPointForecast's UTC date-time.
     */
    public final int mode;

    public ThreadLocalFormat(int mode) {
        this.mode = mode;
    }

    @Override
    protected Object initialValue() {
        switch (mode) {
            case 1:
                // Starts in the device default zone with no zone id recorded, which is the state
                // getLocalCalendar resets to for a null zone.
                return new LocalCalendar();
            case 2:
            case 3:
            case 8:
                return utcFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            case 6:
                return utcFormat("yyyy-MM-dd");
            case 7:
                return DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
            default:
                return null;
        }
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
