/*
 * Seek bar listener told apart by mode: 2 is the volume bar of the tablet media tile (TabletMediaView); the
 * bar runs 0 to 100 and each position is sent to MediaPlayerService as a volume from 0 to 1.
 */
package androidx.preference;

import android.content.Context;
import android.widget.SeekBar;

import com.bradanor.mobilemet.modules.home.views.TabletMediaView;
import com.bradanor.mobilemet.services.MediaPlayerService;

public final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Object target;
    public final int mode;

    public VolumeSeekBarListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 2: {
                Context context = ((TabletMediaView) target).getContext();
                // A tile no longer attached to its activity has no context to send from.
                if (context != null) {
                    MediaPlayerService.volume(context, progress / 100f);
                }
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
