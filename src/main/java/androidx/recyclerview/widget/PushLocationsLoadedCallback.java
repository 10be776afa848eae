/*
 * BSFirebaseMessagingService's continuation once the device and favorite locations are loaded: it matches the
 * push's location uuids against them and posts the notification.
 */
package androidx.recyclerview.widget;

import android.content.Intent;

import com.bradanor.mobilemet.services.BSFirebaseMessagingService;

public final class PushLocationsLoadedCallback {
    public final BSFirebaseMessagingService service;
    public final String locations;
    public final String message;
    public final Intent intent;

    public PushLocationsLoadedCallback(BSFirebaseMessagingService service, String locations, String message, Intent intent) {
        this.service = service;
        this.locations = locations;
        this.message = message;
        this.intent = intent;
    }

    public void onSuccess() {
        BSFirebaseMessagingService.showNotificationForLocations(service, locations, message, intent);
    }
}
