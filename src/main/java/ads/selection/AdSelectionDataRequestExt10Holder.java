/*
 * Keeps one static GetAdSelectionDataRequest Ext10Impl companion, built with a null argument when
 * the class first initializes.
 */
package ads.selection;

import androidx.privacysandbox.ads.adservices.adselection.GetAdSelectionDataRequest$Ext10Impl$Companion;

public abstract class AdSelectionDataRequestExt10Holder {

    public static final GetAdSelectionDataRequest$Ext10Impl$Companion ext10Companion =
            new GetAdSelectionDataRequest$Ext10Impl$Companion(null);
}
