/*
 * One location as the map shows it: the location model plus the flags BSMapLocationController
 * keeps for it (the active location, the selected one, a temporary pin's, the device's current
 * location). The pin controllers key their pins by getID().
 */
package com.sybemex.forecastsdk.ui.maps;

import com.sybemex.forecastsdk.models.BSLocationModel;

public class BSMapLocation {
    public BSLocationModel location;
    public boolean isActive = false;
    public boolean isSelected = false;
    public boolean isTemporary = false;
    public boolean isCurrent = false;

    public BSMapLocation(BSLocationModel location) {
        this.location = location;
    }

    public String getID() {
        return location.getUuid();
    }
}
