/*
 * Handles taps on a TabletFeedView tile by reading the owner's fields and its shared playerHelper
 * inside with(owner). The owner keeps one mode 0 instance for video tiles and creates mode 1
 * instances as the default thumbnail listener.
 */
package com.bradanor.mobilemet.modules.home.views

import android.view.View
import com.bradanor.mobilemet.modules.config.models.tiles.HomeTile
import com.bradanor.mobilemet.modules.player.DefaultPlayer
import com.bradanor.mobilemet.modules.player.DefaultPlayerView
import com.bradanor.mobilemet.modules.player.PlayerHelper

// Mode 0 starts the tile's video or opens its page; any other mode forwards to tileWasTapped.
class TileClickListener(
    private val owner: TabletFeedView,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> with (owner) {
                // Only full-size tiles play inline; any other size opens the page straight away.
                if (tile.size == HomeTile.TileSize.FULL) {
                    // The first tap loads the item with the pre-roll ad URL and attaches the tile
                    // as a TILE controller; a tap while it plays opens the page and passes
                    // dataURL.
                    if (!isCurrentItemPlaying()) {
                        DefaultPlayer.init(
                            playerHelper, DefaultPlayer.createRssMediaItem(
                                url, guid, PlayerHelper.getPreRollAdsUrl(requireContext()), text
                            )
                        )
                        playerHelper.setCurrentControllerView(
                            this,
                            DefaultPlayerView.ViewType.TILE,
                            PlayerHelper.Play.TRUE,
                            tileClickListener,
                            true
                        )
                    } else {
                        openArticleOrCategories(true)
                    }
                } else {
                    openArticleOrCategories(true)
                }
            }
            else -> owner.tileWasTapped()
        }
    }
}
