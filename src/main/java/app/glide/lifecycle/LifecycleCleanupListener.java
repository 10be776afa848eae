/*
 * Listener whose only effect comes on destroy, where it removes its stored lifecycle from the
 * owner's a collection. Start and stop are ignored, so the entry stays until that lifecycle is
 * destroyed.
 */
package app.glide.lifecycle;

import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.manager.LifecycleListener;

public final class LifecycleCleanupListener implements LifecycleListener {
    public final Lifecycle lifecycle;
    public final com.bumptech.glide.manager.b owner;

    public LifecycleCleanupListener(com.bumptech.glide.manager.b owner, Lifecycle lifecycle) {
        this.owner = owner;
        this.lifecycle = lifecycle;
    }

    @Override // com.bumptech.glide.manager.LifecycleListener
    public final void onDestroy() {
        this.owner.a.remove(this.lifecycle);
    }

    @Override // com.bumptech.glide.manager.LifecycleListener
    public final void onStart() {
    }

    @Override // com.bumptech.glide.manager.LifecycleListener
    public final void onStop() {
    }
}
