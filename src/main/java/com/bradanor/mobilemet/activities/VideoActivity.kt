/*
 * Runs full-screen playback of the app-wide player and registers itself with PlayerHelper as the
 * current controller view, handing window, picture-in-picture and media-session work to a
 * Delegate. Lifecycle callbacks are forwarded to PlayerHelper, except pause, resume and start,
 * which are skipped while in picture-in-picture. Back, the fullscreen button, a controller-view
 * change or a PIP_ACTION broadcast end the task. onDestroy then reads finishResult to send a
 * dismiss, redirect or delayed navigate broadcast, and decides whether the shared player is
 * released.
 */
package com.bradanor.mobilemet.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.bradanor.mobilemet.activities.VideoActivityHelper.Delegate
import com.bradanor.mobilemet.activities.VideoActivityHelper.FinishResult
import com.bradanor.mobilemet.activities.VideoActivityHelper.ListenerBroadcast
import com.bradanor.mobilemet.activities.VideoActivityHelper.NavigateModel
import com.bradanor.mobilemet.databinding.VideoActivityBinding
import com.bradanor.mobilemet.modules.application.SybeMexApplication
import com.bradanor.mobilemet.modules.player.DefaultPlayerView.ViewType
import com.bradanor.mobilemet.modules.player.PlayerHelper
import com.bradanor.mobilemet.modules.player.PlayerHelper.ControllerView
import com.sybemex.forecastsdk.core.BaseActivity

class VideoActivity : BaseActivity(), ControllerView {

    companion object {

        /**
         * Shared by every instance: set in onCreate and onResume, cleared in onDestroy and in
         * onPause outside picture-in-picture, so it stays true while the window is in
         * picture-in-picture.
         */
        private var active = false

        fun getIsActive(playerHelper: PlayerHelper): Boolean =
                active || playerHelper.getIsPipClicked()

        fun getIsActive(): Boolean = active

        /** The same as getIsActive(), in the property form NewsAdapter reads. */
        val isActive: Boolean
            get() = active
    }

    private lateinit var playerHelper: PlayerHelper
    private lateinit var delegate: Delegate
    private lateinit var binding: VideoActivityBinding

    /**
     * Registered in onCreate and unregistered in onDestroy; any PIP_ACTION broadcast ends the
     * activity through navigate().
     */
    private val pipReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            navigate()
        }
    }

    /**
     * Captured in navigate() before onDestroy forces playWhenReady to false, so the navigate
     * broadcast reports the state from before the pause.
     */
    private var wasPlaying = false
    /**
     * Set in onStop and cleared in onStart; read when picture-in-picture ends to tell a closed
     * window (already stopped) from one expanded back to full screen.
     */
    private var stopped = false
    private var navigateModel: NavigateModel? = null
    private var finishResult = FinishResult.DISMISS
    /**
     * Set when another controller view takes over, so onDestroy keeps the shared player instead of
     * releasing it.
     */
    private var controllerViewChanged = false
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * On return the permission is checked again rather than relying on the result code;
     * picture-in-picture starts only if it is now granted.
     */
    private val pipPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) {
        if (VideoActivityHelper.checkPipPermission(this)) enterPictureInPicture()
    }

    override val container: ViewGroup by lazy {
        window.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)!!
    }
    override val layoutParams: ViewGroup.LayoutParams by lazy { container.layoutParams }

    /**
     * finishResult becomes NAVIGATE only when the intent carried a NavigateModel; without one it
     * keeps its current value, DISMISS unless changed.
     */
    private fun navigate() {
        if (navigateModel != null) {
            wasPlaying = playerHelper.player.playWhenReady
            finishResult = FinishResult.NAVIGATE
        }
        delegate.stopMediaSessionService()
        finishAndRemoveTask()
    }

    /**
     * Below API 26 or without the picture-in-picture feature this does nothing, and the activity
     * stays full screen.
     */
    private fun enterPictureInPicture() {
        if (SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            delegate.run {
                startMediaSessionService()
                switchToPipMode(navigateModel, mainHandler)
            }
        }
    }

    override fun onChangeControllerView() {
        controllerViewChanged = true
        finishAndRemoveTask()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.update(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) = run {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        active = true
        // The typed getParcelableExtra overload exists only from API 33, so older versions use the
        // deprecated untyped call.
        navigateModel = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("NAVIGATE", NavigateModel::class.java)
        else @Suppress("DEPRECATION") intent.getParcelableExtra<NavigateModel>("NAVIGATE")
        // Not exported, so only broadcasts sent from inside the app reach pipReceiver.
        ContextCompat.registerReceiver(this, pipReceiver, IntentFilter("PIP_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        binding = VideoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The decor no longer fits system windows, so the root view is padded by the system-bar
        // insets to keep content clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.mainViewFullScreen) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With the REDIRECT extra, onDestroy sends a dismiss with true instead of false.
                if (intent.getBooleanExtra("REDIRECT", false)) finishResult = FinishResult.REDIRECT
                finishAndRemoveTask()
            }
        })
        playerHelper = SybeMexApplication.getInstance().playerHelper
        playerHelper.setCurrentControllerView(this, ViewType.DEFAULT, PlayerHelper.Play.CANCEL_SUSPEND)
        playerHelper.player.currentMediaItem?.mediaMetadata?.title
            ?.let { subtitle -> binding.textTitle.text = subtitle }
        playerHelper.checkExpand(true)
        binding.textTitle.bringToFront()
        // Built after playerHelper is set, because the Delegate receives it.
        delegate = Delegate(this, binding, playerHelper)
        // When launched with PIP_MODE, playback resumes first and the activity goes straight into
        // picture-in-picture.
        if (SDK_INT >= Build.VERSION_CODES.O && intent.getBooleanExtra("PIP_MODE", false)) {
            playerHelper.run {
                onResume(this@VideoActivity)
                enterPictureInPicture()
            }
        }
    }

    /**
     * Services, the receiver and the controller view are torn down before the result broadcast,
     * and the release decision comes last.
     */
    override fun onDestroy() = run {
        super.onDestroy()
        active = false
        delegate.run {
            stopMediaSessionService()
            onDestroy(mainHandler)
        }
        unregisterReceiver(pipReceiver)
        playerHelper.run {
            checkExpand(false)
            onDestroyControllerView(this@VideoActivity, false)
        }
        when (finishResult) {
            FinishResult.DISMISS -> ListenerBroadcast.sendDismiss(this, false)
            // Playback is paused now, and the navigate broadcast is posted 111 ms later on the
            // main handler using applicationContext, because the activity is being destroyed.
            FinishResult.NAVIGATE -> navigateModel?.let { navigateModel ->
                val context = applicationContext
                playerHelper.player.playWhenReady = false
                mainHandler.postDelayed({
                    ListenerBroadcast.sendNavigate(context, navigateModel, wasPlaying)
                }, 111) }
            FinishResult.REDIRECT -> ListenerBroadcast.sendDismiss(this, true)
            FinishResult.NOTHING -> Unit
        }
        // When navigating or after a controller-view change the flag is cleared, so the shared
        // player is not released here.
        if (finishResult == FinishResult.NAVIGATE || controllerViewChanged)
            VideoActivityHelper.needReleasePlayer = false
        if (VideoActivityHelper.needReleasePlayer)
            playerHelper.release()
    }

    override fun onFullscreenButtonClick() {
        finishAndRemoveTask()
    }

    /**
     * In picture-in-picture the activity is paused but still visible, so playback is not suspended
     * and active stays true.
     */
    override fun onPause() = run {
        super.onPause()
        if (!isInPictureInPictureMode) {
            active = false
            playerHelper.run {
                suspend(this@VideoActivity)
                onPause(this@VideoActivity)
            }
        }
    }

    /**
     * Entering hides the title and switches to the no-control view. Leaving after onStop means the
     * window was closed, so playback stops and the task ends. Otherwise the default controls and
     * the current configuration are restored.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            delegate.showSystemUI()
            binding.textTitle.setVisibility(View.GONE)
            playerHelper.setCurrentControllerView(this, ViewType.NO_CONTROL)
            delegate.setPlayListener()
        } else {
            delegate.removePlayListener()
            if (stopped) {
                playerHelper.run {
                    onStop(this@VideoActivity)
                    setPlay(false, this@VideoActivity)
                }
                finishAndRemoveTask()
            } else {
                val configuration = resources.configuration
                delegate.run {
                    update(configuration)
                    playerHelper.setCurrentControllerView(this@VideoActivity, ViewType.DEFAULT)
                    stopMediaSessionService()
                }
            }
        }
    }

    /**
     * With the permission granted, picture-in-picture starts at once; otherwise the settings
     * intent is launched and the launcher callback retries.
     */
    override fun onPipButtonClick() {
        if (VideoActivityHelper.checkPipPermission(this)) {
            enterPictureInPicture()
        } else pipPermissionLauncher.launch(VideoActivityHelper.getPipPermissionIntent(this))
    }

    override fun onResume() = run {
        super.onResume()
        active = true
        if (!isInPictureInPictureMode) {
            playerHelper.run {
                cancelSuspend(this@VideoActivity)
                onResume(this@VideoActivity)
            }
        }
    }

    override fun onStart() = run {
        super.onStart()
        stopped = false
        if (!isInPictureInPictureMode)
            playerHelper.onStart(this)
    }

    /**
     * In picture-in-picture the helper's onStop is skipped and playback is only paused;
     * onPictureInPictureModeChanged then sees stopped and finishes the task.
     */
    override fun onStop() = run {
        super.onStop()
        stopped = true
        if (!isInPictureInPictureMode)
            playerHelper.onStop(this)
        else playerHelper.setPlay(false, this)
    }
}
