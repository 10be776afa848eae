/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the answer to a geofencing consent change.
 */
package com.mapbox.common.geofencing;

import com.mapbox.bindgen.Expected;

public interface GeofencingUtilsUserConsentResponseCallback {
    void run(Expected expected);
}
