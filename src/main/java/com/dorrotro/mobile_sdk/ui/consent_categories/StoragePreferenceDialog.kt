/*
 * Gathers optional color overrides, a container id and a consent-stored listener through a
 * Builder, then shows the consent categories UI in one of three display modes. Constructing the
 * dialog resolves seven colors, each from its Builder value or from the matching string in
 * consentManager.config.palette. show() then writes the resolved colors back into that palette as
 * hex strings before asking DorrotroUiManager to render. The palette is therefore read when the
 * dialog is built and rewritten when it is shown.
 */
package com.dorrotro.mobile_sdk.ui.consent_categories

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.dorrotro.mobile_sdk.ConsentManager
import com.dorrotro.mobile_sdk.ui.DisplayMode
import com.dorrotro.mobile_sdk.ui.DorrotroUiManager
import com.dorrotro.mobile_sdk.ui.consent_variant.resolvePaletteColor

/**
 * Shows the consent categories UI with custom colors, falling back to the palette of the
 * consent manager's config for colors that are not set.
 */
class StoragePreferenceDialog private constructor(builder: Builder) {
    /**
     * These are copied from the Builder in init and the Builder itself is not kept, so setter
     * calls made after a dialog is built do not reach that dialog.
     */
    private val context: Context
    private val consentManager: ConsentManager
    private val onConsentStoredListener: ConsentManager.OnConsentStoredListener?
    private val container: Int

    /**
     * The seven resolved colors start at 0 and are each assigned once in init. show() reads them
     * only to build the palette strings.
     */
    private var backgroundColor: Int = 0
    private var textColor: Int = 0
    private var accentColor: Int = 0
    private var positiveColor: Int = 0
    private var negativeColor: Int = 0
    private var positiveTextColor: Int = 0
    private var negativeTextColor: Int = 0
    /**
     * This set belongs to one dialog and is passed to every resolvePaletteColor call in init.
     * show() skips any palette entry whose current string is in the set.
     */
    private val invalidPaletteValues = mutableSetOf<String?>()

    /**
     * Colors are nullable so that an unset one (null) can fall back to the palette. Setters return
     * the Builder for chaining and may be called in any order or more than once, and the last call
     * wins.
     */
    class Builder internal constructor(
        val context: Context,
        val consentManager: ConsentManager
    ) {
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
        internal var container: Int = android.R.id.content
            private set

        // Stays null unless set. show() then passes no listener to the UI manager.
        internal var onConsentStoredListener: ConsentManager.OnConsentStoredListener? = null
            private set


        fun setBackgroundColor(@ColorInt color: Int): Builder {
            backgroundColor = color
            return this
        }

        fun setTextColor(@ColorInt color: Int): Builder {
            textColor = color
            return this
        }

        fun setAccentColor(@ColorInt color: Int): Builder {
            accentColor = color
            return this
        }

        fun setPositiveColor(@ColorInt color: Int): Builder {
            positiveColor = color
            return this
        }

        fun setNegativeColor(@ColorInt color: Int): Builder {
            negativeColor = color
            return this
        }

        fun setPositiveTextColor(@ColorInt color: Int): Builder {
            positiveTextColor = color
            return this
        }

        fun setNegativeTextColor(@ColorInt color: Int): Builder {
            negativeTextColor = color
            return this
        }

        /**
         * @param id The container in which to render the panel.  Defaults to
         * [android.R.id.content]
         * @return the Builder for chaining
         */
        fun setContainerId(
            @IdRes id: Int
        ): Builder {
            container = id
            return this
        }

        fun setOnConsentStoredListener(listener: ConsentManager.OnConsentStoredListener): Builder {
            onConsentStoredListener = listener
            return this
        }

        @Deprecated(
            "This method has no effect. The policy link is now managed through the Dorrotro dashboard configuration.",
            level = DeprecationLevel.WARNING
        )
        fun setDataStoragePolicyLink(link: String): Builder {
            // This method is deprecated and has no effect.
            return this
        }

        // Each show method constructs a new dialog, so the palette is re-read at that moment,
        // including any strings an earlier show() wrote into it.
        fun showAsDialog(fragmentManager: FragmentManager) {
            StoragePreferenceDialog(this).show(
                fragmentManager,
                DisplayMode.DIALOG,
            )
        }

        fun showAsFragment(fragmentManager: FragmentManager) {
            StoragePreferenceDialog(this).show(
                fragmentManager,
                DisplayMode.FRAGMENT,
            )
        }

        fun showAsBottomSheet(fragmentManager: FragmentManager) {
            StoragePreferenceDialog(this).show(
                fragmentManager,
                DisplayMode.BOTTOM_SHEET,
            )
        }
    }

    /**
     * The palette is read here rather than in show(), so the colors are fixed when the dialog is
     * constructed.
     */
    init {
        this.context = builder.context
        this.consentManager = builder.consentManager
        this.container = builder.container
        this.onConsentStoredListener = builder.onConsentStoredListener

        // Builder colors are used as given; only palette strings are parsed, each on its own, so an
        // invalid one leaves only its color at 0 and its palette entry as it was.
        this.backgroundColor = resolvePaletteColor(
            builder.backgroundColor, consentManager.config.palette.dialogBackgroundColor, invalidPaletteValues
        )
        this.textColor = resolvePaletteColor(
            builder.textColor, consentManager.config.palette.dialogForegroundColor, invalidPaletteValues
        )
        this.accentColor = resolvePaletteColor(
            builder.accentColor, consentManager.config.palette.linkColor, invalidPaletteValues
        )
        this.positiveColor = resolvePaletteColor(
            builder.positiveColor, consentManager.config.palette.buttonBackgroundColor, invalidPaletteValues
        )
        this.negativeColor = resolvePaletteColor(
            builder.negativeColor, consentManager.config.palette.buttonDenyBackgroundColor, invalidPaletteValues
        )
        this.positiveTextColor = resolvePaletteColor(
            builder.positiveTextColor, consentManager.config.palette.buttonForegroundColor, invalidPaletteValues
        )
        this.negativeTextColor = resolvePaletteColor(
            builder.negativeTextColor, consentManager.config.palette.buttonDenyForegroundColor, invalidPaletteValues
        )
    }

    /**
     * This can also be called directly with any DisplayMode. Calling it again writes the same hex
     * strings into the palette again.
     */
    fun show(fragmentManager: FragmentManager, displayMode: DisplayMode) {
        // The container and listener are applied to the manager before showCategoriesUi runs, so
        // the UI is rendered with them.
        val dorrotroUi = DorrotroUiManager.getInstance(
            context,
            fragmentManager,
            consentManager
        )
        dorrotroUi.setContainerId(container)
        onConsentStoredListener?.let {
            dorrotroUi.setOnConsentStoredListener(it)
        }

        val dynamicPalette = consentManager.config.palette
        // Masking drops alpha so the palette keeps six-digit RGB: 0x80FF0000 becomes "#FF0000". An
        // invalid palette string is left as it was.
        if (dynamicPalette.dialogBackgroundColor !in invalidPaletteValues) dynamicPalette.dialogBackgroundColor =
            String.format("#%06X", 0xFFFFFF and backgroundColor)
        // Each check compares the palette's current string with the set. An entry that was changed
        // elsewhere between construction and show() to a value not in the set is overwritten as
        // well.
        if (dynamicPalette.dialogForegroundColor !in invalidPaletteValues) dynamicPalette.dialogForegroundColor =
            String.format("#%06X", 0xFFFFFF and textColor)
        if (dynamicPalette.linkColor !in invalidPaletteValues) dynamicPalette.linkColor =
            String.format("#%06X", 0xFFFFFF and accentColor)
        if (dynamicPalette.buttonBackgroundColor !in invalidPaletteValues) dynamicPalette.buttonBackgroundColor =
            String.format("#%06X", 0xFFFFFF and positiveColor)
        if (dynamicPalette.buttonDenyBackgroundColor !in invalidPaletteValues) dynamicPalette.buttonDenyBackgroundColor =
            String.format("#%06X", 0xFFFFFF and negativeColor)
        if (dynamicPalette.buttonForegroundColor !in invalidPaletteValues) dynamicPalette.buttonForegroundColor =
            String.format("#%06X", 0xFFFFFF and positiveTextColor)
        if (dynamicPalette.buttonDenyForegroundColor !in invalidPaletteValues) dynamicPalette.buttonDenyForegroundColor =
            String.format("#%06X", 0xFFFFFF and negativeTextColor)

        // This runs last, after all the palette writes, so anything that reads config.palette
        // while the UI is displayed sees the written strings.
        dorrotroUi.showCategoriesUi(displayMode)
    }
}
