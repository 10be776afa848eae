/*
 * Uploads one image per intent as a foreground service. onHandleIntent creates the upload channel
 * where needed and shows a progress notification under id 101. It then hands the intent to
 * uploadImage, which gathers extras and coordinates and calls doUploadTransaction to POST the
 * file. The outcome appears as a success or failure notification under id 102, which outlives the
 * removal of 101. onCreate registers the location holder's device change listener with the device
 * manager, and onDestroy removes it again.
 */
package com.bradanor.mobilemet.services;

import callbacks.DeviceLocationHolder;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.location.Location;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bradanor.mobilemet.R;
import com.bradanor.mobilemet.modules.application.SybeMexApplication;
import com.bradanor.mobilemet.modules.home.fragments.DeviceChangeListener;
import com.bradanor.mobilemet.modules.intro.activities.LandingPageActivity;
import com.bradanor.webapi.BaronTextProducts;
import com.bradanor.webapi.BaronWebConnector;
import com.sybemex.forecastsdk.controllers.BSDeviceManager;
import com.sybemex.forecastsdk.models.BSDeviceLocationModel;
import com.sybemex.forecastsdk.utils.Logger;

import java.io.FileInputStream;
import java.io.IOException;

public class ImageUploadService extends IntentService {

    /**
     * These four fields are set in onCreate and read while intents are handled.
     */
    public SybeMexApplication application;
    private Handler optionsHandler = new Handler();
    public BSDeviceManager deviceManager;
    public BaronWebConnector webConnector;
    public DeviceLocationHolder locationHolder;

    public ImageUploadService() {
        super("ImageUploadService");
    }

    /**
     * Stays null until onHandleIntent fills it, so the two show methods can only run after that.
     */
    public NotificationManager mNotificationManager = null;

    /**
     * Content URIs ask the resolver, which may return null. File URIs use the lowercased
     * extension, so "/photos/Pic.JPG" looks up "jpg", falling back to "image/png" when there is no
     * dot or no known type. Any other scheme gets "image/jpeg".
     */
    public final String getMimeType(Uri uri) {
        String mimeType = null;
        String scheme = uri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            mimeType = getContentResolver().getType(uri);
        }
        else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            String path = uri.getPath().toLowerCase();
            String ext = null;
            int dot = path.lastIndexOf('.');
            if (dot != -1) {
                ext = path.substring(dot + 1);
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
            if (mimeType == null) {
                mimeType = "image/png";
            }
        }
        else {
            mimeType = "image/jpeg";
        }
        return mimeType;
    }

    public final void showFailureNotification() {
        Intent intent = new Intent(this, LandingPageActivity.class);
        intent.putExtra("requestedPopupMessage", R.string.uploadFailed);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setChannelId replaces the channel given to the builder. Request code 1 keeps this
        // PendingIntent apart from the success one, which uses 0.
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "channel-baron-imageUpload")
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Upload failed")
                .setChannelId(getString(R.string.app_name) + "image_upload_service_failure")
                .setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .setSmallIcon(android.R.drawable.ic_delete)
                .build();
        mNotificationManager.notify(102, notification);
    }

    public final void showSuccessNotification() {
        Intent intent = new Intent(this, LandingPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "channel-baron-imageUpload")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.uploadSuccess))
                .setChannelId(getString(R.string.app_name) + "image_upload_service_success")
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_cab_done_holo_dark)
                .build();
        // Success and failure share id 102, so a later result replaces an earlier one.
        mNotificationManager.notify(102, notification);
    }

    public final void uploadImage(Intent intent, NotificationCompat.Builder notificationBuilder) {
        BaseBundle extras = intent.getExtras();

        // The extras bundle and its uri are used without checks, so both must be present.
        Uri uri = (Uri) extras.get("uri");
        String name = extras.getString("name");
        String email = extras.getString("email");
        String desc = extras.getString("desc");
        String bucket = extras.getString("bucket");
        double lat = extras.getDouble("latitude");
        double lng = extras.getDouble("longitude");

        BaronTextProducts.UploadInfo uploadInfo = new BaronTextProducts.UploadInfo();
        uploadInfo.text = desc;
        uploadInfo.author = new BaronTextProducts.UploadInfo.Author(name, email);

        try {
            // Exactly 0 for both values, including absent extras, means no position was sent, so
            // the holder's location is used instead. If that is null too, the upload goes without
            // coordinates. Arrays are longitude first.
            if (lat == 0 && lng == 0) {
                Location location = locationHolder.getLocation();
                if (location != null) {
                    uploadInfo.coordinates = new double[]{location.getLongitude(), location.getLatitude()};
                } else {
                    Logger.eLog("BaronWx:ImgUpload", "Cannot get device location", getApplicationContext());
                }
            } else {
                uploadInfo.coordinates = new double[]{lng, lat};
            }
            // Success is shown whenever no exception escapes doUploadTransaction.
            doUploadTransaction(bucket, uploadInfo, uri, notificationBuilder);
            showSuccessNotification();
        } catch (IOException e) {
            Logger.eLog("BaronWx:ImgUpload", "Failed to upload picture", e, getApplicationContext());
            showFailureNotification();
        }
    }

    public void doUploadTransaction(String bucket, BaronTextProducts.UploadInfo uploadInfo, Uri uri, NotificationCompat.Builder notificationBuilder) throws IOException {
        // The same descriptor supplies the stream closed in finally and the stream handed to the
        // request.
        AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(uri, "r");
        FileInputStream stream = fd.createInputStream();

        BaronTextProducts.UploadResult uploadResult;
        try {
            // POSTs to "ugc/upload/" plus the bucket on the UGC server, with uploadInfo as
            // parameters and the type from getMimeType. The progress listener receives the
            // foreground notification's builder.
            String url = "ugc/upload/" + bucket;
            BaronWebConnector.Request request = new BaronWebConnector.Request(url);
            request.setServer(BaronWebConnector.TargetServer.UGC);
            request.setParams(uploadInfo);

            request.setContentType(getMimeType(uri));
            request.setStream(fd.createInputStream());

            request.setMethod(BaronWebConnector.Method.POST);
            request.setFailOnErrorCode(true);
            request.setProgressListener(new UploadProgressListener(this, notificationBuilder));
            uploadResult = webConnector.fetchJson(request, BaronTextProducts.UploadResult.class);

            try {
                Logger.iLog("BaronWx:ImgUpload", "Upload complete: " + uploadResult.object.content.original.url, getApplicationContext());
            }
            catch (NullPointerException e) {
                // The server response lacks the uploaded file's url
                throw new IOException("Invalid response from server");
            }
        } catch (BaronWebConnector.RequestFailedException e) {
            // An invalid access key is reset for the next upload; the failure goes on to the caller.
            if (e.invalidAccessKey()) {
                application.resetAccessKey(e.getAccessKey());
            }
            throw e;
        } finally {
            stream.close();
        }
    }

    /**
     * locationHolder starts from the valid, user-enabled device location. A listener is created
     * only if the holder has none, then registered with deviceManager.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        application = SybeMexApplication.getInstance();
        deviceManager = BSDeviceManager.getInstance();
        webConnector = application.getBaronWebConnector();
        BSDeviceLocationModel loc = deviceManager.getValidAndUserEnabledDeviceLocation();
        locationHolder = new DeviceLocationHolder(11, false);
        locationHolder.deviceLocation = loc;
        if (locationHolder.deviceChangeListener == null) {
            locationHolder.deviceChangeListener = new DeviceChangeListener(locationHolder, 1);
        }
        deviceManager.addDeviceChangeListener((DeviceChangeListener) locationHolder.deviceChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same guard as onCreate, so the cast and removal always get a listener object.
        if (locationHolder.deviceChangeListener == null) {
            locationHolder.deviceChangeListener = new DeviceChangeListener(locationHolder, 1);
        }
        deviceManager.removeDeviceChangeListener((DeviceChangeListener) locationHolder.deviceChangeListener);
    }

    /**
     * channelId names the channel created on Android O and later and is also used by the progress
     * notification; channelName is its visible name.
     */
    public final String channelId = "imageuploadchannelid";
    public final String channelName = "My Background Service";

    @Override
    public void onHandleIntent(Intent intent) {
        // Set up the notification's Channel ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Runs for every intent; creating a channel whose id already exists keeps the user's
            // changes to it.
            NotificationManager notificationManager =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // The user-visible name of the channel.
            CharSequence name = channelName;

            // The user-visible description of the channel.
            String description = "Submit Content";

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(ContextCompat.getColor(
                    getApplicationContext(), R.color.ledColor));
            notificationManager.createNotificationChannel(mChannel);
        }

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        Notification tempNotificationHolder = null;
        NotificationCompat.Builder notificationBuilder = null;
        // The builder is kept apart from the built notification so that uploadImage and the
        // progress listener can reuse it. setChannelId switches it to channelId, and setProgress
        // with true shows an indeterminate bar.
        tempNotificationHolder = (notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel-baron-imageUpload"))
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Uploading image")
                .setChannelId(channelId)
                .setSmallIcon(android.R.drawable.ic_menu_upload)
                .setProgress(20, 0, true)
                .build();
        // Android Q and later also receive the data-sync foreground service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(101, tempNotificationHolder, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(101, tempNotificationHolder);
        }

        // stopForeground(true) runs even when uploadImage throws, removing notification 101 but
        // leaving 102.
        try {
            uploadImage(intent, notificationBuilder);
        } finally {
            stopForeground(true);
        }
    }
}
