/*
 * Builds a CMCD configuration per media item, with a new random UUID string as the session id on
 * every call and the item's media id, or an empty string when that id is null.
 */
package app.media;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.upstream.CmcdConfiguration;

import java.util.UUID;

public final class CmcdConfigurationFactory implements CmcdConfiguration.Factory {
    @Override
    public final CmcdConfiguration createCmcdConfiguration(MediaItem mediaItem) {
        return new CmcdConfiguration(UUID.randomUUID().toString(), mediaItem.mediaId != null ? mediaItem.mediaId : "",
                new androidx.media3.exoplayer.upstream.b());
    }
}
