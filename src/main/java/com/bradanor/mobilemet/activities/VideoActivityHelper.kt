/*
 * What the full-screen and picture-in-picture video screen (VideoActivity) shares with the screens
 * that open it: the intent that opens it, the picture-in-picture permission, where to go back to
 * (NavigateModel), how it ended (FinishResult) and the broadcasts that tell the opening screens about
 * it (ListenerBroadcast), plus the Delegate that does the activity's window and picture-in-picture work.
 */
package com.bradanor.mobilemet.activities

import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Parcelable
import android.os.Process
import android.util.Rational
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.bradanor.mobilemet.databinding.VideoActivityBinding
import com.bradanor.mobilemet.modules.application.controllers.TabController
import com.bradanor.mobilemet.modules.home.activities.MobileMetActivity
import com.bradanor.mobilemet.modules.player.PlayerHelper
import com.bradanor.mobilemet.services.PlaybackService
import kotlinx.parcelize.Parcelize

object VideoActivityHelper {
    private const val EXTRA_PIP_MODE = "PIP_MODE"
    private const val EXTRA_REDIRECT = "REDIRECT"
    private const val EXTRA_NAVIGATE = "NAVIGATE"
    private const val EXTRA_LAST_PLAY = "LAST_PLAY"
    private const val ACTION_PIP = "PIP_ACTION"
    private const val ACTION_PIP_PLAY_PAUSE = "PIP_PLAY_PAUSE_ACTION"
    private const val ACTION_DISMISS = "VIDEO_DISMISS_ACTION"

    /**
     * Whether the video screen releases the shared player when it is dismissed: set on each
     * navigation, true when the page shown is neither the tiled home nor the RSS categories, whose
     * players take the video back.
     */
    var needReleasePlayer = false

    /** Where the video screen was opened from: the page's title and tab type, and the home screen's scroll offset. */
    @Parcelize
    class NavigateModel(
        val title: String?,
        val tabType: TabController.TabType,
        val scroll: Int?
    ) : Parcelable

    /** How the video screen ended, which decides the broadcast it sends. */
    enum class FinishResult {
        /** Closed: a dismiss broadcast. */
        DISMISS,

        /** Left picture-in-picture for the page it came from: the main screen is opened on that page. */
        NAVIGATE,

        /** Closed after being opened as a redirect: a dismiss broadcast flagged as redirect. */
        REDIRECT,

        /** No broadcast. */
        NOTHING
    }

    /** Whether the user lets the app use picture-in-picture (never before API 26). */
    fun checkPipPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.packageName)
        } else {
            @Suppress("DEPRECATION")
            appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), context.packageName)
        }
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /** Opens the system's picture-in-picture setting for this app. */
    fun getPipPermissionIntent(context: Context): Intent =
        Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.fromParts("package", context.packageName, null))

    /**
     * Opens the video screen on the shared player, in picture-in-picture when pipMode is set;
     * redirect marks a screen opened in place of the page's own player. The title, tab type and
     * scroll offset say which page to go back to.
     */
    fun getVideoActivityIntent(
        context: Context,
        pipMode: Boolean,
        redirect: Boolean,
        title: String?,
        tabType: TabController.TabType,
        scroll: Int? = null
    ): Intent = Intent(context, VideoActivity::class.java)
        .putExtra(EXTRA_PIP_MODE, pipMode)
        .putExtra(EXTRA_REDIRECT, redirect)
        .putExtra(EXTRA_NAVIGATE, NavigateModel(title, tabType, scroll))

    /**
     * Receives the video screen's dismiss broadcast for a screen that showed the video before it
     * (registered with registerDismiss, unregistered by the screen).
     */
    class ListenerBroadcast(private val listener: Listener) : BroadcastReceiver() {

        interface Listener {
            /** The video screen has closed; redirect is set when it had been opened as a redirect. */
            fun onDismiss(redirect: Boolean)
        }

        override fun onReceive(context: Context, intent: Intent) {
            listener.onDismiss(intent.getBooleanExtra(EXTRA_REDIRECT, false))
        }

        companion object {
            fun registerDismiss(context: Context, listenerBroadcast: ListenerBroadcast) {
                ContextCompat.registerReceiver(
                    context, listenerBroadcast, IntentFilter(ACTION_DISMISS), ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }

            fun sendDismiss(context: Context, redirect: Boolean) {
                context.sendBroadcast(
                    Intent(ACTION_DISMISS).setPackage(context.packageName).putExtra(EXTRA_REDIRECT, redirect)
                )
            }

            /**
             * Opens the main screen anew on the page the video came from; LAST_PLAY tells it
             * whether to go on playing.
             */
            fun sendNavigate(context: Context, navigateModel: NavigateModel, wasPlaying: Boolean) {
                context.startActivity(
                    Intent(context, MobileMetActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(EXTRA_NAVIGATE, navigateModel)
                        .putExtra(EXTRA_LAST_PLAY, wasPlaying)
                )
            }
        }
    }

    /**
     * Does VideoActivity's window and picture-in-picture work: system bars, the media session
     * service, and the picture-in-picture window with its play/pause action and, when the screen
     * knows its page, a back-to-page action (the PIP_ACTION broadcast the activity listens to).
     */
    class Delegate(
        private val activity: VideoActivity,
        private val binding: VideoActivityBinding,
        private val playerHelper: PlayerHelper
    ) {
        private var navigateModel: NavigateModel? = null

        /** The player the play listener is on; null when it is not set. */
        private var listenedPlayer: Player? = null

        private val playListener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                updatePictureInPictureParams()
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                updatePictureInPictureParams()
            }
        }

        private val playPauseReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                playerHelper.setPlay(!playerHelper.player.playWhenReady, activity)
            }
        }

        init {
            update(activity.resources.configuration)
        }

        /** Full screen without system bars in landscape, with them in portrait; the title shows outside picture-in-picture. */
        fun update(configuration: Configuration) {
            if (activity.isInPictureInPictureMode) return
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) hideSystemUI() else showSystemUI()
            binding.textTitle.visibility = View.VISIBLE
        }

        fun showSystemUI() {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                .show(WindowInsetsCompat.Type.systemBars())
        }

        private fun hideSystemUI() {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).run {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }

        /** In picture-in-picture: keeps the window's play/pause action and shape in step with the player. */
        fun setPlayListener() {
            if (listenedPlayer != null) return
            listenedPlayer = playerHelper.player.also { it.addListener(playListener) }
            ContextCompat.registerReceiver(
                activity, playPauseReceiver, IntentFilter(ACTION_PIP_PLAY_PAUSE), ContextCompat.RECEIVER_NOT_EXPORTED
            )
            updatePictureInPictureParams()
        }

        fun removePlayListener() {
            val player = listenedPlayer ?: return
            listenedPlayer = null
            player.removeListener(playListener)
            activity.unregisterReceiver(playPauseReceiver)
        }

        fun startMediaSessionService() {
            activity.startService(Intent(activity, PlaybackService::class.java))
        }

        fun stopMediaSessionService() {
            activity.stopService(Intent(activity, PlaybackService::class.java))
        }

        /**
         * Enters picture-in-picture. The call is posted, because the activity must be resumed first
         * when this comes from onCreate.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun switchToPipMode(navigateModel: NavigateModel?, handler: Handler) {
            this.navigateModel = navigateModel
            handler.post {
                if (!activity.isFinishing) activity.enterPictureInPictureMode(buildPictureInPictureParams())
            }
        }

        /** Drops the pending posts and the picture-in-picture listener. */
        fun onDestroy(handler: Handler) {
            handler.removeCallbacksAndMessages(null)
            removePlayListener()
        }

        private fun updatePictureInPictureParams() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode) {
                activity.setPictureInPictureParams(buildPictureInPictureParams())
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun buildPictureInPictureParams(): PictureInPictureParams {
            val builder = PictureInPictureParams.Builder()
            val videoSize = playerHelper.player.videoSize
            if (videoSize.width > 0 && videoSize.height > 0) {
                builder.setAspectRatio(Rational(videoSize.width, videoSize.height))
            }
            val playing = playerHelper.player.playWhenReady
            val actions = mutableListOf(
                remoteAction(
                    if (playing) androidx.media3.ui.R.drawable.exo_icon_pause else androidx.media3.ui.R.drawable.exo_icon_play,
                    if (playing) androidx.media3.ui.R.string.exo_controls_pause_description
                    else androidx.media3.ui.R.string.exo_controls_play_description,
                    ACTION_PIP_PLAY_PAUSE, 0
                )
            )
            if (navigateModel != null) {
                actions.add(
                    remoteAction(
                        androidx.media3.ui.R.drawable.exo_icon_fullscreen_enter,
                        androidx.media3.ui.R.string.exo_controls_fullscreen_enter_description,
                        ACTION_PIP, 1
                    )
                )
            }
            return builder.setActions(actions).build()
        }

        @RequiresApi(Build.VERSION_CODES.O)
        private fun remoteAction(icon: Int, title: Int, action: String, requestCode: Int): RemoteAction {
            val intent = Intent(action).setPackage(activity.packageName)
            val pendingIntent = PendingIntent.getBroadcast(
                activity, requestCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val text = activity.getString(title)
            return RemoteAction(Icon.createWithResource(activity, icon), text, text, pendingIntent)
        }
    }
}
