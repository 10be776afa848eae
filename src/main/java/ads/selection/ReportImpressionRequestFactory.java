/*
 * Builds a platform ReportImpressionRequest from an ad selection id alone, with no
 * AdSelectionConfig.
 */
package ads.selection;

import android.adservices.adselection.ReportImpressionRequest;

public abstract class ReportImpressionRequestFactory {

    public static ReportImpressionRequest create(long adSelectionId) {
        return new ReportImpressionRequest(adSelectionId);
    }
}
