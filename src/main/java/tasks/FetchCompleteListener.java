/*
 * Completion listener picked by mode. Mode 11 handles the end of RCValues' remote config fetch:
 * a successful fetch is activated and the latest app version number is read from it. In every
 * case the startup completion handler is then told that the cloud values are done, so a failed
 * fetch lets startup go on with the defaults loaded before the fetch.
 */
package tasks;

import androidx.annotation.NonNull;

import com.bradanor.mobilemet.utils.RCValues;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FetchCompleteListener implements OnCompleteListener<Void> {
    public final Object target;
    public final Object handler;
    public final int mode;

    /**
     * Mode 11: target is the RCValues instance and handler its RCLoadingCompletionHandler.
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
}
