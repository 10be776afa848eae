/*
 * Keeps one static ReportImpressionRequest Ext10Impl companion, built with a null argument at
 * class initialization.
 */
package ads.selection;

import androidx.privacysandbox.ads.adservices.adselection.ReportImpressionRequest$Ext10Impl$Companion;

public abstract class ReportImpressionRequestExt10Holder {

    public static final ReportImpressionRequest$Ext10Impl$Companion ext10Companion =
            new ReportImpressionRequest$Ext10Impl$Companion(null);
}
