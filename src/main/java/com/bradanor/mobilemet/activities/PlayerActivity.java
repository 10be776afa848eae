/*
 * Plays one video from the "url" extra with a client-side IMA pre-roll ad and finishes when the
 * player callback reports the end of playback. onCreate reads the extras, resolves the ad tag URL,
 * decides whether to force the HLS MIME type, and creates the single ads loader. The player is
 * rebuilt by preparePlayer and released on stop above API 23, or on pause at 23 and below. The ads
 * loader is reused across rebuilds and released only in onDestroy. The playback position is saved
 * and sought again, and every resume logs a "video_view" event.
 */
package com.bradanor.mobilemet.activities;

import callbacks.LogEventCallback;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ima.ImaAdsLoader;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import bh.InsetsListener;

import app.ugc.AdsLoaderProvider;
import app.ugc.PlayerAdViewProvider;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.utils.ElriFenManager;
import com.bradanor.mobilemet.utils.CallBacks;
import com.sybemex.forecastsdk.core.BaseActivity;

public class PlayerActivity extends BaseActivity implements CallBacks.playerCallBack{
    public static final int initialCode = 0;
    public PlayerView playerView;
    public ExoPlayer player;
    /**
     * videoUrl and mimeType are replaced by the extras when present; preRollAdUrl is filled in by
     * setupAd.
     */
    public String videoUrl = "", mimeType = "", preRollAdUrl = "";
    /**
     * When true, preparePlayer forces the HLS MIME type on the media item.
     */
    public boolean isStreamed = false;
    public int contentType;
    /**
     * Milliseconds captured when pausing; 0 means start from the beginning.
     */
    public long resumePosition = 0;
    public ImaAdsLoader adsLoader;

    @Override
    public void onItemClickOnItem(Integer pos) {
    }

    @Override
    public void onPlayingEnd() {
        // Closing the activity releases the ads loader through onDestroy.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.playerViewLayout), new InsetsListener(18));

        retrieveExtras();
        setupAd();

        // True for an HLS, RTSP or unrecognised content type whose URL and MIME type both lack
        // "mp4". Example: ".../live.m3u8" is inferred as HLS, so it is true. ".../clip.mp4" gives
        // false. A URL with no known extension gives true and is then played as HLS.
        isStreamed = (contentType == C.CONTENT_TYPE_HLS || contentType == C.CONTENT_TYPE_RTSP ||
                contentType == C.CONTENT_TYPE_OTHER) && (!videoUrl.contains(".mp4") && !mimeType.contains("mp4"));
        playerView = findViewById(R.id.mPlayerView);
        adsLoader = new ImaAdsLoader.Builder(this).build();
    }

    public void retrieveExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("url");
            mimeType = extras.getString("mimetype");
            // The content type is inferred from the URL's form alone; the mimetype extra is not
            // consulted here.
            contentType = Util.inferContentType(Uri.parse(videoUrl));
            String name = extras.getString("PlayerActivity");
        }
    }

    public void setupAd() {
        // Remote configuration takes priority; an empty value falls back to the built-in string
        // resource.
        preRollAdUrl = SybeMexApplication.getInstance().config.preRollAdsUrl;
        if (TextUtils.isEmpty(preRollAdUrl)) {
            preRollAdUrl = getString(R.string.preRollAdsUrl);
        }
    }

    public final void preparePlayer(boolean stream){
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        httpDataSourceFactory.setUserAgent(Util.getUserAgent(this, this.getString(R.string.app_name)));

        // Wrapping the HTTP factory lets non-HTTP URIs load too, while HTTP requests keep the
        // custom user agent.
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(getApplicationContext(), httpDataSourceFactory);

        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this)
                .setDataSourceFactory(dataSourceFactory)
                .setLocalAdInsertionComponents(
                        new AdsLoaderProvider(this, 1),
                        /* adViewProvider= */ new PlayerAdViewProvider(this, 1));

        player = new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build();
        playerView.setPlayer(player);

        // The same ads loader is attached to each newly built player, because onCreate creates it
        // only once.
        adsLoader.setPlayer(player);


        Uri uri = Uri.parse(videoUrl);
        Uri preRollAdTagUri = Uri.parse(preRollAdUrl);

        MediaItem.Builder builder =
                new MediaItem.Builder()
                        .setUri(uri)
                        .setAdsConfiguration(new MediaItem.AdsConfiguration.Builder(preRollAdTagUri).build());
        if(stream){
            builder.setMimeType(MimeTypes.APPLICATION_M3U8);
        }
        MediaItem mediaItem = builder.build();

        player.setMediaItem(mediaItem);
        player.prepare();
        // Playback always starts as soon as the player is ready.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here rather than on stop, because it outlives the individual players.
        adsLoader.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
                adsLoader.setPlayer(null);
                if (playerView != null) {
                    playerView.setPlayer(null);
                }
                resumePosition = player.getCurrentPosition();
                player.release();
                player = null;
            }
        }
        // Above API 23 the player is still alive while paused, so its position is captured here
        // for the seek in onResume.
        if (player != null)
            resumePosition = player.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above API 23 onStart has normally built the player already; this builds one only when
        // none exists.
        if ((Util.SDK_INT <= 23 || player == null)) {
            preparePlayer(isStreamed);
            if (playerView != null) {
                playerView.onResume();
            }
        }

        if (resumePosition != 0 && player != null) {
            player.seekTo(resumePosition);
        }
        // Logged on every resume, including returns from the background.
        ElriFenManager.logEvent(this, "video_view", new LogEventCallback(this, 16));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            preparePlayer(isStreamed);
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
            adsLoader.setPlayer(null);
            if (playerView != null) {
                playerView.setPlayer(null);
            }
            // Each stop discards the player; onStart builds a fresh one and onResume seeks it to
            // resumePosition.
            player.release();
            player = null;
        }
    }
}
