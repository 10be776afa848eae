/*
 * Keeps one static ReportEventRequest Ext10Impl companion, built with a null argument when the
 * class first initializes.
 */
package ads.selection;

import androidx.privacysandbox.ads.adservices.adselection.ReportEventRequest$Ext10Impl$Companion;

public abstract class ReportEventRequestExt10Holder {

    public static final ReportEventRequest$Ext10Impl$Companion ext10Companion =
            new ReportEventRequest$Ext10Impl$Companion(null);
}
