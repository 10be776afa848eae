/*
 * Wraps a cursor over PrefsProvider's options so that content observers registered on it are told
 * when the options are updated: PrefsProvider dispatches each options update to its observers
 * list, and this wrapper adds its observers to that list, removing them again when they are
 * unregistered or the cursor is closed.
 */
package app.widget.prefs;

import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;

import com.bradanor.mobilemet.utils.PrefsProvider;

import java.util.ArrayList;

public final class ObserverCursorWrapper extends CursorWrapper {
    public final PrefsProvider provider;
    public final ArrayList<ContentObserver> registered = new ArrayList<>();

    public ObserverCursorWrapper(PrefsProvider provider, Cursor cursor) {
        super(cursor);
        this.provider = provider;
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        super.registerContentObserver(observer);
        synchronized (provider.lock) {
            registered.add(observer);
            provider.observers.add(observer);
        }
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        super.unregisterContentObserver(observer);
        synchronized (provider.lock) {
            registered.remove(observer);
            provider.observers.remove(observer);
        }
    }

    @Override
    public void close() {
        synchronized (provider.lock) {
            provider.observers.removeAll(registered);
            registered.clear();
        }
        super.close();
    }
}
