/*
 * A message with two values, told apart by mode: 4 is a tile load result of the tile cache, first
 * being the TileRequest it belongs to and second the TileKey of the tile.
 */
package n5;

public final class SplashScreenBase {
    public final Object first;
    public final Object second;
    public final int mode;

    public SplashScreenBase(Object first, Object second, int mode) {
        this.first = first;
        this.second = second;
        this.mode = mode;
    }
}
