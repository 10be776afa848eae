/*
 * What the alerts inbox list reports to its host: the "delete after 7 days" setting, and the
 * alert a row action was used on, with the alert's index in the list.
 */
package com.sybemex.forecastsdk.ui.baronalerts;

import com.sybemex.forecastsdk.models.BSWeatherAlert;

public interface BSAlertCellAdapterListener {
    void changedDeleteSevenDays(boolean deleteAfter7Days);

    void selectedAlerts(BSWeatherAlert alert, int alertListIndex);

    void selectedDelete(BSWeatherAlert alert, int alertListIndex);

    void selectedMap(BSWeatherAlert alert, int alertListIndex);

    void selectedShare(BSWeatherAlert alert, int alertListIndex);
}
