/*
 * Connectivity monitor that reacts to nothing: start, stop and destroy all return at once. Callers
 * can hold it wherever a monitor is required without any network tracking taking place.
 */
package app.glide.lifecycle;

import com.bumptech.glide.manager.ConnectivityMonitor;

public final class NoOpConnectivityMonitor implements ConnectivityMonitor {
    @Override // com.bumptech.glide.manager.ConnectivityMonitor
    public final void onDestroy() {
    }

    @Override // com.bumptech.glide.manager.ConnectivityMonitor
    public final void onStart() {
    }

    @Override // com.bumptech.glide.manager.ConnectivityMonitor
    public final void onStop() {
    }
}
