/*
 * Hosts the Compose consent UI inside a dialog window. onCreate reads the required ConsentManager
 * and optional settings from the arguments, then builds a fragment-scoped RootConsentViewModel
 * that also receives the activity-scoped ConsentFlowViewModel. onCreateView renders
 * DorrotroConsentUiContent against that view model, onStart sizes and dims the window, and
 * onViewCreated makes the window background transparent and starts the dismiss collectors.
 * onCreate must therefore run before anything reads viewModel.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.consent.lambdas.ConsentDialogActions
import app.consent.lambdas.DismissEventCollector
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.ConsentFlowViewModel
import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.launch

/**
 * Construct it through newInstance, or otherwise set arguments, before it is added; onCreate
 * throws without them.
 */
class ConsentDialogFragment : DialogFragment() {

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var consentManager: ConsentManager

    private lateinit var translatedResourceBundle: TranslatedResourceBundle

    private var listenerId: String? = null
    private var startOnPreferences: Boolean = false

    /**
     * Activity-scoped, so the same instance is shared with other fragments of the hosting
     * activity.
     */
    internal val consentFlowViewModel: ConsentFlowViewModel by activityViewModels()

    /**
     * Kept nullable so onCreateView can check whether onCreate succeeded before building the UI.
     */
    private var rootViewModel: RootConsentViewModel? = null

    // The view model built in onCreate, as the dialog's actions and dismiss listeners read it
    internal val viewModel: RootConsentViewModel
        get() = rootViewModel!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // API 33 and later use the typed getParcelable; older versions use the deprecated
            // untyped overload.
            val manager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_CONSENT_MANAGER, ConsentManager::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<ConsentManager>(ARG_CONSENT_MANAGER)
            }
            // A missing manager stops creation with an IllegalStateException.
            if (manager == null) {
                error("ConsentManager argument missing")
            }
            consentManager = manager
            // The bundle argument is optional; when absent, a bundle is obtained synchronously for
            // the manager's language code.
            translatedResourceBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_TRANSLATED_BUNDLE, TranslatedResourceBundle::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<TranslatedResourceBundle>(ARG_TRANSLATED_BUNDLE)
            } ?: TranslatedResourceBundle.getInstanceSync(null, consentManager.languageCode)

            listenerId = it.getString(ARG_LISTENER_ID)
            // The flag defaults to false when the key is absent.
            startOnPreferences = it.getBoolean(ARG_START_ON_PREFERENCES, false)
        } ?: error("RootConsentFragment requires arguments.")

        val factory = RootConsentViewModel.provideFactory(
            consentManager = consentManager,
            translatedResourceBundle = translatedResourceBundle,
            listenerId = listenerId,
            consentFlowViewModel = consentFlowViewModel,
            startOnPreferences = startOnPreferences
        )
        // With this fragment as owner, an existing view model survives configuration changes. The
        // factory, and the argument values just read, are used only when no instance is stored
        // yet.
        rootViewModel = ViewModelProvider(this, factory)[RootConsentViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fallback path: logs the error and returns an empty ComposeView rather than throwing.
        return if (rootViewModel != null) {
            ComposeView(requireContext()).apply {
                // Disposes the composition when the view tree's lifecycle is destroyed, so it does
                // not outlive the fragment's view.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Actions 0, 1 and 2 map to dismiss, policy link and vendor link in
                    // ConsentDialogActions; other links open through the fragment.
                    DorrotroConsentUiContent(
                        viewModel,
                        ConsentDialogActions(this@ConsentDialogFragment, 0),
                        ConsentDialogActions(this@ConsentDialogFragment, 1),
                        { url -> openUrl(url) },
                        ConsentDialogActions(this@ConsentDialogFragment, 2),
                        DisplayMode.DIALOG
                    )
                }
            }
        } else {
            DorrotroLogger.e("ViewModel not initialized in onCreateView for ConsentDialogFragment")
            ComposeView(requireContext()).apply {
                setContent { }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog's window exists once DialogFragment has started it.
        // The dialog spans the full width and is only as tall as its content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        
        // Dim the content behind the dialog
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // 0.6 dims the content behind the dialog at 60 percent. It only has an effect together
        // with FLAG_DIM_BEHIND.
        dialog?.window?.attributes?.dimAmount = 0.6f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transparent window background so only the Compose content is drawn
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.Companion.Transparent.toArgb()))

        // Three collectors run, one per dismiss event of the consent flow (dismiss dialog, dismiss
        // the whole flow, dismiss a specific dialog). They are tied to the fragment lifecycle and
        // are cancelled when it is destroyed.
        lifecycleScope.launch(block = DismissEventCollector(this@ConsentDialogFragment, 0))
        lifecycleScope.launch(block = DismissEventCollector(this@ConsentDialogFragment, 1))
        lifecycleScope.launch(block = DismissEventCollector(this@ConsentDialogFragment, 2))
    }

    // Opens the given URL in an external viewer; null or empty URLs are only logged
    internal fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            DorrotroLogger.w("Attempted to open null or empty URL.")
            return
        }
        try {
            // If the fragment is detached, context is null and nothing opens. Failures such as no
            // activity being able to handle the URI are caught and logged.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context?.startActivity(intent)
        } catch (e: Exception) {
            DorrotroLogger.e("Error opening URL: $url", e)
        }
    }

    companion object {
        const val ARG_CONSENT_MANAGER = "consent_manager"
        const val ARG_TRANSLATED_BUNDLE = "translated_bundle"
        const val ARG_LISTENER_ID = "listener_id"
        const val ARG_START_ON_PREFERENCES = "start_on_preferences"

        /**
         * args must carry ARG_CONSENT_MANAGER. ARG_TRANSLATED_BUNDLE, ARG_LISTENER_ID and
         * ARG_START_ON_PREFERENCES are optional.
         */
        fun newInstance(args: Bundle): ConsentDialogFragment {
            return ConsentDialogFragment().apply {
                arguments = args
            }
        }
    }
}
