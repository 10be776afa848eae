/*
 * Configures a Media3 session for PlaybackService. Each controller that connects is offered two
 * custom buttons, back and forward, backed by custom session commands. The next and previous seek
 * commands are removed from the player commands. onCustomCommand maps those two actions to
 * seekBack and seekForward on the service's player, and passes any other action to the default
 * handling.
 */
package com.bradanor.mobilemet.services;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.session.CommandButton;
import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionResult;

import com.bradanor.mobilemet.R;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class PlaybackSessionCallback implements MediaSession.Callback {
    public final PlaybackService service;

    public PlaybackSessionCallback(PlaybackService service) {
        this.service = service;
    }

    @Override
    public final MediaSession.ConnectionResult onConnect(@NonNull MediaSession session, @NonNull MediaSession.ControllerInfo controller) {
        // These action strings must match the case labels in onCustomCommand.
        SessionCommand previousSatelliteComand = new SessionCommand("ACTION_BACK", Bundle.EMPTY);
        SessionCommand nextSatelliteComand = new SessionCommand("ACTION_FORWARD", Bundle.EMPTY);

        CommandButton previousSatelliteButton = new CommandButton.Builder()
                .setDisplayName(service.getString(R.string.back))
                .setIconResId(R.drawable.baseline_history_24)
                .setSessionCommand(previousSatelliteComand).build();

        CommandButton nextSatelliteButton = new CommandButton.Builder()
                .setDisplayName(service.getString(R.string.forward))
                .setIconResId(R.drawable.baseline_update_24)
                .setSessionCommand(nextSatelliteComand).build();


        // Set available session and player comamnds.
        return new MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setCustomLayout(ImmutableList.of(previousSatelliteButton, nextSatelliteButton))
                .setAvailablePlayerCommands(
                        MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS
                                .buildUpon()
                                .remove(Player.COMMAND_SEEK_TO_NEXT)
                                .remove(Player.COMMAND_SEEK_TO_PREVIOUS)
                                .remove(Player.COMMAND_SEEK_TO_NEXT_MEDIA_ITEM)
                                .remove(Player.COMMAND_SEEK_TO_PREVIOUS_MEDIA_ITEM)
                                .build()
                )
                .setAvailableSessionCommands(
                        MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS
                                .buildUpon()
                                .add(previousSatelliteComand)
                                .add(nextSatelliteComand)
                                .build()
                )
                .build();
    }

    @Override
    public final ListenableFuture onCustomCommand(@NonNull MediaSession session, @NonNull MediaSession.ControllerInfo controller, @NonNull SessionCommand customCommand, @NonNull Bundle args) {
        switch (customCommand.customAction) {
            case "ACTION_BACK" -> {
                // Seeks by the player's seek-back increment. When there is no helper or no player,
                // nothing happens, but success is still reported.
                Player player = service.getPlayerHelper() != null ? service.getPlayerHelper().getPlayer() : null;
                if (player != null) player.seekBack();
                ListenableFuture result = Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
                return result;
            }
            case "ACTION_FORWARD" -> {
                Player player = service.getPlayerHelper() != null ? service.getPlayerHelper().getPlayer() : null;
                // Seeks by the player's seek-forward increment, with the same null handling as the
                // back action.
                if (player != null) player.seekForward();
                ListenableFuture result = Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
                return result;
            }

        }
        // Any other action goes to the default Callback implementation.
        return MediaSession.Callback.super.onCustomCommand(session, controller, customCommand, args);
    }
}
