/*
 * Applies a spline value as a view's progress. A MotionLayout gets setProgress directly. Any other
 * view is driven through a public setProgress(float) found by reflection.
 */
package motion.view;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.motion.utils.ViewSpline;
import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewProgressSpline extends ViewSpline {

    /**
     * Set once any view lacks setProgress(float). After that, every later call on a
     * non-MotionLayout view returns at once, even for a different view class.
     */
    public boolean reflectionFailed;

    @Override
    public final void setProperty(View view, float f) {
        Method method;

        if (view instanceof MotionLayout) {
            ((MotionLayout) view).setProgress(get(f));
            return;
        }
        if (reflectionFailed) {
            return;
        }
        try {
            method = view.getClass().getMethod("setProgress", Float.TYPE);
        } catch (NoSuchMethodException noSuchMethodException) {
            reflectionFailed = true;
            method = null;
        }
        // A method that was found is looked up again on every call. Access and invocation errors
        // are logged, not thrown, so the animation keeps running.
        if (method != null) {
            try {
                method.invoke(view, get(f));
            } catch (IllegalAccessException illegalAccessException) {
                Log.e("ViewSpline", "unable to setProgress", illegalAccessException);
            } catch (InvocationTargetException invocationTargetException) {
                Log.e("ViewSpline", "unable to setProgress", invocationTargetException);
            }
        }
    }
}
