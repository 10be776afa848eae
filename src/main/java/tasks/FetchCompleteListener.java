/*
 * Completion listener picked by mode. Mode 11 handles the end of RCValues' remote config fetch:
 * a successful fetch is activated and the latest app version number is read from it. In every
 * case the startup completion handler is then told that the cloud values are done, so a failed
 * fetch lets startup go on with the defaults loaded before the fetch. Mode 4 receives a map
 * widget's snapshot from the Mapbox snapshotter and hands it to the widget configuration
 * screen's finishing holder (DeviceLocationHolder mode 21).
 */
package tasks;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import callbacks.DeviceLocationHolder;

import com.bradanor.mobilemet.utils.RCValues;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mapbox.maps.SnapshotResultCallback;

public final class FetchCompleteListener implements OnCompleteListener<Void>, SnapshotResultCallback {
    public final Object target;
    public final Object handler;
    public final int mode;

    /**
     * Mode 11: target is the RCValues instance and handler its RCLoadingCompletionHandler. Mode 4:
     * target is the WidgetConfigActivity and handler its mode 21 DeviceLocationHolder.
     */
    public FetchCompleteListener(Object target, Object handler, int mode) {
        this.target = target;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        switch (mode) {
            case 11:
                RCValues values = (RCValues) target;
                RCValues.RCLoadingCompletionHandler completion = (RCValues.RCLoadingCompletionHandler) handler;
                if (task.isSuccessful()) {
                    // Activation is asynchronous, so the value is read once it has finished.
                    values.remoteConfig.activate().addOnCompleteListener(activated -> {
                        values.latestVersionNumber = values.remoteConfig.getString("latestVersionNumberAndroid");
                        completion.onComplete();
                    });
                } else {
                    completion.onComplete();
                }
                break;
        }
    }

    /**
     * Mode 4. A failed snapshot arrives as a null bitmap, which the holder takes as no snapshot:
     * the widget is still created, without a saved map image.
     */
    @Override
    public void onSnapshotResult(Bitmap bitmap, String errorMessage) {
        switch (mode) {
            case 4:
                ((DeviceLocationHolder) handler).onResult(bitmap);
                break;
        }
    }
}
