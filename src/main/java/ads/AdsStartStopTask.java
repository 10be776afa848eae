/*
 * A Runnable that starts or stops an ads media source's n member, picking the action from kind
 * when it runs. Both actions reuse the same listener, so the start task and the stop task for one
 * source should hold the same b instance.
 */
package ads;

import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.source.ads.b;

public final class AdsStartStopTask implements Runnable {
    // 0 starts the ads loader, any other value stops it
    public final int kind;
    public final AdsMediaSource mediaSource;
    public final b listener;

    public AdsStartStopTask(AdsMediaSource mediaSource, b listener, int kind) {
        this.kind = kind;
        this.mediaSource = mediaSource;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AdsMediaSource adsMediaSource = this.mediaSource;
                // Start receives the source's p, q and o fields as read at run time, not when the
                // task was built.
                adsMediaSource.n.start(adsMediaSource, adsMediaSource.p, adsMediaSource.q, adsMediaSource.o, this.listener);
                return;
            default:
                b stopListener = this.listener;
                AdsMediaSource adsMediaSource2 = this.mediaSource;
                // Stop takes only the source and the listener, so it does not depend on the fields
                // passed to start.
                adsMediaSource2.n.stop(adsMediaSource2, stopListener);
                return;
        }
    }
}
