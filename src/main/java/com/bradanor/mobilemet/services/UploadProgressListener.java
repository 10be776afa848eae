/*
 * Updates an upload's progress notification, id 101, in twenty steps, posting only when the step
 * changes.
 */
package com.bradanor.mobilemet.services;

import androidx.core.app.NotificationCompat;

import com.bradanor.webapi.BaronWebConnector;

public final class UploadProgressListener implements BaronWebConnector.ProgressListener {
    public final ImageUploadService service;
    public final NotificationCompat.Builder builder;
    public int lastPercent;

    public UploadProgressListener(ImageUploadService service, NotificationCompat.Builder builder) {
        this.service = service;
        this.builder = builder;
        // Starting at -1 makes the first callback always post.
        this.lastPercent = -1;
    }

    @Override
    public final void onFileUploadProgress(long current, long total) {
        // For example, current 512 of total 1024 gives step 10 of 20, which is halfway.
        int percent = (int) ((current * 20) / total);

        if (percent != lastPercent) {
            lastPercent = percent;
            service.mNotificationManager.notify(101, builder.setProgress(20, percent, false).build());
        }
    }
}
