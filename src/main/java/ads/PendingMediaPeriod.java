/*
 * Per-period record kept in the ads media source's two-level array w, which MultiTaskRunnable case
 * 1 grows by ad group. It pins the owning source and period id and starts with an empty callback
 * list. The media item, source and timeline stay null until assigned from outside.
 */
package ads;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import java.util.ArrayList;

public final class PendingMediaPeriod {
    public final AdsMediaSource adsMediaSource;
    public final MediaSource.MediaPeriodId periodId;
    /**
     * A raw list, so nothing here limits what callbacks it holds; the constructor always creates
     * it empty and never null.
     */
    public final ArrayList pendingCallbacks;

    /**
     * Null after construction; code reading these three fields must cope with a record that has
     * not been filled in yet.
     */
    public MediaItem mediaItem;
    public MediaSource mediaSource;
    public Timeline timeline;

    public PendingMediaPeriod(AdsMediaSource adsMediaSource, MediaSource.MediaPeriodId mediaPeriodId) {
        this.adsMediaSource = adsMediaSource;
        this.periodId = mediaPeriodId;
        this.pendingCallbacks = new ArrayList();
    }
}
