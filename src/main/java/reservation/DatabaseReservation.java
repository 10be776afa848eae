/*
 * Counted hold on a shared database helper: construction increments the counter's count under the
 * counter's lock, or throws ReservationClosedException if the counter is already closed, and
 * release undoes that increment once.
 */
package reservation;

import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.utils.database.DatabaseReservationCounter;

public final class DatabaseReservation implements Util.Reservation {
    public final DatabaseReservationCounter counter;
    /**
     * Ensures one reservation decrements the count at most once, however often release is called.
     */
    public boolean released;

    public DatabaseReservation(DatabaseReservationCounter counter) throws ReservationClosedException {
        this.counter = counter;
        released = false;

        synchronized (counter) {
            if (counter.closed) {
                throw new ReservationClosedException();
            } else {
                counter.count++;
            }
        }
    }

    // the last release closes the database
    @Override
    public void release() {
        if (!released) {
            released = true;

            synchronized (counter) {
                counter.count--;
                // Once closed the counter stays closed, so later constructions throw instead of
                // reopening the helper.
                if (counter.count == 0 && !counter.closed) {
                    counter.dbHelper.close();
                    counter.closed = true;
                }
            }
        }
    }
}
