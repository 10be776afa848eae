/*
 * Binds rows of a news cursor to NewsHolder views and marks the row whose media the shared player
 * is currently holding. updateCursor and clearCursor replace the cursor and force a full rebind.
 * onBindViewHolder reads each column by name, hands the values to the holder, then compares the
 * player's current media item with items built from the holder. The player, reached through
 * playerHelper, and currentPlayingHolder are shared between binding and the click handlers.
 */
package com.bradanor.mobilemet.views.rss

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.RecyclerView
import com.bradanor.mobilemet.activities.VideoActivity
import com.bradanor.mobilemet.databinding.TabletCategoriesViewItemBinding
import com.bradanor.mobilemet.modules.application.SybeMexApplication
import com.bradanor.mobilemet.modules.player.DefaultPlayer
import com.bradanor.mobilemet.modules.player.PlayerHelper

class NewsAdapter(
    private var mCursor: Cursor?,
    @JvmField val listener: Listener,
    private val placeHolder: String?,
    private val pageTitle: String?,
    private val activityForResult: ActivityResultLauncher<Intent>
) :
        RecyclerView.Adapter<NewsHolder>() {

    /**
     * Set to the last holder bound with the playing item, and cleared only when that same holder
     * is rebound to a different item.
     */
    var currentPlayingHolder: NewsHolder? = null
        private set
    private val playerHelper = SybeMexApplication.getInstance().playerHelper

    @SuppressLint("NotifyDataSetChanged")
    fun clearCursor() {
        this.mCursor = null
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A cleared (null) cursor shows as an empty list.
        return mCursor?.count ?: 0
    }

    override fun onBindViewHolder(holder: NewsHolder, position: Int) {
        // Binding is skipped if the cursor was cleared before this call.
        val cursor = mCursor ?: return
        cursor.moveToPosition(position)

        // getColumnIndexOrThrow throws IllegalArgumentException if the query result lacks any of
        // these columns.
        val url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
        val urlMimetype =
            cursor.getString(cursor.getColumnIndexOrThrow("url_mimetype"))
        val guid = cursor.getString(cursor.getColumnIndexOrThrow("guid"))
        val title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
        val description =
            cursor.getString(cursor.getColumnIndexOrThrow("description"))
        val date = cursor.getString(cursor.getColumnIndexOrThrow("date"))
        val icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"))
        val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))

        holder.onBind(
            url,
            urlMimetype,
            guid,
            title,
            description,
            date,
            icon,
            placeHolder,
            id
        )

        // The item counts as playing if the player holds its media, with or without pre-roll ads
        val currentMediaItem = playerHelper.player.currentMediaItem
        // Two candidates are built, one with no ad URL and one with the pre-roll ads URL, so that
        // a match works either way through the media item's equality.
        val rssMediaItem = DefaultPlayer.createRssMediaItem(holder.mUrl, holder.mGuid, null, holder.mTitle)
        val mediaItemWithAds = DefaultPlayer.createRssMediaItem(holder.mUrl, holder.mGuid, PlayerHelper.getPreRollAdsUrl(holder.binding.root.context), holder.mTitle, false)
        val playable = rssMediaItem == currentMediaItem || mediaItemWithAds == currentMediaItem
        if (playable) {
            // While the video activity is active, the row keeps its thumbnail instead of the
            // inline player.
            if (VideoActivity.getIsActive()) {
                holder.showThumbnail()
            } else {
                holder.showPlayer()
            }
            currentPlayingHolder = holder
        } else {
            // A recycled holder may still carry the player's controller from an earlier row, so it
            // is detached here.
            playerHelper.onDestroyControllerView(holder, false)
            holder.showThumbnail()
            if (currentPlayingHolder == holder) {
                currentPlayingHolder = null
            }
        }
        val playerThumbnailView = holder.binding.playerThumbnailView
        // Receives true only when the video activity is active and this row's item is the one
        // playing.
        playerThumbnailView.show(VideoActivity.getIsActive(playerHelper) && playable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TabletCategoriesViewItemBinding.inflate(inflater, parent, false)
        val newsHolder = NewsHolder(binding, pageTitle, activityForResult)

        // The mute button sets the shared player's volume, so it affects whatever is playing:
        // activated means 0, otherwise full volume.
        binding.muteBtn3.setOnClickListener { view ->
            view.isActivated = !view.isActivated
            playerHelper.player.volume = if (view.isActivated) 0f else 1f
        }

        binding.playerThumbnailView.setOnClickListener {
            listener.onItemClick(
                newsHolder,
                playerHelper.keepCurrentPlaylist(newsHolder)
            )
        }
        return newsHolder
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateCursor(cursor: Cursor?) {
        // The previous cursor is not closed here.
        this.mCursor = cursor
        notifyDataSetChanged()
    }

    interface Listener {
        fun onItemClick(holder: NewsHolder, redirect: Boolean)
    }

}
