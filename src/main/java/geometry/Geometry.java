/*
 * Positions along a line measured in a unit length: the wind barbs of a station model are placed
 * along the staff, which starts at origin and counts in multiples of unit (the station circle's
 * radius). Position 4 with offset 0.9 is 3.1 units from the origin.
 */
package geometry;

public final class Geometry {
    private Geometry() {
    }

    /**
     * The coordinate (position - offset) units along the line from origin.
     */
    public static double getCoordinateOnLine(int position, double offset, int unit, int origin) {
        return origin + (position - offset) * unit;
    }
}
