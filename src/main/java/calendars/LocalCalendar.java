/*
 * A Gregorian calendar that remembers the id of the time zone it was last set to, so
 * Util.getLocalCalendar replaces the zone only when a different id is asked for. A null id means
 * the device's default zone.
 */
package calendars;

import java.util.GregorianCalendar;

public class LocalCalendar extends GregorianCalendar {
    public String timeZoneId;
}
