/*
 * Plays a livestream item passed as a serializable extra, with one of two ad setups. An item
 * without a DAI asset key gets client-side IMA pre-roll ads in front of its own URL. An item with
 * a key gets an IMA server-side-inserted HLS stream instead. The player is built in
 * initializePlayer and torn down in releasePlayer, in onStart/onStop above API 23 and in
 * onResume/onPause at 23 and below. The server-side loader's state is carried across each release
 * and across instance-state saves, and the playback position taken at pause is sought again on
 * resume.
 */
package com.bradanor.mobilemet.activities;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource;
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionUriBuilder;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import bh.InsetsListener;

import app.ugc.AdsLoaderProvider;
import app.ugc.PlayerAdViewProvider;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.models.Livestream;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.sybemex.forecastsdk.core.BaseActivity;
import com.dorrotro.mobile_sdk.ConsentManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@UnstableApi
public class LivestreamPlayerActivity extends BaseActivity {
    public static final String POSITION = "position.extra";
    public static final String ITEM = "item.extra";
    public static final String PLAY = "play.extra";
    /**
     * Position in milliseconds captured in onPause; 0 means there is nothing to seek to on resume.
     */
    public long savedPosition = 0L;

    /**
     * Read from the PLAY extra and cleared by initializePlayer after its first use, so only the
     * first player built may start by itself.
     */
    public boolean autoPlay = false;

    public ExoPlayer exoPlayer;
    public PlayerView playerView;

    public ImaServerSideAdInsertionMediaSource.AdsLoader serverSideAdsLoader;

    public ImaAdsLoader imaAdsLoader;

    /**
     * Set by releasePlayer or restored from the saved bundle, and handed to the next server-side
     * loader builder.
     */
    public ImaServerSideAdInsertionMediaSource.AdsLoader.State adsLoaderState;

    public TextView titleView;

    public ConsentManager consentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.playerViewLayout), new InsetsListener(17));

        playerView = findViewById(R.id.mPlayerView);
        titleView = findViewById(R.id.textTitle);

        // Defaults to false when the caller sent no PLAY extra.
        autoPlay = getIntent().getBooleanExtra(PLAY, false);

        // A consent manager is built only when Dorrotro is enabled and both the config id and
        // customer id are non-empty; otherwise it stays null.
        if (getResources().getBoolean(R.bool.dorrotroEnabled) && !TextUtils.isEmpty(getString(R.string.dorrotroConfigId)) && !TextUtils.isEmpty(getString(R.string.dorrotroCustomerId))){
            consentManager = new ConsentManager.Builder(this)
                    .setConfigId(getString(R.string.dorrotroConfigId))
                    .setCustomerId(getString(R.string.dorrotroCustomerId))
                    .setCountryCode("us")
                    .setConsentingDomain(getString(R.string.dorrotroDomain))
                    .build();
        }

        // On a recreated activity the ad state saved by onSaveInstanceState is brought back before
        // any player is built.
        if (savedInstanceState != null) {
            // Restore the ads loader state if it was previously saved.
            Bundle adsLoaderStateBundle = savedInstanceState.getBundle("ads_loader_state");
            if (adsLoaderStateBundle != null) {
                adsLoaderState = ImaServerSideAdInsertionMediaSource.AdsLoader.State.fromBundle(adsLoaderStateBundle);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a loader has been released or state was restored; a session that never
        // released a player saves nothing.
        if (adsLoaderState != null) {
            outState.putBundle("ads_loader_state", adsLoaderState.toBundle());
        }
    }

    @SuppressWarnings("unchecked")
    public final void initializePlayer() {
        Serializable item;

        // From API 33 on, the typed overload checks the class; older versions use the untyped
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            item = getIntent().getSerializableExtra(ITEM, Livestream.LivestreamItem.class);
        } else {
            item = getIntent().getSerializableExtra(ITEM);
        }

        // Without an item no player is created, so exoPlayer stays null and onResume will try
        // again.
        if(item == null){
            return;
        }
        titleView.setText(((Livestream.LivestreamItem)item).getTitle());
        Uri uri;
        // The server-side loader is built on every call, whichever ad mode the item uses. A
        // previous state is applied when one exists.
        ImaServerSideAdInsertionMediaSource.AdsLoader.Builder builder = new ImaServerSideAdInsertionMediaSource.AdsLoader.Builder(this, playerView);
        if (adsLoaderState != null) {
            builder.setAdsLoaderState(adsLoaderState);
        }
        serverSideAdsLoader = builder.build();

        // Also built on every call, but it is attached to the player only on the client-side path
        // below.
        imaAdsLoader = new ImaAdsLoader.Builder(this)
                .build();

        DefaultHttpDataSource.Factory httpDataSourceFactory =
                new DefaultHttpDataSource.Factory();

        // Every HTTP request, for content and ads, carries a user agent derived from the app name.
        httpDataSourceFactory.setUserAgent(Util.getUserAgent(this, this.getString(R.string.app_name)));

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(httpDataSourceFactory);

        MediaItem mediaItem;
        // An empty or missing asset key selects client-side ads played before the item's own URL.
        if (TextUtils.isEmpty(((Livestream.LivestreamItem) item).getDaiAssetKey())) {
            mediaSourceFactory.setLocalAdInsertionComponents(new AdsLoaderProvider(this, 0), new PlayerAdViewProvider(this, 0));
            // The remotely configured pre-roll URL wins; an empty one falls back to the string
            // resource.
            String preRollAdUrl = SybeMexApplication.getInstance().config.preRollAdsUrl;
            if (TextUtils.isEmpty(preRollAdUrl)) {
                preRollAdUrl = getString(R.string.preRollAdsUrl);
            }
            uri = Uri.parse(((Livestream.LivestreamItem) item).getUrl());
            Uri preRollAdTagUri = Uri.parse(preRollAdUrl);

            //Check for hls

            MediaItem.Builder builder1 =
                    new MediaItem.Builder()
                            .setUri(uri)
                            .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(preRollAdTagUri).build());

            // Only a URL ending in "m3u8" gets the HLS MIME type, for example ".../live.m3u8".
            // Other URLs are left for the player to infer.
            if (((Livestream.LivestreamItem) item).getUrl().endsWith("m3u8")) {
                builder1.setMimeType(MimeTypes.APPLICATION_M3U8);
            }

            mediaItem = builder1.build();
        }else{
            // The same profile id is sent as both ppid and rid in the ad tag parameters.
            String deviceId = new ElriFenManager(this).getElriFenProfileId();
            Map<String,String> adtag_params = new HashMap<>();
            adtag_params.put("ppid", deviceId);
            adtag_params.put("rid", deviceId);
            // is_lat is "0" only when a consent manager exists and reports consent; otherwise it
            // is "1".
            adtag_params.put("is_lat", consentManager == null || !consentManager.hasUserConsented() ? "1" : "0");
            adtag_params.put("idtype", "adid");
            adtag_params.put("an",  getString(R.string.app_name));

            adtag_params.put("cust_params", "app_platform=FireTV&app_bundle=com.example.weatherapp&" +
                    "app_bundle_id=com.example.weatherapp&" +
                    "app_name=" + getString(R.string.app_name) +
                    "&app_store_url=https://store.example/weather-app"+
                    "&device_id=" + deviceId +
                    "&us_privacy=1YNY"+
                    "&dai_asset_key=" + ((Livestream.LivestreamItem)item).getDaiAssetKey()+
                    "&ifa_type=adid");
            // Create a MediaItem with the following values.
            // Note this will ignore the livestream url
            uri = new ImaServerSideAdInsertionUriBuilder()
                    .setAssetKey(((Livestream.LivestreamItem) item).getDaiAssetKey())
                    .setAdTagParameters(adtag_params)
                    .setFormat(C.CONTENT_TYPE_HLS)
                    .build();
            MediaItem.Builder builder1 =
                    new MediaItem.Builder()
                            .setUri(uri);

            mediaItem = builder1.build();
            // Lets the media source factory resolve the server-side-insertion URI through the
            // server-side loader. The loader reuses this same factory to load the underlying
            // content.
            mediaSourceFactory.setServerSideAdInsertionMediaSourceFactory(
                    new ImaServerSideAdInsertionMediaSource.Factory(
                            serverSideAdsLoader, mediaSourceFactory));
        }

        // Create the player instance.
        exoPlayer = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();

        playerView.setPlayer(exoPlayer);
        // Uses the same emptiness test as the branch above, so the player is attached to the
        // loader that matches the chosen ad mode.
        if (TextUtils.isEmpty(((Livestream.LivestreamItem) item).getDaiAssetKey())) {
            imaAdsLoader.setPlayer(exoPlayer);
        }else {
            serverSideAdsLoader.setPlayer(exoPlayer);
        }

        exoPlayer.setMediaItem(mediaItem);

        exoPlayer.prepare();
        // Example: launched with PLAY true, the first player starts playing. After a stop/start
        // rebuild autoPlay is false, so the new player is prepared paused.
        boolean autoPlay = this.autoPlay;
        this.autoPlay = false;
        exoPlayer.setPlayWhenReady(autoPlay);
    }

    /**
     * Unbinds and releases the player and both ad loaders; the server-side loader's state is kept
     * so a new loader can continue from it. A missing player is skipped.
     */
    public final void releasePlayer() {
        if (imaAdsLoader != null) {
            imaAdsLoader.setPlayer(null);
        }

        // playerView is set in onCreate, so it is present here even when no player was built.
        playerView.setPlayer(null);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }

        if (serverSideAdsLoader != null) {
            // release returns the loader's state, which is kept for the next builder and for
            // onSaveInstanceState.
            adsLoaderState = serverSideAdsLoader.release();
        }

        if (imaAdsLoader != null) {
            imaAdsLoader.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is captured before any release, so it survives the player being discarded.
        if (exoPlayer != null)
            savedPosition = exoPlayer.getCurrentPosition();
        // At API 23 and below the player is released on pause; above that it survives until
        // onStop.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Above API 23, onStart has usually built the player already, so this runs only if
        // exoPlayer is still null, for example after a missing item. At 23 and below this is the
        // only place a player is built.
        if ((Util.SDK_INT <= 23 || exoPlayer == null)) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }

        // Example: paused at 42000 ms, then stopped and started again; the rebuilt player seeks
        // back to 42000.
        if (savedPosition != 0L && exoPlayer != null) {
            exoPlayer.seekTo(savedPosition);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player lives from start to stop, so it can keep showing while the
        // activity is visible but not focused.
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (playerView != null) {
                playerView.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }
}
