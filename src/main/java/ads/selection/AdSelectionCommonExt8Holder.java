/*
 * Keeps one static AdSelectionManagerImplCommon Ext8Impl companion, built with a null argument
 * when the class first initializes.
 */
package ads.selection;

import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManagerImplCommon$Ext8Impl$Companion;

public abstract class AdSelectionCommonExt8Holder {

    public static final AdSelectionManagerImplCommon$Ext8Impl$Companion ext8Companion =
            new AdSelectionManagerImplCommon$Ext8Impl$Companion(null);
}
