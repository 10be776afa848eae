/*
 * Shows the consent UI in a Material bottom sheet dialog. onCreate parses the arguments and builds
 * a RootConsentViewModel scoped to this fragment, which is handed the activity-wide
 * ConsentFlowViewModel. onCreateDialog then reads the view model's variant to set outside-touch
 * cancelling and a show listener. onCreateView hosts the Compose content, and onViewCreated starts
 * three event collectors. Because onCreateDialog reads viewModel directly, onCreate must have set
 * it first.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.consent.lambdas.BottomSheetShowListener
import app.consent.lambdas.ConsentBottomSheetContent
import app.consent.lambdas.DialogEventCollector
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dorrotro.mobile_sdk.ui.ConsentFlowViewModel
import com.dorrotro.mobile_sdk.util.DorrotroLogger
import kotlinx.coroutines.launch

/**
 * Fragment for displaying the consent form in a bottom sheet.
 */
class ConsentBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Scoped to the host activity, so every fragment of that activity shares this instance.
     */
    internal val consentFlowViewModel: ConsentFlowViewModel by activityViewModels()
    /**
     * Set in onCreate; onCreateView checks isInitialized, but onCreateDialog reads it without a
     * check.
     */
    internal lateinit var viewModel: RootConsentViewModel
    private lateinit var fragmentArgs: ConsentFragmentArgs
    /**
     * This class only reads this field; while it is null, the sheet state is neither saved nor
     * restored.
     */
    internal var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DorrotroLogger.d("[ConsentBottomSheet] Setting style to Theme_Design_Light_BottomSheetDialog")
        // This runs here, before onCreateDialog builds the dialog, so the dialog is created with
        // this style.
        setStyle(STYLE_NORMAL, R.style.Theme_Design_Light_BottomSheetDialog)
        
        // Parse arguments and create view model
        fragmentArgs = parseConsentArgs(
            arguments,
            null
        )
        
        // Keyed to this fragment, so after recreation the provider returns the existing view
        // model, and the factory is used only the first time.
        viewModel = ViewModelProvider(
            this,
            RootConsentViewModel.provideFactory(
                fragmentArgs.consentManager,
                fragmentArgs.translatedResourceBundle,
                fragmentArgs.listenerId,
                consentFlowViewModel,
                fragmentArgs.startOnPreferences
            )
        )[RootConsentViewModel::class.java]
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        DorrotroLogger.d("[ConsentBottomSheet] onCreateDialog")

        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Example: "three" or "six" gives setCanceledOnTouchOutside(false); "two", any other id or
        // null gives true.
        val variantId = viewModel.variantId
        val startOnPreferences = viewModel.startOnPreferences

        // Variant 3 and 6 are non-dismissable
        dialog.setCanceledOnTouchOutside(!(variantId == "three" || variantId == "six"))

        // Configure the dialog behavior after it's shown; a config without a variant behaves as
        // the default variant "two"
        dialog.setOnShowListener(BottomSheetShowListener(this, startOnPreferences, variantId ?: "two"))

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        DorrotroLogger.d("[ConsentBottomSheet] onCreateView")

        // The fallback text is shown instead of letting the content touch an unset view model.
        if (!::viewModel.isInitialized) {
            DorrotroLogger.e("ViewModel not initialized in onCreateView for ConsentBottomSheetFragment")

            val errorView = ComposeView(requireContext())
            errorView.setContent(
                ComposableSingletonsConsentBottomSheetFragment.lambda_1 as @Composable () -> Unit
            )
            return errorView
        }
        
        // Create Compose view to host our UI
        val composeView = ComposeView(requireContext())
        
        composeView.setContent(
            composableLambdaInstance(-844031610, true, ConsentBottomSheetContent(this)) as @Composable () -> Unit
        )
        
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DorrotroLogger.d("[ConsentBottomSheet] onViewCreated, setting up observers")

        // Launch the event collectors, one per index
        viewLifecycleOwner.lifecycleScope.launch(block = DialogEventCollector(this@ConsentBottomSheetFragment, 1))
        // All three collectors run in the view lifecycle scope, so they stop when the view is
        // destroyed and a new view launches fresh ones.
        viewLifecycleOwner.lifecycleScope.launch(block = DialogEventCollector(this@ConsentBottomSheetFragment, 2))
        viewLifecycleOwner.lifecycleScope.launch(block = DialogEventCollector(this@ConsentBottomSheetFragment, 3))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Restore bottom sheet state if saved
        savedInstanceState?.let { bundle ->
            val savedState = bundle.getInt("bottom_sheet_state", BottomSheetBehavior.STATE_EXPANDED)
            // A missing key falls back to STATE_EXPANDED.
            bottomSheetBehavior?.state = savedState
        }
    }

    /**
     * Uses the same "bottom_sheet_state" key that onViewStateRestored reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save bottom sheet state
        bottomSheetBehavior?.let { behavior ->
            outState.putInt("bottom_sheet_state", behavior.state)
        }
    }

    internal fun openUrl(url: String?) {
        // Both null and "" end here after a warning, without building an intent.
        if (url.isNullOrEmpty()) {
            DorrotroLogger.w("Attempted to open null or empty URL.")
            return
        }
        // Failures from startActivity, such as no app handling the URI, are logged and not
        // rethrown. When the fragment is detached, context is null and nothing starts.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context?.startActivity(intent)
        } catch (e: Exception) {
            DorrotroLogger.e("Error opening URL: $url", e)
        }
    }

    companion object {
        /**
         * Creates a new instance of ConsentBottomSheetFragment.
         */
        fun newInstance(args: Bundle): ConsentBottomSheetFragment {
            // onCreate passes these arguments to parseConsentArgs.
            return ConsentBottomSheetFragment().apply {
                arguments = args
            }
        }
    }
}
