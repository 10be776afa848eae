/*
 * Plays one audio stream URL inside a started Android service. The static play/stop/volume/pause
 * helpers build intents, and onStartCommand dispatches them to the instance methods. The
 * playerState field tracks the MediaPlayer state machine by hand, so each player call is made only
 * in a state that allows it. MediaPlayer callbacks and audio-focus changes move that state.
 * initMediaPlayer requests focus, then prepareAsync runs and onPrepared later starts playback and
 * puts the service in the foreground. destroyMediaPlayer is the shared teardown: it releases the
 * Wi-Fi lock, the player and audio focus, and resets state to IDLE.
 */
package com.bradanor.mobilemet.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.fragments.AudioNoisyReceiver;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity;
import com.sybemex.forecastsdk.utils.Logger;

public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {
    /**
     * MediaPlayerBinder holds no reference to the service, so binding gives a client nothing to
     * call; commands arrive as intents.
     */
    public final MediaPlayerBinder binder = new MediaPlayerBinder();
    @Override
    public IBinder onBind(Intent intent) {
        Logger.dLog("NorthwindWx:MediaPService",".onBind", getApplicationContext());

        return binder;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // With START_STICKY the system may restart the service with a null intent; such an intent,
        // or one without an action, is ignored.
        if(intent != null && intent.getAction() != null) {
            Logger.dLog("NorthwindWx:MediaPService",".onStartCommand " + intent.getAction(), getApplicationContext());
            // MediaPlayer throws IllegalStateException when called in the wrong state; the player
            // is torn down instead of letting the exception escape.
            try {
                if (intent.getAction().equals(PLAY_ACTION)) {
                    // Title and subtitle are stored before play so that setupForeground can show
                    // them later. A missing extra overwrites the previous value with null.
                    notifyTitle = intent.getStringExtra(NOTIFY_TITLE);
                    notifySubtitle = intent.getStringExtra(NOTIFY_SUBTITLE);
                    play(intent.getDataString());
                } else if (intent.getAction().equals(STOP_ACTION)) {
                    stop();
                } else if (intent.getAction().equals(VOLUME_ACTION)) {
                    // Falls back to full volume 1 when the extra is missing.
                    volume(intent.getFloatExtra(VOLUME, 1));
                } else if (intent.getAction().equals(PAUSE_ACTION)) {
                    // An explicit pause is not undone by a later audio-focus gain.
                    pausedByFocusLoss = false;
                    pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                destroyMediaPlayer();
            }
        }
        return START_STICKY;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.dLog("NorthwindWx:MediaPService","onCreate()", getApplicationContext());

       // Register noisy receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The receiver stays registered for the service's whole lifetime and is unregistered in
        // onDestroy; unregistering a receiver that was never registered throws.
        registerReceiver(noisyReceiver, filter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.dLog("NorthwindWx:MediaPService","onDestroy()", getApplicationContext());

        destroyMediaPlayer();

        // Unregister noisy receiver
        unregisterReceiver(noisyReceiver);
    }
    public MediaPlayer mediaPlayer = null;
    public AudioManager audioManager = null;
    public WifiManager.WifiLock wifiLock = null;

    /**
     * The level the user chose. It is kept apart from the output level so that adjustVolume can
     * drop to 0.1 while ducking and restore this value on a later gain.
     */
    public float volume = 1.0f;
    /**
     * The stream being played, or null when there is none; play compares against it to detect a
     * repeat request.
     */
    public String url = null;


    public String notifyTitle = null;
    public String notifySubtitle = null;

    /**
     * The last focus state seen. It starts as LOSS and becomes GAIN only when initMediaPlayer's
     * focus request succeeds; onPrepared starts playback only under GAIN or CAN_DUCK.
     */
    public int audioFocus = AudioManager.AUDIOFOCUS_LOSS;
    public int playerState = IDLE;
    /**
     * True only when a transient focus loss paused a stream that was playing, so that regaining
     * focus resumes that pause but not one the user asked for.
     */
    private boolean pausedByFocusLoss = false;
    public final AudioNoisyReceiver noisyReceiver = new AudioNoisyReceiver(1);
    private static final int IDLE = 1;
    private static final int INITIALIZED = 2;
    private static final int PREPARING = 3;
    private static final int PREPARED = 4;
    private static final int STARTED = 5;
    private static final int STOPPED = 6;
    private static final int PAUSED = 7;
    private static final int PLAYBACK_COMPLETED = 8;
    private static final int ERROR = 10;

    private static final String PLAY_ACTION = "com.bradanor.mobilemet.MediaPlayerService.Play";
    private static final String STOP_ACTION = "com.bradanor.mobilemet.MediaPlayerService.Stop";
    private static final String VOLUME_ACTION = "com.bradanor.mobilemet.MediaPlayerService.Volume";
    private static final String PAUSE_ACTION = "com.bradanor.mobilemet.MediaPlayerService.Pause";
    private static final String PLAYER_SERVICE_CHANNEL = "channel-baron-mediaPlayer";

    private static final String VOLUME = "volume";
    private static final String NOTIFY_TITLE = "notify_title";
    private static final String NOTIFY_SUBTITLE = "notify_subtitle";


    /**
     * Title and subtitle extras are added only when non-null; onStartCommand then reads a missing
     * one as null, and the notification leaves it out.
     */
    public static void play(Context context, Uri url, String title, String subtitle) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(PLAY_ACTION);
        intent.setData(url);
        if(title != null)
            intent.putExtra(NOTIFY_TITLE, title);
        if(subtitle != null)
            intent.putExtra(NOTIFY_SUBTITLE, subtitle);
        context.startService(intent);
    }
    public static void stop(Context context) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(STOP_ACTION);
        context.startService(intent);
    }
    public static void volume(Context context, float val) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(VOLUME_ACTION);
        intent.putExtra(VOLUME, val);
        context.startService(intent);
    }
    public static void pause(Context context) {
        Intent intent = new Intent(context, MediaPlayerService.class);
        intent.setAction(PAUSE_ACTION);
        context.startService(intent);
    }

    /**
     * Three cases. The same URL while PAUSED resumes. The same URL in any other non-IDLE state is
     * ignored. A different URL destroys the current player and builds a new one. For example,
     * playing A and then B releases A's player before B is prepared.
     */
    public void play(String url) {
        Logger.dLog("NorthwindWx:MediaPService","Play " + url, getApplicationContext());
        if(mediaPlayer != null && playerState != IDLE && this.url != null && this.url.compareTo(url) == 0) {
            if(playerState == PAUSED) {
                unpause();
            } else {
                Logger.dLog("NorthwindWx:MediaPService","Already playing requested url. Ignoring play command", getApplicationContext());
            }
            return;
        } else if(mediaPlayer != null && playerState != IDLE) {
            Logger.dLog("NorthwindWx:MediaPService","Cleanup existing stream", getApplicationContext());
            destroyMediaPlayer();
        }
        // initMediaPlayer returns false only when audio focus is refused; nothing is then prepared
        // and no state changes.
        if(initMediaPlayer()) {
            // The Wi-Fi lock is taken before buffering starts, and only when the active network is
            // Wi-Fi.
            acquireLocks();
            try {
                this.url = url;
                mediaPlayer.setDataSource(url);
                playerState = INITIALIZED;
                // prepareAsync returns at once; onPrepared, or onError, arrives later and moves
                // the state on from PREPARING.
                mediaPlayer.prepareAsync();
                playerState = PREPARING;
            } catch (Exception e) {
                this.url = null;
                releaseLocks();
                e.printStackTrace();
                destroyMediaPlayer();
            }
        }
    }
    /**
     * Does anything only from PAUSED. The Wi-Fi lock dropped by pause is taken again, and the
     * volume is reapplied in case focus changed to ducking during the pause.
     */
    public void unpause() {
        if(mediaPlayer != null && playerState == PAUSED) {
            pausedByFocusLoss = false;
            acquireLocks();
            adjustVolume();
            mediaPlayer.start();
            playerState = STARTED;
        }
    }
    /**
     * STARTED pauses and drops the Wi-Fi lock. PAUSED is left as is. Any other state, such as
     * PREPARING, ends the stream through stop instead.
     */
    public void pause() {
        if(mediaPlayer != null) {
            if(playerState == STARTED) {
                mediaPlayer.pause();
                playerState = PAUSED;
                releaseLocks();
            } else if(playerState != PAUSED) {
                stop();
            }
        }
    }
    public void destroyMediaPlayer() {
        // Locks must be released here, before wifiLock is nulled below, or a held lock would lose
        // its last reference.
        releaseLocks();

        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(audioManager != null) {
            // Nulling audioManager makes the next initMediaPlayer request focus again, because it
            // only asks when audioManager is null.
            audioManager.abandonAudioFocus(this);
            audioManager = null;
        }
        if (wifiLock != null) {
            wifiLock = null;
        }

        // Removes the foreground notification posted by setupForeground.
        stopForeground(true);

        playerState = IDLE;
        pausedByFocusLoss = false;
        // Clearing url means a later play of the same URL builds a fresh player instead of being
        // ignored.
        url = null;
    }
    public void stop() {
        if(mediaPlayer != null) {
            // MediaPlayer.stop is only called in the states listed; from PREPARING or others, the
            // player goes straight to release.
            if(playerState == STARTED || playerState == PREPARED || playerState == PAUSED) {
                mediaPlayer.stop();
            }
            destroyMediaPlayer();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        playerState = PREPARED;
        Logger.dLog("NorthwindWx:MediaPService",".onPrepared", getApplicationContext());


        try {
            if (audioFocus == AudioManager.AUDIOFOCUS_GAIN || audioFocus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                adjustVolume();
                mediaPlayer.start();
                playerState = STARTED;
            } else {
                return;
            }
            setupForeground();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            destroyMediaPlayer();
        }

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Logger.dLog("NorthwindWx:MediaPService","onAudioFocusChange", getApplicationContext());

        try {
            // audioFocus is stored before acting because adjustVolume reads it. For example,
            // CAN_DUCK stores CAN_DUCK, and duck then sets the output to 0.1. A later GAIN makes
            // gain() call adjustVolume, which restores volume.
            audioFocus = focusChange;
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    gain();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    // A permanent loss ends the stream entirely.
                    stop();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Records whether the stream was actually playing. A stream the user already
                    // paused stays marked false, so a later gain does not resume it.
                    pausedByFocusLoss = playerState == STARTED;
                    pause();
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    duck();
                    break;
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
            destroyMediaPlayer();
        }
    }

    /**
     * PREPARED starts playback that onPrepared held back. STARTED only restores the volume after
     * ducking. PAUSED resumes only when the pause came from a transient focus loss.
     */
    public void gain() {
        if(mediaPlayer != null) {
            if (playerState == PREPARED) {
                Logger.dLog("NorthwindWx:MediaPService","gained audio focus - state is prepared", getApplicationContext());

                adjustVolume();
                mediaPlayer.start();
                playerState = STARTED;
                setupForeground();
            } else if (playerState == STARTED) {
                adjustVolume();
            } else if (playerState == PAUSED && pausedByFocusLoss) {
                Logger.dLog("NorthwindWx:MediaPService","gained audio focus - state is paused", getApplicationContext());

                unpause();
            }
        }
    }


    public void duck() {
        adjustVolume();
    }

    public void adjustVolume() {
        // Under a loss state neither branch runs, and the output level is left unchanged.
        if(audioFocus == AudioManager.AUDIOFOCUS_GAIN) {
            setVolume(volume);
        } else if(audioFocus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            setVolume(0.1f);
        }
    }

    public void setVolume(float vol) {
        if(mediaPlayer != null) {
            // These are the states in which MediaPlayer accepts setVolume; PREPARING and ERROR are
            // skipped. A level set during preparation still lands in volume and is applied by
            // adjustVolume on start.
            if (playerState == IDLE || playerState == INITIALIZED || playerState == STOPPED || playerState == PREPARED || playerState == STARTED || playerState == PAUSED || playerState == PLAYBACK_COMPLETED) {
                mediaPlayer.setVolume(vol, vol);
            }
        }
    }
    /**
     * The stored value is what adjustVolume restores after ducking.
     */
    public void volume(float vol) {
        volume = vol;
        setVolume(volume);
    }

    /**
     * Each resource is created only if missing, so repeated calls are harmless. Focus is requested
     * only while audioManager is null, so a non-null audioManager also means focus was granted.
     */
    public boolean initMediaPlayer() {
        if(audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                Logger.dLog("NorthwindWx:MediaPService","Audio focus request failed", getApplicationContext());

                audioManager = null;
                return false;
            }
            audioFocus = AudioManager.AUDIOFOCUS_GAIN;
        }
        if(wifiLock == null) {
            // The lock is only created here; acquireLocks takes it, and only when on Wi-Fi.
            wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
                    .createWifiLock(WifiManager.WIFI_MODE_FULL, "northwindwx_wifi_lock");

        }

        if(mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Keeps the CPU awake during playback; MediaPlayer needs the WAKE_LOCK permission for
            // this.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            // Matches the IDLE state of a newly constructed MediaPlayer.
            playerState = IDLE;
        }
        return true;
    }
    public void acquireLocks() {
        Logger.dLog("NorthwindWx:MediaPService","acquireLocks", getApplicationContext());

        if (wifiLock != null && hasWifi()) {
            wifiLock.acquire();
        }
    }

    public void releaseLocks() {
        Logger.dLog("NorthwindWx:MediaPService","releaseLocks", getApplicationContext());
        if(wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
    /**
     * Returns true when no ConnectivityManager is available, and false when there is no active
     * network or no capabilities for it.
     */
    public boolean hasWifi() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(connManager.getActiveNetwork());
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        playerState = ERROR;
        destroyMediaPlayer();
        return true;
    }



    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
       // The state set here is immediately reset to IDLE by destroyMediaPlayer.
       playerState = PLAYBACK_COMPLETED;
       destroyMediaPlayer();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    }
    public static class MediaPlayerBinder extends Binder {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false reports the info event as not handled.
        return false;
    }

    /**
     * Builds the ongoing notification and promotes the service to the foreground. Tapping the
     * notification opens the landing page on the tiles tab in tablet mode, or on the media tab
     * otherwise. On Q and later the media playback type is passed.
     */
    public void setupForeground() {
        Intent openMainIntent = new Intent(getApplicationContext(), LandingPageActivity.class);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        // On tablets open the tiles tab instead of the media tab
        if (getApplicationContext().getResources().getBoolean(R.bool.tablet_mode)){
            openMainIntent.putExtra("tab", TabController.TabType.STD_TILES.toString());
        } else {
            openMainIntent.putExtra("tab", TabController.TabType.STD_MEDIA.toString());
        }

        openMainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // For Android >= Oreo we need to register a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel(PLAYER_SERVICE_CHANNEL, "Channel Northwind Media", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.setShowBadge(false);
            mChannel.setSound(null, null);

            // The channel is created only if it does not exist yet, so repeated calls reuse it.
            if (notificationManager.getNotificationChannel(PLAYER_SERVICE_CHANNEL) == null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent and
        // refresh its tab extra.
        PendingIntent appIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                openMainIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(getApplicationContext(), PLAYER_SERVICE_CHANNEL);
        if (notifyTitle != null) {
            mBuilder.setContentTitle(notifyTitle);
        }
        if (notifySubtitle != null) {
            mBuilder.setContentText(notifySubtitle);
        }
        mBuilder.setSmallIcon(com.sybemex.forecastsdk.R.mipmap.ic_launcher);
        mBuilder.setOngoing(true);

        mBuilder.setContentIntent(appIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Notification id 1 is the one removed by stopForeground in destroyMediaPlayer.
            startForeground(1, mBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(1, mBuilder.build());
        }


    }
}
