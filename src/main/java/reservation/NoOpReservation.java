package reservation;

import com.bradanor.mobilemet.Util;

/**
 * Reservation whose release does nothing and which holds no state.
 */
public final class NoOpReservation implements Util.Reservation {
    @Override
    public void release() {}
}
