/*
 * Keeps one static AdSelectionManagerImplCommon Ext10Impl companion, built with a null argument
 * when the class first initializes.
 */
package ads.selection;

import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManagerImplCommon$Ext10Impl$Companion;

public abstract class AdSelectionCommonExt10Holder {

    public static final AdSelectionManagerImplCommon$Ext10Impl$Companion ext10Companion =
            new AdSelectionManagerImplCommon$Ext10Impl$Companion(null);
}
