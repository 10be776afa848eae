/*
 * Writes a time-cycled value to one fixed View property, chosen by the type given at construction.
 * Each call returns the inherited mContinue flag, which tells the caller whether to keep
 * animating.
 */
package motion.view;

import android.view.View;

import androidx.constraintlayout.core.motion.utils.KeyCache;
import androidx.constraintlayout.motion.utils.ViewTimeCycle;

public final class ViewTimeCycleTransform extends ViewTimeCycle {

    /**
     * Selects the property: 0 alpha, 1 elevation, 2 rotation, 3 rotationX, 4 rotationY, 5 scaleX,
     * 6 scaleY, 7 translationX, 8 translationY. Any other value, including negatives, sets
     * translationZ.
     */
    public final int type;

    public ViewTimeCycleTransform(int type) {
        this.type = type;
    }

    @Override
    public final boolean setProperty(View view, float f, long j, KeyCache keyCache) {
        // Every branch samples get with the same position f, time j, view and cache, so only the
        // setter differs.
        switch (type) {
            case 0:
                view.setAlpha(get(f, j, view, keyCache));
                return mContinue;
            case 1:
                view.setElevation(get(f, j, view, keyCache));
                return mContinue;
            case 2:
                view.setRotation(get(f, j, view, keyCache));
                return mContinue;
            case 3:
                view.setRotationX(get(f, j, view, keyCache));
                return mContinue;
            case 4:
                view.setRotationY(get(f, j, view, keyCache));
                return mContinue;
            case 5:
                view.setScaleX(get(f, j, view, keyCache));
                return mContinue;
            case 6:
                view.setScaleY(get(f, j, view, keyCache));
                return mContinue;
            case 7:
                view.setTranslationX(get(f, j, view, keyCache));
                return mContinue;
            case 8:
                view.setTranslationY(get(f, j, view, keyCache));
                return mContinue;
            default:
                view.setTranslationZ(get(f, j, view, keyCache));
                return mContinue;
        }
    }
}
