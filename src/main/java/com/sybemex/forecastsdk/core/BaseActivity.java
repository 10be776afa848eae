/*
 * Base activity that shows modal progress and message dialogs and checks the GPSManager singleton
 * across the lifecycle. onCreate and onResume refresh the location permission status. onStart and
 * onResume end the whole process if the GPSManager instance is gone. setRunning and stopRunning
 * are called from onResume and onPause but do nothing here, and isRunning always returns true
 * here. A subclass that overrides them therefore decides when dialogs may be shown or dismissed.
 */
package com.sybemex.forecastsdk.core;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sybemex.forecastsdk.R;
import com.sybemex.forecastsdk.controllers.GPSManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * Holds the dialog from the latest showProgress call. It is null before any call and after
     * hideProgress runs while running.
     */
    protected AlertDialog progress;

    /**
     * Call this function to stop showing the progress bar.
     */
    public void hideProgress() {
        // When not running, nothing happens and progress keeps its reference, so a later call can
        // still dismiss the dialog.
        if (isRunning()) {
            if (progress != null) {
                progress.dismiss();
            }
            progress = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GPSManager.getInstance().refreshPermissionStatus();
    }

    /**
     * Pause Activity
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRunning();
    }

    /**
     * Resume Activity
     */
    @Override
    public void onResume() {
        super.onResume();

        // If the GPSManager singleton is gone, the activity finishes and the process exits. The
        // permission refresh below is not reached in that case.
        if (GPSManager.isInstanceNull()) {
            this.finish();
            System.exit(0);
        }

        GPSManager.getInstance().refreshPermissionStatus();
        setRunning();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (GPSManager.isInstanceNull()) {
            this.finish();
            System.exit(0);
        }
    }

    /**
     * Present an Error Alert Dialog with identifier as "Error" and the
     * supplied message.
     *
     * @param message The message for the alert Dialog
     */
    public void presentError(String message) {
        presentError("Error", message);
    }

    /**
     * Present an Error Alert Dialog with the supplied title and message.
     *
     * @param title   The title identifier for the alert Dialog
     * @param message The message for the alert Dialog
     */
    public void presentError(String title, String message) {
        // Calls made while a subclass reports not running show nothing and return silently.
        if (!isRunning()) {
            return;
        }

        new AlertDialog.Builder(this, R.style.AlertDialog).setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // the user clicked on OK
                })
                .show();
    }

    /**
     * Present a Success Alert Dialog with the identifier as "Success" and the
     * supplied message.
     *
     * @param message The message for the alert Dialog
     */
    public void presentSuccess(String message) {
        // Success messages reuse the error dialog path with a different title, so they also pass
        // through the isRunning check.
        presentError("Success", message);
    }

    /**
     * Present a Success Alert Dialog with the supplied title and message.
     *
     * @param title   The title identifier for the alert Dialog
     * @param message The message for the alert Dialog
     */
    public void presentSuccess(String title, String message) {
        presentError(title, message);
    }

    /**
     * Present an Error Alert Dialog from the supplied error object.
     *
     * @param error The Error object to use for the message in the dialog
     */
    public void presentError(Throwable error) {
        // Unlike the string overloads, this one skips the isRunning check and always builds the
        // dialog. The message is whatever getMessage returns.
        new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("Error")
                .setMessage(error.getMessage())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // the user clicked on OK
                })
                .show();
    }

    /**
     * A helper function to set the app state. Called from onResume.
     */
    public void setRunning() {
    }

    /**
     * Returns whether the activity is running.
     */
    public boolean isRunning() {
        return true;
    }

    /**
     * A helper function to save the current app state. Called from onPause.
     */
    public void stopRunning() {
    }

    /**
     * Call this function to show a spinning progress bar.
     */
    public void showProgress() {
        // The dialog is not cancelable, so back presses and outside touches leave it open; only
        // hideProgress closes it.
        if (progress != null) {
            progress.dismiss();
        }
        progress = new AlertDialog.Builder(this, R.style.AlertDialog).setTitle(getString(R.string.loading))
                .setCancelable(false)
                .setView(R.layout.progress_dialog)
                .create();
        progress.show();
    }
}
