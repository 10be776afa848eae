/*
 * Button handler of the tablet media tile: mode 0 stops the audio stream, mode 1 plays the tile's
 * stream through MediaPlayerService with the configured notification title and subtitle.
 */
package com.bradanor.mobilemet.modules.home.views;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bradanor.mobilemet.modules.config.models.MediaConfigModel;
import com.bradanor.mobilemet.modules.config.models.tiles.MediaTileModel;
import com.bradanor.mobilemet.services.MediaPlayerService;

public final class TileTapListener implements View.OnClickListener {

    public final TabletMediaView tileView;
    public final int mode;

    public TileTapListener(TabletMediaView tileView, int mode) {
        this.tileView = tileView;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        switch (mode) {
            case 0: {
                MediaPlayerService.stop(context);
                break;
            }
            default: {
                // A tile without a media model, or whose media id had no config entry, has nothing
                // to play.
                if (tileView.tile instanceof MediaTileModel) {
                    MediaConfigModel media = ((MediaTileModel) tileView.tile).media;
                    if (media != null) {
                        MediaPlayerService.play(context, Uri.parse(media.url), media.notify_title, media.notify_subtitle);
                    }
                }
                break;
            }
        }
    }
}
