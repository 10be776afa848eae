package com.dorrotro.mobile_sdk.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentBottomSheetFragment
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentDialogFragment
import com.dorrotro.mobile_sdk.ui.consent_variant.ConsentFullscreenFragment
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import java.util.UUID
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Internal manager, one per FragmentManager, responsible for managing the display of Dorrotro consent UI dialogs.
 *
 * This class handles the instantiation and lifecycle management of consent dialogs and screens
 * based on the configured display mode. It ensures only one consent UI is active at a time
 * and implements proper cleanup when dismissed.
 *
 * Key responsibilities:
 * - Managing dialog and fragment lifecycle
 * - Handling screen rotation via SavedStateRegistry
 * - Persisting consent listeners during configuration changes
 * - Coordinating navigation events from consent views
 * - Managing fragment transactions for fullscreen mode
 *
 * The manager integrates with ConsentFlowViewModel for event handling.
 *
 * @property consentManager The ConsentManager instance for state management
 * @property fragmentManager The FragmentManager for managing UI components
 */
internal class DorrotroUiManager private constructor(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val consentManager: ConsentManager
) : LifecycleEventObserver {

    companion object {
        // Instances per FragmentManager
        private val INSTANCE_MAP = mutableMapOf<FragmentManager, DorrotroUiManager>()

        internal fun getInstance(
            context: Context,
            fragmentManager: FragmentManager,
            consentManager: ConsentManager
        ): DorrotroUiManager {
            // One manager per FragmentManager; the context and consentManager of later calls are
            // ignored once an instance exists for that key.
            return INSTANCE_MAP.getOrPut(fragmentManager) {
                DorrotroUiManager(context, fragmentManager, consentManager)
            }
        }
    }

    private var displayMode: DisplayMode = DisplayMode.DIALOG
    @IdRes private var containerId: Int = android.R.id.content // Default container
    private val fragmentActivity: FragmentActivity? = context as? FragmentActivity // Hold activity for lifecycle
    private var consentStoredListener: ConsentManager.OnConsentStoredListener? = null // Internal use to listen to our Listener

    // Get ConsentFlowViewModel, but only if fragmentActivity is not null
    private val flowViewModel: ConsentFlowViewModel? by lazy {
        // Scoped to the activity, so the ViewModel and its event flows outlive rotation while this
        // manager is rebuilt.
        fragmentActivity?.let { ViewModelProvider(it)[ConsentFlowViewModel::class.java] }
    }

    // Tags for finding and managing fragments
    private val dialogTag = "DorrotroConsentDialog"
    private val bottomSheetTag = "DorrotroConsentBottomSheet"
    private val fragmentTag = "DorrotroConsentFragment"

    // Hold references to the active views
    private var currentDialog: DialogFragment? = null
    private var currentFragmentTag: String? = null

    init {
        // Register lifecycle observer to cleanup on DESTROY and restore state on CREATE
        fragmentActivity?.lifecycle?.addObserver(this)

        // Listen to ViewModel Flows via LifecycleScope for cleaner lifecycle management
        flowViewModel?.let { viewModel ->
            val activity = fragmentActivity // Use local val for safety within scope
            if (activity != null) {
                // flowWithLifecycle only collects while the activity is at least STARTED, so
                // events are not acted on while the activity is in the background.
                viewModel.navigateToCategoriesEvent
                    .flowWithLifecycle(activity.lifecycle)
                    .onEach { showCategoriesUi() }
                    .launchIn(activity.lifecycleScope)

                viewModel.dismissSpecificDialogEvent
                    .flowWithLifecycle(activity.lifecycle)
                    .onEach { dialogType ->
                        when (dialogType) {
                            ConsentFlowViewModel.DialogType.ALL -> dismissAll()
                            ConsentFlowViewModel.DialogType.INITIAL,
                            ConsentFlowViewModel.DialogType.CATEGORIES -> {
                                // Only the dialog or bottom sheet is closed here; a fullscreen
                                // fragment tracked by currentFragmentTag stays in place.
                                currentDialog?.dismissAllowingStateLoss()
                                currentDialog = null
                            }
                        }
                    }
                    .launchIn(activity.lifecycleScope)

                viewModel.dismissWholeFlowEvent
                    .flowWithLifecycle(activity.lifecycle)
                    .onEach { dismissAll() }
                    .launchIn(activity.lifecycleScope)
             }
        }

        // Recover current fragments if they exist
        fragmentManager.findFragmentByTag(dialogTag)?.let { currentDialog = it as? DialogFragment }
        // Checked after the dialog tag, so if both exist the bottom sheet wins as currentDialog.
        fragmentManager.findFragmentByTag(bottomSheetTag)?.let { currentDialog = it as? DialogFragment }
        if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
            currentFragmentTag = fragmentTag
        }
    }

    // Dismiss current UI
    private fun dismissAll() {
        // Dismiss Dialog/BottomSheet
        currentDialog?.let { dialog ->
            if (dialog.isAdded && !dialog.isRemoving) {
                DorrotroLogger.d("Dismissing current DialogFragment/BottomSheetDialogFragment")
                dialog.dismissAllowingStateLoss()
            }
        }
        // Cleared even when the dialog was not dismissed, so a stale reference never blocks the
        // next showing.
        currentDialog = null // Clear reference immediately

        // Remove Fragment
        currentFragmentTag?.let { tag ->
            val fragment = fragmentManager.findFragmentByTag(tag)
            // The fragment may already have been popped off the back stack by the user, in which
            // case the lookup is null and nothing is removed.
            if (fragment != null && fragment.isAdded && !fragment.isRemoving) {
                DorrotroLogger.d("Removing current ConsentFullscreenFragment with tag: $tag")
                if (fragmentManager.isStateSaved) {
                    // Use FragmentTransaction to remove allowing state loss
                    fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                } else {
                    // Pop the back-stack entry that added it, so the previous content returns
                    fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
        currentFragmentTag = null // Clear reference immediately

        DorrotroLogger.d("Resetting UI manager state")
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                val activity = source as? FragmentActivity ?: return // Ensure we have an activity
                val registry = activity.savedStateRegistry
                // Consuming the key returns the bundle once; a second ON_CREATE on the same
                // registry without a new save sees null and keeps the defaults.
                val bundle = registry.consumeRestoredStateForKey("dorrotro_display_mode")

                if (bundle != null) {
                    val restoredModeName = bundle.getString("dorrotro_display_mode", DisplayMode.DIALOG.name)
                    // valueOf throws if the saved name is not a DisplayMode constant; a missing
                    // entry falls back to DIALOG.
                    displayMode = DisplayMode.valueOf(restoredModeName)

                    // Find the fragments restored by the system using saved tags
                    bundle.getString("dorrotro_dialog_tag")?.let { tag ->
                        fragmentManager.findFragmentByTag(tag)?.let { currentDialog = it as? DialogFragment }
                    }
                    // Only the tag is kept for the fullscreen fragment; dismissAll looks the
                    // fragment up by tag, so no stale reference is held.
                    bundle.getString("dorrotro_fullscreen_tag")?.let { tag ->
                        currentFragmentTag = tag // Store tag for potential dismissAll
                    }
                }

                // Re-register provider for FUTURE saves
                registry.registerSavedStateProvider("dorrotro_display_mode") {
                    // Saved at state-save time, so the bundle holds whatever displayMode and tags
                    // are current then, including nulls when nothing is showing.
                    Bundle().apply {
                        putString("dorrotro_display_mode", displayMode.name)
                        putString("dorrotro_dialog_tag", currentDialog?.tag)
                        putString("dorrotro_fullscreen_tag", currentFragmentTag)
                    }
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                // The map holds a strong reference to this manager and its activity; removing it
                // here lets a recreated activity's FragmentManager get a fresh instance.
                INSTANCE_MAP.remove(fragmentManager) // Remove self from map
                // State-loss-tolerant dismissal is used because ON_DESTROY can arrive after
                // onSaveInstanceState.
                dismissAll()
                (source as? FragmentActivity)?.savedStateRegistry?.unregisterSavedStateProvider("dorrotro_display_mode")
            }
            else -> { /* Ignore other events */ }
        }
    }

    /** Sets the container used for the fullscreen fragment */
    fun setContainerId(@IdRes containerId: Int) {
        this.containerId = containerId
    }

    /** Sets the stored listener for one showing */
    fun setOnConsentStoredListener(listener: ConsentManager.OnConsentStoredListener) {
        this.consentStoredListener = listener
    }

    internal fun showCategoriesUi(mode: DisplayMode = displayMode) {
        DorrotroLogger.d("Showing Categories UI (via showConsentDialog with startOnPreferences=true). Mode: $mode")
        showConsentDialog(mode, startOnPreferences = true)
    }

    /**
     * Shows the main consent dialog or fragment, optionally starting directly on the preferences.
     */
    internal fun showConsentDialog(mode: DisplayMode, startOnPreferences: Boolean = false) {
        // Any consent UI already showing is torn down first, so at most one dialog, bottom sheet
        // or fullscreen fragment is tracked at a time.
        dismissAll()

        val args = Bundle().apply {
            putParcelable("consent_manager", consentManager)
            putParcelable("translated_bundle", TranslatedResourceBundle.getInstanceSync(null, consentManager.languageCode))
            // Add flag if starting on preferences
            putBoolean("start_on_preferences", startOnPreferences)

            // If a listener was provided for this showing, pass its ID
            consentStoredListener?.let { listener ->
                val listenerId = UUID.randomUUID().toString() // Generate unique ID for this instance
                // The listener itself cannot go into the Bundle, so it is parked under a fresh
                // UUID and only the id travels in the arguments, which also survive recreation.
                ConsentManager.CREATOR.storeListenerTemporarily(listenerId, listener)
                putString("listener_id", listenerId)
                // The listener is handed to exactly one showing; a later call to showConsentDialog
                // without a new setOnConsentStoredListener passes no listener_id.
                consentStoredListener = null // Clear after attaching to args
            }
        }

        when (mode) {
            DisplayMode.DIALOG -> {
                DorrotroLogger.d("Showing ConsentDialogFragment")
                val dialogFragment = ConsentDialogFragment.newInstance(args)
                currentDialog = dialogFragment
                // show commits without allowing state loss, so this path can throw if called after
                // the activity saved its state.
                dialogFragment.show(fragmentManager, dialogTag)
            }
            DisplayMode.FRAGMENT -> {
                DorrotroLogger.d("Showing ConsentFullscreenFragment in container $containerId")
                val fragment = ConsentFullscreenFragment.newInstance(args)
                currentFragmentTag = fragmentTag // Assign tag
                // Added to the back stack so Back pops the consent fragment and returns to
                // whatever occupied containerId before.
                fragmentManager.beginTransaction()
                    .replace(containerId, fragment, currentFragmentTag) // Use assigned tag
                    .addToBackStack(currentFragmentTag)
                    .commitAllowingStateLoss()
            }
            DisplayMode.BOTTOM_SHEET -> {
                DorrotroLogger.d("Showing ConsentBottomSheetFragment")
                val bottomSheetFragment = ConsentBottomSheetFragment.newInstance(args)
                 currentDialog = bottomSheetFragment
                bottomSheetFragment.show(fragmentManager, bottomSheetTag)
            }
        }

        // displayMode is recorded after the UI is shown, so showCategoriesUi called without a mode
        // reuses whichever mode was last shown.
        this.displayMode = mode
    }

}
