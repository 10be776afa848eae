/*
 * Builds and shows the consent UI from a chained Builder: each show method creates a
 * ConsentDialog, whose init resolves seven colors from the builder's overrides or the configured
 * palette. show() then hands the container id and an adapted result listener to the UI manager
 * from DorrotroUiManager.getInstance. It writes the resolved colors back into
 * consentManager.config.palette as "#RRGGBB" strings and only then asks the UI manager to display
 * the chosen mode. The palette is shared config state, so it must be updated before
 * showConsentDialog if the UI is to see the builder's colors.
 */
package com.dorrotro.mobile_sdk.ui.consent_variant

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.data.model.Category
import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.DorrotroUiManager
import com.dorrotro.mobile_sdk.util.DorrotroLogger

/**
 * The builder's color when it gave one, else the palette string parsed; a string that doesn't parse
 * gives 0 and is added to invalid, so that the palette keeps it as it was.
 */
internal fun resolvePaletteColor(@ColorInt override: Int?, value: String?, invalid: MutableSet<String?>): Int = override ?: try {
    Color.parseColor(value)
} catch (ex: IllegalArgumentException) {
    println("Palette has invalid colors: $ex")
    invalid.add(value)
    0
}

/**
 * The constructor is private, so instances come only from the Builder's show methods, each of
 * which makes a new ConsentDialog. Colors are resolved once, in init, and only read by show().
 */
class ConsentDialog private constructor(builder: Builder) {
    private val context: Context = builder.context
    private val consentManager: ConsentManager = builder.consentManager
    private val onConsentResultListener: OnConsentResultListener? = builder.onConsentResultListener
    private val containerId: Int
    private var backgroundColor: Int = 0
    private var textColor: Int = 0
    private var accentColor: Int = 0
    private var positiveColor: Int = 0
    private var negativeColor: Int = 0
    private var positiveTextColor: Int = 0
    private var negativeTextColor: Int = 0
    /**
     * Holds the raw palette strings that failed to parse; show() checks membership by string to
     * decide which palette entries to leave untouched.
     */
    private val invalidPaletteValues = mutableSetOf<String?>()

    init {
        containerId = builder.container
        builder.policyLink

        // Prepare colors with defaults
        // Each builder color wins over the palette value. Each palette string is parsed on its
        // own, so a malformed string leaves only its field at 0 and its palette entry as it was.
        this.backgroundColor = resolvePaletteColor(builder.backgroundColor, consentManager.config.palette.dialogBackgroundColor, invalidPaletteValues)
        this.textColor = resolvePaletteColor(builder.textColor, consentManager.config.palette.dialogForegroundColor, invalidPaletteValues)
        this.accentColor = resolvePaletteColor(builder.accentColor, consentManager.config.palette.linkColor, invalidPaletteValues)
        this.positiveColor = resolvePaletteColor(builder.positiveColor, consentManager.config.palette.buttonBackgroundColor, invalidPaletteValues)
        this.negativeColor = resolvePaletteColor(builder.negativeColor, consentManager.config.palette.buttonDenyBackgroundColor, invalidPaletteValues)
        this.positiveTextColor = resolvePaletteColor(builder.positiveTextColor, consentManager.config.palette.buttonForegroundColor, invalidPaletteValues)
        this.negativeTextColor = resolvePaletteColor(builder.negativeTextColor, consentManager.config.palette.buttonDenyForegroundColor, invalidPaletteValues)
    }

    /**
     * Color write-back example: backgroundColor 0xFF112233 masked with 0xFFFFFF gives 0x112233,
     * formatted as "#112233". Alpha is always dropped, so a builder color with alpha 0x80 is
     * written as opaque. If a palette string such as "not-a-color" failed to parse and no builder
     * override was given, its field is 0, the string is in invalidPaletteValues, and that palette
     * entry keeps its old text. With an override, parsing is never attempted, so the override is
     * written even over an invalid palette string.
     */
    fun show(fragmentManager: FragmentManager, displayMode: DisplayMode) {
        val ui = DorrotroUiManager.getInstance(context, fragmentManager, consentManager)
        ui.setContainerId(containerId)
        
        val listener = onConsentResultListener
        // Without a listener the UI manager's existing stored listener is left as it is.
        if (listener != null) {
            // onSuccess and onPending both report acceptance with the consented set copied into a
            // list in the set's iteration order. Only onFailure maps to onDeny, and its cause is
            // not passed on.
            ui.setOnConsentStoredListener(object : ConsentManager.OnConsentStoredListener() {
                override fun onSuccess(consentedTo: Set<Category>) {
                    listener.onAccept(ArrayList(consentedTo))
                }
                override fun onFailure(cause: Throwable?) {
                    listener.onDeny()
                }
                override fun onPending(consentedTo: Set<Category>) {
                    listener.onAccept(ArrayList(consentedTo))
                }
            })
        }
        
        // This mutates the config object held by consentManager, so the written colors, including
        // builder overrides, stay in the palette after this call.
        val palette = consentManager.config.palette
        String.format("#%06X", 0xFFFFFF and backgroundColor).also { if (palette.dialogBackgroundColor !in invalidPaletteValues) palette.dialogBackgroundColor = it }
        String.format("#%06X", 0xFFFFFF and textColor).also { if (palette.dialogForegroundColor !in invalidPaletteValues) palette.dialogForegroundColor = it }
        String.format("#%06X", 0xFFFFFF and accentColor).also { if (palette.linkColor !in invalidPaletteValues) palette.linkColor = it }
        String.format("#%06X", 0xFFFFFF and positiveColor).also { if (palette.buttonBackgroundColor !in invalidPaletteValues) palette.buttonBackgroundColor = it }
        String.format("#%06X", 0xFFFFFF and negativeColor).also { if (palette.buttonDenyBackgroundColor !in invalidPaletteValues) palette.buttonDenyBackgroundColor = it }
        String.format("#%06X", 0xFFFFFF and positiveTextColor).also { if (palette.buttonForegroundColor !in invalidPaletteValues) palette.buttonForegroundColor = it }
        String.format("#%06X", 0xFFFFFF and negativeTextColor).also { if (palette.buttonDenyForegroundColor !in invalidPaletteValues) palette.buttonDenyForegroundColor = it }

        ui.showConsentDialog(displayMode)
    }

    /**
     * Null color fields mean "use the palette value". Every setter returns this builder through
     * apply for chaining. Each showAs… call builds a fresh ConsentDialog, so one builder can show
     * the UI more than once.
     */
    class Builder(val context: Context, val consentManager: ConsentManager) {
        internal var onConsentResultListener: OnConsentResultListener? = null
            private set
        internal var backgroundColor: Int? = null
            private set
        internal var textColor: Int? = null
            private set
        internal var accentColor: Int? = null
            private set
        internal var positiveColor: Int? = null
            private set
        internal var negativeColor: Int? = null
            private set
        internal var positiveTextColor: Int? = null
            private set
        internal var negativeTextColor: Int? = null
            private set
        /**
         * Defaults to the activity's root content view id unless setContainerId replaces it.
         */
        internal var container: Int = android.R.id.content
            private set
        /**
         * Always null. setDataStoragePolicyLink only logs and never stores a value here.
         */
        internal val policyLink: String?
            get() = null

        fun setOnConsentResultListener(listener: OnConsentResultListener) = apply {
            this.onConsentResultListener = listener
        }

        fun setBackgroundColor(@ColorInt backgroundColor: Int) = apply {
            this.backgroundColor = backgroundColor
        }

        fun setTextColor(@ColorInt textColor: Int) = apply {
            this.textColor = textColor
        }

        fun setAccentColor(@ColorInt accentColor: Int) = apply {
            this.accentColor = accentColor
        }

        fun setPositiveColor(@ColorInt positiveColor: Int) = apply {
            this.positiveColor = positiveColor
        }

        fun setNegativeColor(@ColorInt negativeColor: Int) = apply {
            this.negativeColor = negativeColor
        }

        fun setPositiveTextColor(@ColorInt positiveTextColor: Int) = apply {
            this.positiveTextColor = positiveTextColor
        }

        fun setNegativeTextColor(@ColorInt negativeTextColor: Int) = apply {
            this.negativeTextColor = negativeTextColor
        }

        fun setContainerId(@IdRes containerId: Int) = apply {
            this.container = containerId
        }

        @Deprecated("This method has no effect. The policy link is now managed through the Dorrotro dashboard configuration.")
        fun setDataStoragePolicyLink(policyLink: String) = apply {
            DorrotroLogger.w("setDataStoragePolicyLink is deprecated. Ignoring link set: $policyLink")
        }

        /**
         * The three show methods differ only in the DisplayMode passed to show().
         */
        fun showAsBottomSheet(fragmentManager: FragmentManager) {
            ConsentDialog(this).show(fragmentManager, DisplayMode.BOTTOM_SHEET)
        }

        fun showAsDialog(fragmentManager: FragmentManager) {
            ConsentDialog(this).show(fragmentManager, DisplayMode.DIALOG)
        }

        fun showAsFragment(fragmentManager: FragmentManager) {
            ConsentDialog(this).show(fragmentManager, DisplayMode.FRAGMENT)
        }

        /**
         * These match the ARG_CONSENT_MANAGER and ARG_TRANSLATED_BUNDLE strings declared by
         * ConsentDialogFragment.
         */
        companion object {
            const val ARG_CONSENT_MANAGER = "consent_manager"
            const val ARG_TRANSLATED_BUNDLE = "translated_bundle"
        }
    }

    /**
     * Receives the outcome adapted in show(). onAccept gets the consented categories, and onDeny
     * gets no details.
     */
    interface OnConsentResultListener {
        fun onAccept(consentedTo: List<Category>)
        fun onDeny()
    }
}
