package reservation;

/**
 * Exception thrown when a reservation is attempted to be created on a closed resource.
 */
public final class ReservationClosedException extends Exception {
    // Serialization
    private static final long serialVersionUID = 1L;
}
