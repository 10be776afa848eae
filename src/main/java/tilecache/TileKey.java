package tilecache;

import java.util.Locale;

/** Identifies image for a given map product layer.
 *
 */
public final class TileKey implements Comparable {
    
    /** zoom level. */
    public final int zoom;
    
    /** tile x-axis reference. */
    public final int x;
    
    /** tile y-axis reference. */
    public final int y;
    
    /** Only constructor. */
    public TileKey(final int zoom_, final int x_, final int y_)
    {
        zoom = zoom_;
        x = x_;
        y = y_;
    }

    /** Orderly comparator.
     *
     * @param item second object to compare against.  Item must be a {@link TileKey}.
     * @return 0 exact match, positive value if zoom of this instance is larger than the
     *          item's, and negative values if smaller zoom.  The calculation is the
     *          zoom difference.  In the event of a tie, the x-axis is compared followed
     *          by y-axis.
     */
    @Override
    public int compareTo(final Object item)
    {
        // Any non TileKey argument throws ClassCastException.
        final TileKey other = (TileKey)item;
        // Subtraction can overflow for values far apart in sign; tile indices at zoom 21 or below
        // stay well inside int range.
        int result = zoom - other.zoom;
        if (result == 0) {
            if ((result = x - other.x) == 0) {
                result = y - other.y;
            }
        }
        return result;
    }
    
    /** Equality decider.
     *
     * @param other second object to compare against.  Item must be a {@link TileKey}.
     * @return true if zoom, x, and y axis match, otherwise false.
     **/
    @Override
    public boolean equals(final Object other)
    {
        boolean equal = false;
        // A null or other type is never equal.
        if (other instanceof TileKey) {
            final TileKey key = (TileKey) other;
            if (zoom == key.zoom && x == key.x && y == key.y) {
                equal = true;
            }
        }
        return equal;
    }
    
    /** {@inheritDoc} */
    @Override
    public int hashCode()
    {
        // Equal keys share a hash, but keys with the same xor such as (1, 2, 3) and (0, 0, 0)
        // collide.
        return zoom ^ x ^ y;
    }
    
    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // Locale.US keeps the digits the same on every device.
        final String text = String.format(Locale.US, "( %1$d, %2$d, %3$d )", zoom, x, y);
        return text;
    }
}
