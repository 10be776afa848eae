/*
 * The connection to one Trusted Web Activity service: bound by MultiModeTask (mode 1) in the
 * background, it completes the waiting completers with the service binder once connected. On a
 * binding failure the task fails the completers, runs closeRunnable and sets the state to
 * CANCELLED with the exception.
 */
package twa;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class ServiceConnectionHolder implements ServiceConnection {
    public static final int AWAITING_CONNECTION = 0;
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 2;
    public static final int CANCELLED = 3;

    /**
     * Run when the connection ends, to drop this holder from its pool.
     */
    public final Runnable closeRunnable;

    /**
     * Waiting for the service; completed with its binder on connection.
     */
    public final ArrayList<CallbackToFutureAdapter.Completer> completers = new ArrayList<>();

    public int state = AWAITING_CONNECTION;
    public IBinder service;
    public Exception bindingException;

    public ServiceConnectionHolder(Runnable closeRunnable) {
        this.closeRunnable = closeRunnable;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
        for (CallbackToFutureAdapter.Completer completer : completers) {
            completer.set(binder);
        }
        completers.clear();
        state = CONNECTED;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        closeRunnable.run();
        state = DISCONNECTED;
    }
}
