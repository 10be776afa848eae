/*
 * Stands in for media3-exoplayer-ima's ImaServerSideAdInsertionMediaSource (the module is not served
 * by the registry): the media source of an IMA DAI stream, the ssai:// URI that
 * ImaServerSideAdInsertionUriBuilder builds, together with its Factory and its AdsLoader. The real
 * source asks the DAI service for the stream (the stream URL and its ad breaks) with the URI's asset
 * key; that request needs the IMA SDK, which is not on the classpath either. As the URI carries no
 * stream URL of its own, the stand-in has nothing to play: preparing it fails with an IOException,
 * which the player reports as a source error. It inserts no ads, and its AdsLoader never reports an
 * ad event.
 */
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

public final class ImaServerSideAdInsertionMediaSource extends BaseMediaSource {

    /** Creates the media sources of ssai:// items for DefaultMediaSourceFactory. */
    public static final class Factory implements MediaSource.Factory {
        private final MediaSource.Factory contentMediaSourceFactory;

        public Factory(AdsLoader adsLoader, MediaSource.Factory contentMediaSourceFactory) {
            this.contentMediaSourceFactory = contentMediaSourceFactory;
        }

        @Override
        public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            contentMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
            return this;
        }

        @Override
        public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            contentMediaSourceFactory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return contentMediaSourceFactory.getSupportedTypes();
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new ImaServerSideAdInsertionMediaSource(mediaItem);
        }
    }

    /** The ads loader of the server-side inserted streams; it loads no ads. */
    public static final class AdsLoader {

        /** Builds an AdsLoader; the context, the ad view provider and the listener are not needed, as no ad is loaded. */
        public static final class Builder {
            private State state = new State();

            public Builder(Context context, AdViewProvider adViewProvider) {
            }

            public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
                return this;
            }

            public Builder setAdsLoaderState(State state) {
                this.state = state;
                return this;
            }

            public AdsLoader build() {
                return new AdsLoader(state);
            }
        }

        /**
         * What the loader knows of the ad breaks of the streams it played, kept across the
         * activity's recreation. Having loaded no ad breaks, the stand-in's state is empty.
         */
        public static final class State {

            private State() {
            }

            public Bundle toBundle() {
                return new Bundle();
            }

            public static State fromBundle(Bundle bundle) {
                return new State();
            }
        }

        private final State state;

        private AdsLoader(State state) {
            this.state = state;
        }

        public void setPlayer(@Nullable Player player) {
        }

        /** Releases the loader and returns its state, for a new loader to continue from. */
        public State release() {
            return state;
        }
    }

    private final MediaItem mediaItem;

    private ImaServerSideAdInsertionMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
    }

    /** The stream cannot be requested, so preparation fails here. */
    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        throw new IOException("The IMA DAI stream " + mediaItem.localConfiguration.uri
                + " cannot be requested: media3-exoplayer-ima and the IMA SDK are not available");
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    protected void releaseSourceInternal() {
    }
}
