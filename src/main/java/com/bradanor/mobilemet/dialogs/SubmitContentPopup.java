/*
 * The user-content page (tab std-ugc), shown as a popup activity (layout ugc_options): the UGC
 * page's info text and two buttons, one taking a new photo with the camera app and one picking an
 * existing picture with the system photo picker (both through media.CaptureClickListener). The
 * chosen picture is handed to UserContentSubmissionActivity as a share (ACTION_SEND with the
 * picture in EXTRA_STREAM), where the sender fills in the form, and the popup closes. A new photo
 * is written to the app's pictures folder and announced to the media scanner.
 */
package com.bradanor.mobilemet.dialogs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.Util;
import com.bradanor.mobilemet.activities.UserContentSubmissionActivity;
import com.bradanor.mobilemet.databinding.UgcOptionsBinding;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.application.controllers.TabController;
import com.bradanor.mobilemet.modules.config.models.pages.UGCPageModel;
import com.sybemex.forecastsdk.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import media.CaptureClickListener;
import media.ScanCompletedListener;

public class SubmitContentPopup extends AppCompatActivity {

    private static final String TAG = "BaronWx:SubmitContent";

    /**
     * The request code CaptureClickListener starts the camera app with.
     */
    public static final int REQUEST_TAKE_PHOTO = 101;

    /**
     * The file the camera app writes the new photo to; set by createImageFile.
     */
    public String currentPhotoPath;

    /**
     * The system photo picker; a picked picture goes to the submission form, and backing out of
     * the picker leaves the popup open.
     */
    public final ActivityResultLauncher<PickVisualMediaRequest> mediaPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                if (uri != null) {
                    submitPicture(uri);
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }

        UgcOptionsBinding binding = UgcOptionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.submitContent);

        // The same info text as the submission form; without one the view is removed.
        UGCPageModel model = (UGCPageModel) SybeMexApplication.getInstance().config.getPageByType(TabController.TabType.STD_UGC);
        if (model != null && model.info != null && !model.info.isEmpty()) {
            binding.infoText.setText(model.info);
        } else {
            binding.infoText.setVisibility(View.GONE);
        }

        binding.takePicture.setOnClickListener(new CaptureClickListener(this, 0));
        binding.sendPicture.setOnClickListener(new CaptureClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        Util.logPageView(getApplicationContext(), this);
    }

    /**
     * The camera app may end this activity while it runs, so the photo's path is kept across
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    /**
     * True when the device has a camera to take the photo with.
     */
    public boolean canCapturePhoto() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * Creates an empty, uniquely named JPEG file in the app's pictures folder for the camera app
     * to write to, and remembers its path.
     */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public void onCaptureUnavailable() {
        Toast.makeText(this, "No camera available", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_TAKE_PHOTO || currentPhotoPath == null) {
            return;
        }
        File photo = new File(currentPhotoPath);
        if (resultCode == RESULT_OK) {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{photo.getAbsolutePath()}, null, new ScanCompletedListener());
            submitPicture(Uri.fromFile(photo));
        } else {
            // Cancelled: the camera app left the file empty.
            Logger.dLog(TAG, "Photo capture cancelled", getApplicationContext());
            photo.delete();
            currentPhotoPath = null;
        }
    }

    /**
     * Opens the submission form on the picture as a share would, passing on the read access the
     * picker gave this activity, and closes the popup.
     */
    public void submitPicture(Uri uri) {
        Intent intent = new Intent(this, UserContentSubmissionActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
    }
}
