/*
 * Each invoke call builds a new object from the shared DefaultPlayer's context, ad view group,
 * user agent and saved loader state, so those fields must be ready first. The ExoPlayer branch
 * gets the server-side ads loader from the player's adsLoader value. It wires that loader and an
 * HLS factory into the media source factory, so building the player also obtains that loader.
 */
package app.player.internal;

import android.content.Context;

import androidx.media3.common.AudioAttributes;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import app.ugc.AdsLoaderProvider;

import com.bradanor.mobilemet.modules.player.DefaultPlayer;

import kotlin.jvm.functions.Function0;

/**
 * Lazily builds the player parts: mode 0 the client-side IMA ads loader,
 * mode 1 the server-side IMA ads loader, any other mode the ExoPlayer itself.
 */
public final class PlayerProvider implements Function0 {
    public final int mode;
    public final DefaultPlayer player;

    public PlayerProvider(DefaultPlayer defaultPlayer, int i) {
        this.mode = i;
        this.player = defaultPlayer;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // The client-side loader gets a PlayerAdEventListener in mode 1, while the
                // server-side loader below uses mode 0.
                ImaAdsLoader.Builder eventListener = new ImaAdsLoader.Builder(this.player.context).setAdEventListener(new PlayerAdEventListener(this.player, 1));
                ImaAdsLoader buildForAdTagUri = eventListener.build();
                return buildForAdTagUri;
            case 1:
                ImaServerSideAdInsertionMediaSource.AdsLoader.Builder eventListener2 = new ImaServerSideAdInsertionMediaSource.AdsLoader.Builder(this.player.context, this.player.adViewGroup).setAdEventListener(new PlayerAdEventListener(this.player, 0));
                // A saved loader state, when the player holds one, has to be applied before
                // build(); with none the builder keeps its defaults.
                ImaServerSideAdInsertionMediaSource.AdsLoader.State state = this.player.adsLoaderState;
                if (state != null) {
                    eventListener2.setAdsLoaderState(state);
                }
                ImaServerSideAdInsertionMediaSource.AdsLoader build = eventListener2.build();
                return build;
            default:
                Context context = this.player.context;
                // Audio focus handling is on (the true flag), and seek back and seek forward each
                // move 10000 ms, that is 10 seconds.
                ExoPlayer.Builder builder = new ExoPlayer.Builder(context).setAudioAttributes(AudioAttributes.DEFAULT, true).setSeekBackIncrementMs(10000).setSeekForwardIncrementMs(10000);
                // One data source factory serves both the regular and the HLS (server-side ads) media sources.
                DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(this.player.userAgent));
                // Chunkless preparation is off, so HLS preparation may load media segments rather
                // than rely on the playlist alone.
                HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(false);
                // Local ads use an AdsLoaderProvider in mode 2 with the same ad view group. The
                // cast assumes the adsLoader value is a server-side IMA AdsLoader; any other type
                // raises ClassCastException here.
                DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context).setDataSourceFactory(dataSourceFactory).setLocalAdInsertionComponents(new AdsLoaderProvider(this.player, 2), this.player.adViewGroup).setServerSideAdInsertionMediaSourceFactory(new ImaServerSideAdInsertionMediaSource.Factory((ImaServerSideAdInsertionMediaSource.AdsLoader) this.player.adsLoader.getValue(), hlsFactory));
                ExoPlayer build2 = builder.setMediaSourceFactory(mediaSourceFactory).build();
                return build2;
        }
    }
}
