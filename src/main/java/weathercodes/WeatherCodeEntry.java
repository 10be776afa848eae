/*
 * The images of one weather code as read from wxcodes.xml: the day and night icon and the day and
 * night background drawables (0 when the entry names none).
 */
package weathercodes;

public final class WeatherCodeEntry {
    public final int dayIcon;
    public final int nightIcon;
    public final int dayBackground;
    public final int nightBackground;

    public WeatherCodeEntry(int dayIcon, int nightIcon, int dayBackground, int nightBackground) {
        this.dayIcon = dayIcon;
        this.nightIcon = nightIcon;
        this.dayBackground = dayBackground;
        this.nightBackground = nightBackground;
    }
}
