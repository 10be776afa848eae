/*
 * Carries one connectivity reading to the main thread. There, run writes it into the monitor held
 * by the target and calls the monitor's listener only if the reading differs from the stored one.
 */
package app.glide.lifecycle;

import com.bumptech.glide.util.Util;

/** Stores the new connectivity state on the main thread and reports it only when it changed. */
public final class ConnectivityChangeRunnable implements Runnable {
    public final boolean isConnected;
    public final com.bumptech.glide.manager.e_2 target;

    public ConnectivityChangeRunnable(com.bumptech.glide.manager.e_2 target, boolean isConnected) {
        this.target = target;
        this.isConnected = isConnected;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Util.assertMainThread();
        boolean wasConnected = this.target.a.a;
        boolean connected = this.isConnected;
        com.bumptech.glide.manager.e_2 receiver = this.target;
        com.bumptech.glide.manager.f_2 monitor = receiver.a;
        // The new value is stored before the listener is called, so the listener already sees it.
        // A repeated reading, such as true after true, reports nothing.
        monitor.a = connected;
        if (wasConnected != connected) {
            monitor.b.onConnectivityChanged(connected);
        }
    }
}
