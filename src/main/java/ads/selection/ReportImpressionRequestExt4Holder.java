/*
 * Keeps one static ReportImpressionRequest Ext4Impl companion, built with a null argument at class
 * initialization.
 */
package ads.selection;

import androidx.privacysandbox.ads.adservices.adselection.ReportImpressionRequest$Ext4Impl$Companion;

public abstract class ReportImpressionRequestExt4Holder {

    public static final ReportImpressionRequest$Ext4Impl$Companion ext4Companion =
            new ReportImpressionRequest$Ext4Impl$Companion(null);
}
