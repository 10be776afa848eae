/*
 * Handles a tap in the content submission popup by either starting the camera or opening the media
 * picker, based on the action fixed at construction. For a photo, it asks the popup for a new
 * image file and passes a FileProvider content URI for that file as the capture output. It then
 * starts the camera with request code 101, so the result returns to the popup under that code. If
 * the popup reports that capture is not possible, it calls onCaptureUnavailable instead.
 */
package media;

import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bradanor.mobilemet.dialogs.SubmitContentPopup;
import com.bradanor.mobilemet.utils.images.ImagePickerUtilsKt;

import java.io.File;
import java.io.IOException;

public final class CaptureClickListener implements View.OnClickListener {
    // 0 takes a photo with the camera app, any other value picks existing media
    public final int action;
    public final SubmitContentPopup popup;

    public CaptureClickListener(SubmitContentPopup popup, int action) {
        this.action = action;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        SubmitContentPopup popup = this.popup;

        switch (action) {
            case 0:
                if (popup.canCapturePhoto()) {
                    // start the camera app
                    try {
                        // create the Intent
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        // attach the output image file
                        File imageFile = popup.createImageFile();
                        // The authority string must match a FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(popup.getApplicationContext(),
                                                                                                       "com.bradanor.mobilemet.provider",
                                                                                                       imageFile));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // start the Intent
                        popup.startActivityForResult(takePictureIntent, 101);
                    }
                    catch (IOException ex) {
                        // The IOException here can only come from createImageFile. It is logged
                        // and shown to the user as a toast, and the camera is not started.
                        Log.e("WeatherApp:UGC", "Failed to start camera app", ex);
                        Toast.makeText(popup, "Failed to start camera app!", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    popup.onCaptureUnavailable();
                }
                return;
            // Every action value other than 0 launches the popup's media picker with the request
            // built by getMediaRequest.
            default:
                // pick existing media
                popup.mediaPickerLauncher.launch(ImagePickerUtilsKt.getMediaRequest());
                return;
        }
    }
}
