package tilecache;

/** Thrown when a reservation on the tile cache cannot be obtained.
 *
 */
public final class ReservationException extends Exception {

    /**
     * Fixed so serialized forms stay compatible.
     */
    private static final long serialVersionUID = 1L;

}
