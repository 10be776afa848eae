/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): renders a map picture off screen. On start it loads
 * the style on the main thread (an empty style, told to the style listener, which may add layers), then delivers a
 * bitmap of the requested size with the plain map background; the style's layers are not drawn.
 */
package com.mapbox.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Snapshotter {
    private static final int BACKGROUND_COLOR = Color.rgb(0xDD, 0xE3, 0xE6);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapSnapshotOptions options;
    private SnapshotStyleListener styleListener;
    private CameraOptions camera;
    private String styleUri;

    public Snapshotter(@NonNull Context context, @NonNull MapSnapshotOptions options, @NonNull SnapshotOverlayOptions overlayOptions) {
        this.options = options;
    }

    public void setStyleListener(@Nullable SnapshotStyleListener styleListener) {
        this.styleListener = styleListener;
    }

    public void setCamera(@NonNull CameraOptions camera) {
        this.camera = camera;
    }

    public void setStyleUri(@NonNull String styleUri) {
        this.styleUri = styleUri;
    }

    /**
     * Takes the snapshot; the result callback gets the bitmap, or null and a message when no style was set.
     */
    public void start(@Nullable SnapshotOverlayCallback overlayCallback, @NonNull SnapshotResultCallback resultCallback) {
        handler.post(() -> {
            if (styleUri == null) {
                String message = "No style set for the snapshot";
                if (styleListener != null) {
                    styleListener.onDidFailLoadingStyle(message);
                }
                resultCallback.onSnapshotResult(null, message);
                return;
            }
            Style style = new Style(styleUri);
            if (styleListener != null) {
                styleListener.onDidFinishLoadingStyle(style);
                styleListener.onDidFullyLoadStyle(style);
            }
            int width = Math.max(1, Math.round(options.getSize().getWidth()));
            int height = Math.max(1, Math.round(options.getSize().getHeight()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(BACKGROUND_COLOR);
            if (overlayCallback != null) {
                overlayCallback.onSnapshotOverlay(new SnapshotOverlay(canvas));
            }
            resultCallback.onSnapshotResult(bitmap, null);
        });
    }
}
