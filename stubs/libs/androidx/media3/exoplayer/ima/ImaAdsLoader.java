/*
 * Stands in for media3-exoplayer-ima's ImaAdsLoader (the module is not served by the registry): the
 * client-side ads loader that a MediaItem's AdsConfiguration reaches through
 * DefaultMediaSourceFactory.setLocalAdInsertionComponents. It plays no ads: every ad request ends as
 * if the ad server had answered with no ads, so the content plays at once and the ad event listener
 * is never called.
 */
package androidx.media3.exoplayer.ima;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import java.io.IOException;

public final class ImaAdsLoader implements AdsLoader {

    /** Builds an ImaAdsLoader; the context and the listener are accepted and not needed, as no ad is loaded. */
    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader();
        }
    }

    private ImaAdsLoader() {
    }

    @Override
    public void setPlayer(@Nullable Player player) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    /**
     * Answers the ad request with an ad playback state that has no ad groups, which lets the ads
     * media source play the content alone.
     */
    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
            AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
            IOException exception) {
    }
}
