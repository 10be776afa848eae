package com.bradanor.mobilemet.views.rss

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.events.SwitchedInvoker
import com.bradanor.mobilemet.activities.VideoActivity
import com.bradanor.mobilemet.activities.VideoActivityHelper
import com.bradanor.mobilemet.databinding.TabletCategoriesViewItemBinding
import com.bradanor.mobilemet.modules.application.SybeMexApplication
import com.bradanor.mobilemet.modules.application.controllers.TabController
import com.bradanor.mobilemet.modules.home.views.TabletFeedView
import com.bradanor.mobilemet.modules.player.DefaultPlayer
import com.bradanor.mobilemet.modules.player.DefaultPlayerView
import com.bradanor.mobilemet.modules.player.PlayerHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One row of a news list (tablet_categories_view_item): the item's thumbnail, title, description
 * and age. A video row plays inline in the shared player, which is laid over the thumbnail above
 * the text; the row hands playback on to the full-screen or picture-in-picture video activity.
 */
class NewsHolder(
    @JvmField val binding: TabletCategoriesViewItemBinding,
    private val pageTitle: String?,
    private val activityForResult: ActivityResultLauncher<Intent>
) : RecyclerView.ViewHolder(binding.root), PlayerHelper.ControllerView {

    private val playerHelper = SybeMexApplication.getInstance().playerHelper

    /**
     * The player's place in the row, pinned to the top of the row and to the text below it at
     * 16:9, built on first use.
     */
    private val layoutParamsLazy = lazy(SwitchedInvoker(this, 8))

    var mUrl: String = ""
    var mUrlMimetype: String = ""
    var mGuid: String = ""
    var mTitle: String = ""
    var mId: Long = 0

    override val container: ViewGroup
        get() = binding.mainConstraintLayout

    override val layoutParams: ViewGroup.LayoutParams
        get() = layoutParamsLazy.value as ConstraintLayout.LayoutParams

    /**
     * Shows the row's item. Missing columns read as empty text; placeHolder is shown until the
     * icon loads, or instead of it when the item has none.
     */
    fun onBind(
        url: String?,
        urlMimetype: String?,
        guid: String?,
        title: String?,
        description: String?,
        date: String?,
        icon: String?,
        placeHolder: String?,
        id: Long
    ) {
        mUrl = url ?: ""
        mUrlMimetype = urlMimetype ?: ""
        mGuid = guid ?: ""
        mTitle = title ?: ""
        mId = id

        binding.txtTitle.text = mTitle
        binding.txtDescription.text = description ?: ""
        binding.txtTimestamp.text = formatAge(date)
        binding.playerThumbnailView.update(icon, placeHolder)
    }

    fun isVideo(): Boolean = TabletFeedView.isVideoMimeType(mUrlMimetype)

    /**
     * True when the shared player holds this row's item, queued with or without the pre-roll ad.
     */
    fun isPlaying(): Boolean =
        isItemPlaying(playerHelper, binding.root.context, mUrl, mGuid, mTitle)

    /**
     * Takes the shared player into the row and shows the mute button.
     */
    fun showPlayer() {
        playerHelper.setCurrentControllerView(
            this,
            DefaultPlayerView.ViewType.DEFAULT,
            PlayerHelper.Play.CANCEL_SUSPEND
        )
        binding.root.post(MuteButtonRunnable(this, 0))
    }

    /**
     * Leaves only the thumbnail: the mute button goes with the player.
     */
    fun showThumbnail() {
        binding.root.post(MuteButtonRunnable(this, 1))
    }

    fun openPip() {
        binding.playerThumbnailView.show(VideoActivity.getIsActive(playerHelper) && isPlaying())
        val context = binding.root.context
        context.startActivity(
            VideoActivityHelper.getVideoActivityIntent(
                context, true, false, pageTitle, TabController.TabType.STD_RSS
            )
        )
    }

    override fun onChangeControllerView() {
        // The player went to another view: the row falls back to its thumbnail, marked while the
        // video activity plays this item.
        showThumbnail()
        binding.playerThumbnailView.show(VideoActivity.getIsActive(playerHelper) && isPlaying())
    }

    override fun onFullscreenButtonClick() {
        val context = binding.root.context
        context.startActivity(
            VideoActivityHelper.getVideoActivityIntent(
                context, false, false, pageTitle, TabController.TabType.STD_RSS
            )
        )
    }

    /**
     * Without the permission the settings screen opens; the news list's launcher opens
     * picture-in-picture on return if it was granted.
     */
    override fun onPipButtonClick() {
        val context = binding.root.context
        if (VideoActivityHelper.checkPipPermission(context)) {
            openPip()
        } else {
            activityForResult.launch(VideoActivityHelper.getPipPermissionIntent(context))
        }
    }

    /**
     * The stored date (UTC, as FeedService writes it) as an age such as "5 minutes ago"; empty
     * when the item has no date.
     */
    private fun formatAge(date: String?): String {
        if (date.isNullOrEmpty()) {
            return ""
        }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            val time = format.parse(date)?.time ?: return date
            DateUtils.getRelativeTimeSpanString(
                time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
            ).toString()
        } catch (e: ParseException) {
            date
        }
    }

    companion object {
        /**
         * True when the shared player holds the item with these values, queued with or without
         * the pre-roll ad URL (the two items are not equal).
         */
        fun isItemPlaying(
            playerHelper: PlayerHelper,
            context: Context,
            url: String,
            guid: String,
            title: String
        ): Boolean {
            val currentMediaItem = playerHelper.player.currentMediaItem ?: return false
            val mediaItem = DefaultPlayer.createRssMediaItem(url, guid, null, title)
            val mediaItemWithAds = DefaultPlayer.createRssMediaItem(
                url, guid, PlayerHelper.getPreRollAdsUrl(context), title, false
            )
            return currentMediaItem == mediaItem || currentMediaItem == mediaItemWithAds
        }
    }
}
