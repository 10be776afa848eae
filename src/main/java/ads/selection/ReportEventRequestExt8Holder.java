/*
 * Keeps one static ReportEventRequest Ext8Impl companion, built with a null argument at class
 * initialization.
 */
package ads.selection;

import androidx.privacysandbox.ads.adservices.adselection.ReportEventRequest$Ext8Impl$Companion;

public abstract class ReportEventRequestExt8Holder {

    public static final ReportEventRequest$Ext8Impl$Companion ext8Companion =
            new ReportEventRequest$Ext8Impl$Companion(null);
}
