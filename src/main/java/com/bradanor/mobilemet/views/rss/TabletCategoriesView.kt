package com.bradanor.mobilemet.views.rss

import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import com.bradanor.mobilemet.R
import com.bradanor.mobilemet.Util
import com.bradanor.mobilemet.activities.VideoActivityHelper
import com.bradanor.mobilemet.databinding.TabletCategoriesViewBinding
import com.bradanor.mobilemet.models.FeedProvider
import com.bradanor.mobilemet.modules.application.SybeMexApplication
import com.bradanor.mobilemet.modules.config.models.pages.CategoriesPageModel
import com.bradanor.mobilemet.modules.home.views.TabletFeedView
import com.bradanor.mobilemet.modules.player.DefaultPlayer
import com.bradanor.mobilemet.modules.player.DefaultPlayerView
import com.bradanor.mobilemet.modules.player.PlayerHelper
import com.bradanor.mobilemet.services.FeedService
import com.bradanor.mobilemet.utils.config.SybeMexConfig
import com.sybemex.forecastsdk.utils.Logger
import feed.callbacks.DispatchingFunction

/**
 * One category page of the news pager (tablet_categories_view): the items of one feed, newest
 * first as FeedService stores them, in a list with the page's banner ad. The arguments come from
 * CategoriesPagerAdapter: "feed" (the feed's row id), "page_id", "title", and, for the page of the
 * feed that was asked for, "dataURL" and "timePosition" (the item to open and where to start it)
 * and "REDIRECTED" (back from picture-in-picture). Video rows play inline in the shared player;
 * other rows open the feed's article pages.
 */
class TabletCategoriesView : Fragment(), LoaderManager.LoaderCallbacks<Cursor>, NewsAdapter.Listener,
    VideoActivityHelper.ListenerBroadcast.Listener {

    companion object {
        private const val TAG = "BaronWx:TabletCatsView"

        /**
         * The item columns NewsAdapter reads.
         */
        val ITEM_COLUMNS = arrayOf("_id", "url", "url_mimetype", "guid", "title", "description", "date", "icon")
    }

    private var binding: TabletCategoriesViewBinding? = null
    lateinit var adapter: NewsAdapter
    lateinit var playerHelper: PlayerHelper

    /**
     * The page title, which the video activity returns to.
     */
    var videoSource: String? = null
    private var feedId: Long = 0
    private val broadcastListener = VideoActivityHelper.ListenerBroadcast(this)

    /**
     * Registered at construction, as result launchers must be. Rows launch it for the
     * picture-in-picture permission; the row that is playing opens picture-in-picture if it was
     * granted.
     */
    private val pipPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (VideoActivityHelper.checkPipPermission(requireContext())) {
                adapter.currentPlayingHolder?.openPip()
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger.dLog(TAG, "onCreateView()", context)
        val args = requireArguments()
        feedId = args.getLong("feed")
        videoSource = args.getString("title")
        playerHelper = SybeMexApplication.getInstance().playerHelper
        playerHelper.restore(savedInstanceState)

        // The category's image stands in for items without a thumbnail.
        val page = SybeMexConfig.getPage(this) as? CategoriesPageModel
        val placeHolder = page?.feed_list?.firstOrNull { it.feed?._id == feedId }?.image

        val binding = TabletCategoriesViewBinding.inflate(inflater, container, false)
        this.binding = binding
        adapter = NewsAdapter(null, this, placeHolder, videoSource, pipPermissionLauncher)
        binding.categoriesViewList.layoutManager = LinearLayoutManager(requireContext())
        binding.categoriesViewList.addItemDecoration(
            SpacingItemDecorator(resources.getDimensionPixelSize(R.dimen.spacing))
        )
        binding.categoriesViewList.adapter = adapter

        VideoActivityHelper.ListenerBroadcast.registerDismiss(requireContext(), broadcastListener)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Util.setupAd(this, view)

        // The items are read only while FeedService is not rewriting them: the loader stops
        // while a refresh writes and starts again (reloading) once it is done.
        val loaderSwitch = DispatchingFunction(this, 16)
        FeedService.allowUpdateFeedItems.observe(viewLifecycleOwner) { allowed -> loaderSwitch(allowed) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.currentPlayingHolder?.let { playerHelper.onDestroyControllerView(it, false) }
        requireContext().unregisterReceiver(broadcastListener)
        binding = null
    }

    override fun onStart() {
        super.onStart()
        adapter.currentPlayingHolder?.let { playerHelper.onStart(it) }
    }

    override fun onResume() {
        super.onResume()
        adapter.currentPlayingHolder?.let {
            playerHelper.cancelSuspend(it)
            playerHelper.onResume(it)
        }
    }

    override fun onPause() {
        super.onPause()
        adapter.currentPlayingHolder?.let {
            playerHelper.suspend(it)
            playerHelper.onPause(it)
        }
    }

    override fun onStop() {
        super.onStop()
        adapter.currentPlayingHolder?.let { playerHelper.onStop(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (this::adapter.isInitialized) {
            adapter.currentPlayingHolder?.let { playerHelper.onSaveInstanceState(outState, it) }
        }
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return CursorLoader(
            requireContext(), FeedProvider.Items.CONTENT_URI, ITEM_COLUMNS,
            "feed = ?", arrayOf(feedId.toString()), null
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        adapter.updateCursor(data)
        if (data == null || data.count == 0) {
            return
        }
        val args = arguments ?: return
        val dataURL = args.getString("dataURL")
        if (dataURL != null) {
            // The link is acted on once, by the first load that has items.
            args.remove("dataURL")
            val position = findRow(data) { url, _, _ -> url == dataURL }
            if (position >= 0) {
                openLinkedItem(data, position, args.getLong("timePosition", 0))
            }
        } else if (args.getBoolean("REDIRECTED")) {
            // Back from picture-in-picture: the list shows the item still playing.
            args.remove("REDIRECTED")
            val position = findRow(data) { url, guid, title ->
                NewsHolder.isItemPlaying(playerHelper, requireContext(), url, guid, title)
            }
            if (position >= 0) {
                binding?.categoriesViewList?.scrollToPosition(position)
            }
        }
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        // The loader closes its cursor, so the list must stop reading it.
        adapter.clearCursor()
    }

    /**
     * A video row starts playing in place, unless the video activity plays the player's playlist
     * (redirect), which is then brought back; any other row opens the article pages at its item.
     * The row is redrawn afterwards so it shows the player.
     */
    override fun onItemClick(holder: NewsHolder, redirect: Boolean) {
        if (!holder.isVideo()) {
            openArticle(holder)
            return
        }
        if (!redirect) {
            if (!holder.isPlaying()) {
                playItem(holder.mUrl, holder.mGuid, holder.mTitle)
            }
            playerHelper.setCurrentControllerView(holder, DefaultPlayerView.ViewType.DEFAULT, PlayerHelper.Play.TRUE)
        }
        holder.itemView.post(RssItemTask(redirect, this, holder))
    }

    /**
     * Ignored unless resumed, as onResume attaches the player again anyway. Rebinding the rows puts
     * the player back into the row of the item it plays.
     */
    override fun onDismiss(redirect: Boolean) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            adapter.notifyDataSetChanged()
        }
    }

    fun playItem(url: String, guid: String, title: String) {
        DefaultPlayer.init(
            playerHelper,
            DefaultPlayer.createRssMediaItem(url, guid, PlayerHelper.getPreRollAdsUrl(requireContext()), title)
        )
    }

    /**
     * Shows the row of a link the page was opened with; a video that is not already playing is
     * started there, at timePosition milliseconds when one is given.
     */
    private fun openLinkedItem(data: Cursor, position: Int, timePosition: Long) {
        binding?.categoriesViewList?.scrollToPosition(position)
        data.moveToPosition(position)
        val url = data.getString(data.getColumnIndexOrThrow("url")) ?: ""
        val guid = data.getString(data.getColumnIndexOrThrow("guid")) ?: ""
        val title = data.getString(data.getColumnIndexOrThrow("title")) ?: ""
        val mimetype = data.getString(data.getColumnIndexOrThrow("url_mimetype")) ?: ""
        if (TabletFeedView.isVideoMimeType(mimetype) &&
            !NewsHolder.isItemPlaying(playerHelper, requireContext(), url, guid, title)
        ) {
            playItem(url, guid, title)
            if (timePosition > 0) {
                playerHelper.player.seekTo(timePosition)
            }
            adapter.notifyItemChanged(position)
        }
    }

    private fun openArticle(holder: NewsHolder) {
        val pageBundle = Bundle().apply {
            putLong("feed", feedId)
            putLong("item", holder.mId)
            putInt("page_id", requireArguments().getInt("page_id"))
        }
        // The hosting activity routes the page; any other host makes this cast throw.
        (context as Util.PageRequestHandler?)?.showArticlePage(pageBundle, holder.mTitle)
    }

    /**
     * The first row whose url, guid and title pass the test, or -1.
     */
    private fun findRow(data: Cursor, test: (String, String, String) -> Boolean): Int {
        val urlColumn = data.getColumnIndexOrThrow("url")
        val guidColumn = data.getColumnIndexOrThrow("guid")
        val titleColumn = data.getColumnIndexOrThrow("title")
        var position = 0
        while (data.moveToPosition(position)) {
            if (test(
                    data.getString(urlColumn) ?: "",
                    data.getString(guidColumn) ?: "",
                    data.getString(titleColumn) ?: ""
                )
            ) {
                return position
            }
            position++
        }
        return -1
    }
}
