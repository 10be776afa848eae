/*
 * Static helper that builds a platform ReportImpressionRequest from an ad selection id together
 * with its AdSelectionConfig; the second method, noOp, does nothing.
 */
package ads.selection;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.ReportImpressionRequest;

public abstract class ReportImpressionConfigFactory {

    public static ReportImpressionRequest create(long adSelectionId, AdSelectionConfig adSelectionConfig) {
        return new ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    public static void noOp() {}
}
