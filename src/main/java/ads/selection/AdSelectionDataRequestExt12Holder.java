/*
 * Keeps one static GetAdSelectionDataRequest Ext12Impl companion, built with a null argument when
 * the class first initializes.
 */
package ads.selection;

import androidx.privacysandbox.ads.adservices.adselection.GetAdSelectionDataRequest$Ext12Impl$Companion;

public abstract class AdSelectionDataRequestExt12Holder {

    public static final GetAdSelectionDataRequest$Ext12Impl$Companion ext12Companion =
            new GetAdSelectionDataRequest$Ext12Impl$Companion(null);
}
