package tilecache;

import h9.TileDatabaseHelper;

/** Shared state that reservations on the tile cache database are counted against.
 */
public final class CacheState {

    /** Number of active reservation objects. */
    public int count = 0;

    /** Active means active connection to the database. */
    public boolean inUse = false;

    /** the connection to the database. */
    public final TileDatabaseHelper helper;

    /** @param aDatabaseHelper the connection to the database.
     */
    public CacheState(final TileDatabaseHelper aDatabaseHelper)
    {
        // The helper is held for the life of the state; reservations counted in count and inUse
        // all refer to this one connection.
        helper = aDatabaseHelper;
    }

}
