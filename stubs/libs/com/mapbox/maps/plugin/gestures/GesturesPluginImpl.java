/*
 * Stand-in for the Mapbox Maps SDK (not served by the registry): the gestures plug-in of a MapView, built on the
 * mapbox-android-gestures detectors. A tap goes to the click listeners, a long press to the long click listeners,
 * a one-finger drag pans, a double tap zooms
 * in one level, a pinch zooms, a two-finger rotation turns the bearing and a two-finger vertical drag (shove) tilts
 * the pitch. Rotation, pitch and panning can be switched off.
 */
package com.mapbox.maps.plugin.gestures;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.android.gestures.ShoveGestureDetector;
import com.mapbox.android.gestures.StandardGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Point;
import com.mapbox.maps.CameraOptions;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.MapboxMap;
import com.mapbox.maps.ScreenCoordinate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GesturesPluginImpl implements GesturesPlugin {
    /**
     * Set when the camera padding changes. The stand-in's gestures always work around the padded centre read from
     * the camera at the time, so nothing has to be recomputed and the flag is only recorded.
     */
    public boolean x;

    /**
     * Pitch degrees per pixel of a shove.
     */
    private static final float PITCH_PER_PIXEL = 0.1f;

    private final MapboxMap mapboxMap;
    private final AndroidGesturesManager gesturesManager;
    private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new CopyOnWriteArrayList<>();
    private boolean rotateEnabled = true;
    private boolean pitchEnabled = true;
    private boolean scrollEnabled = true;

    public GesturesPluginImpl(@NonNull Context context, @NonNull MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
        this.gesturesManager = new AndroidGesturesManager(context);
        gesturesManager.setStandardGestureListener(new StandardGestureDetector.SimpleStandardOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return handleClick(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                handleLongClick(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return handleScroll(distanceX, distanceY);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zooms in one level straight away around the current centre, with no animation
                // and no zoom setting checked; the Mapbox SDK's double tap zooms in around the
                // tapped point.
                mapboxMap.setCamera(new CameraOptions.Builder().zoom(mapboxMap.getCameraState().getZoom() + 1.0).build());
                return true;
            }
        });
        gesturesManager.setStandardScaleGestureListener(new StandardScaleGestureDetector.StandardOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(StandardScaleGestureDetector detector) {
                return handleScaleBegin$plugin_gestures_release(detector);
            }

            @Override
            public boolean onScale(StandardScaleGestureDetector detector) {
                return handleScale$plugin_gestures_release(detector);
            }

            @Override
            public void onScaleEnd(StandardScaleGestureDetector detector, float velocityX, float velocityY) {
                handleScaleEnd$plugin_gestures_release(detector, velocityX, velocityY);
            }
        });
        gesturesManager.setRotateGestureListener(new RotateGestureDetector.OnRotateGestureListener() {
            @Override
            public boolean onRotateBegin(RotateGestureDetector detector) {
                return handleRotateBegin$plugin_gestures_release(detector);
            }

            @Override
            public boolean onRotate(RotateGestureDetector detector, float rotationDegreesSinceLast, float rotationDegreesSinceFirst) {
                return handleRotate$plugin_gestures_release(detector, rotationDegreesSinceLast);
            }

            @Override
            public void onRotateEnd(RotateGestureDetector detector, float velocityX, float velocityY, float angularVelocity) {
                handleRotateEnd$plugin_gestures_release(detector, velocityX, velocityY, angularVelocity);
            }
        });
        gesturesManager.setShoveGestureListener(new ShoveGestureDetector.OnShoveGestureListener() {
            @Override
            public boolean onShoveBegin(ShoveGestureDetector detector) {
                return handleShoveBegin$plugin_gestures_release(detector);
            }

            @Override
            public boolean onShove(ShoveGestureDetector detector, float deltaPixelsSinceLast, float deltaPixelsSinceStart) {
                return handleShove$plugin_gestures_release(detector, deltaPixelsSinceLast);
            }

            @Override
            public void onShoveEnd(ShoveGestureDetector detector, float velocityX, float velocityY) {
                handleShoveEnd$plugin_gestures_release(detector);
            }
        });
    }

    /**
     * Feeds a touch event of the map view to the detectors.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return gesturesManager.onTouchEvent(event);
    }

    @Override
    public void addOnMapClickListener(@NonNull OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    @Override
    public void removeOnMapClickListener(@NonNull OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    @Override
    public void addOnMapLongClickListener(@NonNull OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    @Override
    public void removeOnMapLongClickListener(@NonNull OnMapLongClickListener listener) {
        longClickListeners.remove(listener);
    }

    @Override
    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    @Override
    public void setPitchEnabled(boolean pitchEnabled) {
        this.pitchEnabled = pitchEnabled;
    }

    @Override
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    private boolean handleClick(MotionEvent event) {
        Point point = mapboxMap.coordinateForPixel(new ScreenCoordinate(event.getX(), event.getY()));
        for (OnMapClickListener listener : clickListeners) {
            if (listener.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }

    private void handleLongClick(MotionEvent event) {
        Point point = mapboxMap.coordinateForPixel(new ScreenCoordinate(event.getX(), event.getY()));
        for (OnMapLongClickListener listener : longClickListeners) {
            if (listener.onMapLongClick(point)) {
                return;
            }
        }
    }

    private boolean handleScroll(float distanceX, float distanceY) {
        if (!scrollEnabled) {
            return false;
        }
        ScreenCoordinate center = mapboxMap.pixelForCoordinate(mapboxMap.getCameraState().getCenter());
        Point moved = mapboxMap.coordinateForPixel(new ScreenCoordinate(center.getX() + distanceX, center.getY() + distanceY));
        mapboxMap.setCamera(new CameraOptions.Builder().center(moved).build());
        return true;
    }

    public boolean handleScaleBegin$plugin_gestures_release(StandardScaleGestureDetector detector) {
        return true;
    }

    /**
     * Zooms by the pinch: doubling the finger span zooms in one level.
     */
    public boolean handleScale$plugin_gestures_release(StandardScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        if (scaleFactor <= 0f) {
            return false;
        }
        // Only the zoom changes, so the camera centre stays where it was; the Mapbox SDK's pinch
        // keeps the point between the fingers under them while it zooms.
        double zoom = mapboxMap.getCameraState().getZoom() + Math.log(scaleFactor) / Math.log(2.0);
        mapboxMap.setCamera(new CameraOptions.Builder().zoom(zoom).build());
        return true;
    }

    public void handleScaleEnd$plugin_gestures_release(StandardScaleGestureDetector detector, float velocityX, float velocityY) {
    }

    public boolean handleRotateBegin$plugin_gestures_release(RotateGestureDetector detector) {
        return rotateEnabled;
    }

    /**
     * Turns the map with the fingers.
     */
    public boolean handleRotate$plugin_gestures_release(RotateGestureDetector detector, float rotationDegreesSinceLast) {
        if (!rotateEnabled) {
            return false;
        }
        CameraState state = mapboxMap.getCameraState();
        // The bearing turns about the camera centre alone; the Mapbox SDK turns the map about the
        // point between the fingers.
        mapboxMap.setCamera(new CameraOptions.Builder().bearing(state.getBearing() - rotationDegreesSinceLast).build());
        return true;
    }

    public void handleRotateEnd$plugin_gestures_release(RotateGestureDetector detector, float velocityX, float velocityY, float angularVelocity) {
    }

    public boolean handleShoveBegin$plugin_gestures_release(ShoveGestureDetector detector) {
        return pitchEnabled;
    }

    /**
     * Tilts the map: dragging two fingers up increases the pitch.
     */
    public boolean handleShove$plugin_gestures_release(ShoveGestureDetector detector, float deltaPixelsSinceLast) {
        if (!pitchEnabled) {
            return false;
        }
        CameraState state = mapboxMap.getCameraState();
        mapboxMap.setCamera(new CameraOptions.Builder().pitch(state.getPitch() - deltaPixelsSinceLast * PITCH_PER_PIXEL).build());
        return true;
    }

    public void handleShoveEnd$plugin_gestures_release(ShoveGestureDetector detector) {
    }
}
