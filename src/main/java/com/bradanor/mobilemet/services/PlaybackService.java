/*
 * The media session service of the shared video player: while the video screen is in
 * picture-in-picture, it publishes the player as a media session (system media controls and the
 * playback notification), with the back and forward buttons of PlaybackSessionCallback. The player
 * belongs to the application's PlayerHelper, so the service releases only its session.
 */
package com.bradanor.mobilemet.services;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;

import com.bradanor.mobilemet.activities.VideoActivity;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.player.PlayerHelper;

public class PlaybackService extends MediaSessionService {
    private MediaSession mediaSession;

    public PlayerHelper getPlayerHelper() {
        return SybeMexApplication.getInstance().getPlayerHelper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A tap on the media notification brings back the video screen that started the service.
        Intent videoIntent = new Intent(this, VideoActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent sessionActivity = PendingIntent.getActivity(this, 0, videoIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        mediaSession = new MediaSession.Builder(this, getPlayerHelper().getPlayer())
                .setCallback(new PlaybackSessionCallback(this))
                .setSessionActivity(sessionActivity)
                .build();
    }

    @Nullable
    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return mediaSession;
    }

    @Override
    public void onDestroy() {
        mediaSession.release();
        mediaSession = null;
        super.onDestroy();
    }
}
