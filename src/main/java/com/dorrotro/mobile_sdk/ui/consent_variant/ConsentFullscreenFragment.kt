/*
 * Hosts the full-screen Compose consent UI inside a Fragment. onCreate reads the argument Bundle,
 * then builds a fragment-scoped RootConsentViewModel from those values together with the
 * activity-scoped ConsentFlowViewModel. onCreateView hands that model to the Compose content.
 * onViewCreated listens for the flow-wide dismiss event and removes the fragment's back-stack
 * entry. The viewModel getter only works after onCreate has stored the model, so the Compose
 * content must not be created earlier.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.consent.lambdas.FullscreenContentLambda
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.TranslatedResourceBundle
import com.dorrotro.mobile_sdk.ui.ConsentFlowViewModel
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.launch

internal class ConsentFullscreenFragment : Fragment() {
    // Keep reference to the consentFlowViewModel (provided by Activity) to pass down.
    internal val consentFlowViewModel: ConsentFlowViewModel by activityViewModels()

    /**
     * Stays null until onCreate has parsed the arguments; onCreateView checks it before building
     * the real content.
     */
    private var rootConsentViewModel: RootConsentViewModel? = null

    // The view model built in onCreate, as the fullscreen content and its actions read it
    internal val viewModel: RootConsentViewModel
        get() = rootConsentViewModel!!
    /**
     * The lateinit fields are all assigned in onCreate, before any view exists.
     */
    private lateinit var consentManager: ConsentManager
    private lateinit var translatedResourceBundle: TranslatedResourceBundle
    private var listenerId: String? = null
    private var startOnPreferences: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda ends in an assignment and so yields Unit, which means the trailing elvis
        // throws only when arguments itself is null.
        arguments?.let { args ->
            // Extract arguments here
            consentManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(ARG_CONSENT_MANAGER, ConsentManager::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable(ARG_CONSENT_MANAGER)
            } ?: throw IllegalArgumentException("ConsentManager argument missing")

            translatedResourceBundle = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(ARG_TRANSLATED_BUNDLE, TranslatedResourceBundle::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable(ARG_TRANSLATED_BUNDLE)
            } ?: TranslatedResourceBundle.getInstanceSync(null, consentManager.languageCode)
            listenerId = args.getString(ARG_LISTENER_ID)
            startOnPreferences = args.getBoolean(ARG_START_ON_PREFERENCES, false)

            // Initialize RootConsentViewModel
            val factory = RootConsentViewModel.provideFactory(
                consentManager = consentManager,
                translatedResourceBundle = translatedResourceBundle,
                listenerId = listenerId,
                consentFlowViewModel = consentFlowViewModel,
                startOnPreferences = startOnPreferences
            )
            // Scoped to this fragment, so after a configuration change the existing instance is
            // returned and the factory is not used again.
            rootConsentViewModel = ViewModelProvider(this, factory)[RootConsentViewModel::class.java]
        } ?: throw IllegalArgumentException("ConsentFullscreenFragment requires arguments.")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Guards the viewModel getter, which would throw on null; the view then shows fixed
        // fallback content instead of the consent UI.
        if (rootConsentViewModel == null) {
            DorrotroLogger.e("ViewModel not initialized in onCreateView for ConsentFullscreenFragment")
            return ComposeView(requireContext()).apply {
                setContent(ComposableSingletonsConsentFullscreenFragment.lambda_1 as @Composable () -> Unit)
            }
        }
        return ComposeView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The composition is disposed when the view's lifecycle ends, not the fragment's, so a
            // re-created view composes afresh.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(
                composableLambdaInstance(-276089518, true, FullscreenContentLambda(this@ConsentFullscreenFragment)) as @Composable () -> Unit
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector runs in the view's lifecycle scope and is cancelled in onDestroyView, so
        // re-creating the view cannot stack duplicate collectors. When the flow is dismissed the
        // fragment pops its back-stack entry, which brings back what the container showed before.
        viewLifecycleOwner.lifecycleScope.launch {
            consentFlowViewModel.dismissWholeFlowEvent.collect {
                DorrotroLogger.v("Consent flow dismissed.")
                // parentFragmentManager throws when the fragment is not attached, so a late event
                // after detaching is ignored.
                if (isAdded) {
                    // By the entry's name, as DorrotroUiManager.dismissAll pops it on this event too:
                    // whichever runs second finds nothing left to pop.
                    parentFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        }
    }

    /**
     * A null or empty URL is logged and dropped. Otherwise an ACTION_VIEW intent is started, any
     * exception, such as no app to handle it, is logged rather than propagated, and nothing
     * happens when context is null.
     */
    internal fun openUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            DorrotroLogger.w("Attempted to open null or empty URL.")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context?.startActivity(intent)
        } catch (e: Exception) {
            DorrotroLogger.e("Error opening URL: $url", e)
        }
    }

    companion object {
        /**
         * The argument keys are shared with parseConsentArgs, so callers must store their values
         * under exactly these names.
         */
        const val ARG_CONSENT_MANAGER = "consent_manager"
        const val ARG_TRANSLATED_BUNDLE = "translated_bundle"
        const val ARG_LISTENER_ID = "listener_id"
        const val ARG_START_ON_PREFERENCES = "start_on_preferences"

        /**
         * The Bundle is attached unchanged; if it lacks a ConsentManager under
         * ARG_CONSENT_MANAGER, onCreate throws.
         */
        fun newInstance(args: Bundle): ConsentFullscreenFragment {
            return ConsentFullscreenFragment().apply {
                arguments = args
            }
        }
    }
}
