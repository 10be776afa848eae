/*
 * Receives the "audio becoming noisy" broadcast (headphones unplugged, Bluetooth audio lost) so
 * that audio does not suddenly come out of the speaker. The mode given at construction picks what
 * is paused: mode 1, the one MediaPlayerService registers, pauses that service's audio stream.
 */
package com.bradanor.mobilemet.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.bradanor.mobilemet.services.MediaPlayerService;

public final class AudioNoisyReceiver extends BroadcastReceiver {
    public final int mode;

    public AudioNoisyReceiver(int mode) {
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            return;
        }
        switch (mode) {
            case 1:
                // Goes through the service's pause command, as the other screens do.
                MediaPlayerService.pause(context);
                break;
        }
    }
}
