/*
 * Forwards network type changes to one of two bandwidth meter kinds, chosen by the int type given
 * at construction: 0 means the held object is a DefaultBandwidthMeter, and any other value means
 * an ExperimentalBandwidthMeter. The meter is stored as Object, so the pairing of type and meter
 * is checked only when a change arrives.
 */
package app.media;

import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.upstream.experimental.ExperimentalBandwidthMeter;

import com.google.common.collect.ImmutableList;

public final class BandwidthMeterListener implements NetworkTypeObserver.Listener {
    public final Object meter;
    public final int type;

    public BandwidthMeterListener(Object obj, int i) {
        this.type = i;
        this.meter = obj;
    }

    @Override
    public final void onNetworkTypeChanged(int newType) {
        int i = this.type;
        Object obj = this.meter;
        // A meter of the wrong kind for its type fails here with a ClassCastException on the first
        // network change, not at construction.
        switch (i) {
            case 0: {
                DefaultBandwidthMeter defaultBandwidthMeter = (DefaultBandwidthMeter) obj;
                // unused reference to the meter's default estimates
                ImmutableList<Long> list = DefaultBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI;
                defaultBandwidthMeter.c(newType);
                return;
            }
            default: {
                ExperimentalBandwidthMeter experimentalBandwidthMeter = (ExperimentalBandwidthMeter) obj;
                // unused reference to the meter's default estimates
                ImmutableList<Long> list = ExperimentalBandwidthMeter.DEFAULT_INITIAL_BITRATE_ESTIMATES_WIFI;
                experimentalBandwidthMeter.d(newType);
                return;
            }
        }
    }
}
