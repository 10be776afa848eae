/*
 * The shared ExoPlayer with its IMA ads loaders, all built on first use by PlayerProvider: the
 * client-side loader plays the pre-roll of items that carry an ads configuration, the server-side
 * loader the ad breaks of IMA DAI live streams (ssai:// items). The companion builds the media items
 * the screens play and compare (RSS videos, their silent looping previews, live streams) and loads
 * one into a PlayerHelper's player.
 */
package com.bradanor.mobilemet.modules.player

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.media3.common.AdViewProvider
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionMediaSource
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionUriBuilder
import app.player.internal.PlayerProvider
import com.bradanor.mobilemet.R
import com.bradanor.mobilemet.models.Livestream
import com.bradanor.mobilemet.modules.application.SybeMexApplication

class DefaultPlayer(
    @JvmField val context: Context,
    /** Gives the ads loaders the view group of the ad overlay. */
    @JvmField val adViewGroup: AdViewProvider,
    /** The state the server-side ads loader starts from when it is built; null for a fresh one. */
    @JvmField var adsLoaderState: ImaServerSideAdInsertionMediaSource.AdsLoader.State?
) {

    /** How DefaultPlayer.init sets the player up for an item. */
    enum class InitType {
        /** An RSS video, played once. */
        RSS,

        /** A silent preview that loops like a GIF. */
        AS_GIF,

        /** A live stream. */
        LIVE_STREAM
    }

    @JvmField
    val userAgent: String = Util.getUserAgent(context, context.getString(R.string.app_name))

    /** The client-side IMA ads loader. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val adsLoaderLazy: Lazy<ImaAdsLoader> = lazy(PlayerProvider(this, 0) as () -> ImaAdsLoader)

    /** The server-side IMA ads loader. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val adsLoader: Lazy<ImaServerSideAdInsertionMediaSource.AdsLoader> =
        lazy(PlayerProvider(this, 1) as () -> ImaServerSideAdInsertionMediaSource.AdsLoader)

    private val playerLazy: Lazy<ExoPlayer> = lazy {
        // Building the player builds the server-side loader too, which must then know the player.
        (PlayerProvider(this, 2).invoke() as ExoPlayer).also { adsLoader.value.setPlayer(it) }
    }

    val player: ExoPlayer
        get() = playerLazy.value

    /**
     * Releases the player and the loaders built so far, and returns the server-side loader's state
     * (null when that loader was never built).
     */
    fun release(): ImaServerSideAdInsertionMediaSource.AdsLoader.State? {
        if (adsLoaderLazy.isInitialized()) adsLoaderLazy.value.setPlayer(null)
        if (playerLazy.isInitialized()) playerLazy.value.release()
        if (adsLoaderLazy.isInitialized()) adsLoaderLazy.value.release()
        return if (adsLoader.isInitialized()) adsLoader.value.release() else null
    }

    companion object {
        private const val GIF_SUFFIX = "_GIF"

        /**
         * Loads the item into the helper's player and prepares it: in place of what it holds, or
         * after it when dual is set. The volume runs from 0 to 1; a GIF preview repeats. Playback
         * starts when ready only if the user's auto play setting is on; a following
         * setCurrentControllerView with Play.TRUE starts it anyway.
         */
        fun init(
            playerHelper: PlayerHelper,
            mediaItem: MediaItem,
            dual: Boolean = false,
            volume: Float = 1f,
            initType: InitType = InitType.RSS
        ) {
            val player = playerHelper.player
            if (dual) player.addMediaItem(mediaItem) else player.setMediaItem(mediaItem)
            player.volume = volume
            player.repeatMode = if (initType == InitType.AS_GIF) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
            player.prepare()
            player.playWhenReady = SybeMexApplication.getInstance().autoPlay
        }

        /**
         * An RSS video: media id the item's guid, title its text, with the pre-roll ad tag when one is
         * given. stream declares it HLS, for URLs that do not show it.
         */
        fun createRssMediaItem(
            url: String,
            guid: String,
            preRollAdsUrl: String?,
            text: String?,
            stream: Boolean = false
        ): MediaItem {
            val builder = MediaItem.Builder()
                .setMediaId(guid)
                .setUri(url)
                .setMediaMetadata(MediaMetadata.Builder().setTitle(text).build())
            if (!TextUtils.isEmpty(preRollAdsUrl)) {
                builder.setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse(preRollAdsUrl)).build())
            }
            if (stream) {
                builder.setMimeType(MimeTypes.APPLICATION_M3U8)
            }
            return builder.build()
        }

        /** The silent preview of an RSS video: no ads, and "_GIF" after the guid as media id. */
        fun createAsGifMediaItem(url: String, guid: String): MediaItem =
            MediaItem.Builder()
                .setMediaId(guid + GIF_SUFFIX)
                .setUri(url)
                .build()

        /**
         * A live stream, as LivestreamPlayerActivity plays it: without a DAI asset key, the stream URL
         * with the pre-roll ad tag (declared HLS when it ends in m3u8); with one, the IMA DAI stream of
         * that key, whose ad tag parameters carry the ElriFen profile id as device id and the user's
         * ad tracking consent (is_lat, limit ad tracking, 1 without it).
         */
        fun createLiveStreamMediaItem(
            context: Context,
            item: Livestream.LivestreamItem,
            elriFenId: String,
            trackingEnabled: Boolean
        ): MediaItem {
            val builder = MediaItem.Builder()
                .setMediaId(item.id ?: item.url)
                .setMediaMetadata(MediaMetadata.Builder().setTitle(item.title).build())
            if (TextUtils.isEmpty(item.daiAssetKey)) {
                builder.setUri(item.url)
                    .setAdsConfiguration(
                        MediaItem.AdsConfiguration.Builder(Uri.parse(PlayerHelper.getPreRollAdsUrl(context))).build()
                    )
                if (item.url.endsWith("m3u8")) {
                    builder.setMimeType(MimeTypes.APPLICATION_M3U8)
                }
            } else {
                val appName = context.getString(R.string.app_name)
                val adTagParameters = mapOf(
                    "ppid" to elriFenId,
                    "rid" to elriFenId,
                    "is_lat" to if (trackingEnabled) "0" else "1",
                    "idtype" to "adid",
                    "an" to appName,
                    "cust_params" to "app_platform=FireTV&app_bundle=" + context.packageName +
                        "&app_bundle_id=" + context.packageName +
                        "&app_name=" + appName +
                        "&app_store_url=" + context.getString(R.string.playStoreURL) +
                        "&device_id=" + elriFenId +
                        "&us_privacy=1YNY" +
                        "&dai_asset_key=" + item.daiAssetKey +
                        "&ifa_type=adid"
                )
                builder.setUri(
                    ImaServerSideAdInsertionUriBuilder()
                        .setAssetKey(item.daiAssetKey)
                        .setAdTagParameters(adTagParameters)
                        .setFormat(C.CONTENT_TYPE_HLS)
                        .build()
                )
            }
            return builder.build()
        }
    }
}
