/*
 * Time-cycle counterpart for setting progress. A MotionLayout gets setProgress with the sampled
 * value, and other views get it through a reflectively found setProgress(float). The return value
 * tells the caller whether to keep cycling.
 */
package motion.view;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.core.motion.utils.KeyCache;
import androidx.constraintlayout.motion.utils.ViewTimeCycle;
import androidx.constraintlayout.motion.widget.MotionLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewProgressTimeCycle extends ViewTimeCycle {

    public boolean reflectionFailed;

    @Override
    public final boolean setProperty(View view, float f, long j, KeyCache keyCache) {
        Method method;

        if (view instanceof MotionLayout) {
            ((MotionLayout) view).setProgress(get(f, j, view, keyCache));
            return mContinue;
        }
        // Once a lookup has failed, later calls return false so the caller can stop driving this
        // cycle; the MotionLayout path never does this.
        if (this.reflectionFailed) {
            return false;
        }
        try {
            method = view.getClass().getMethod("setProgress", Float.TYPE);
        } catch (NoSuchMethodException e) {
            this.reflectionFailed = true;
            method = null;
        }
        // The call on which the lookup fails still returns mContinue, and invoke errors are only
        // logged.
        if (method != null) {
            try {
                method.invoke(view, get(f, j, view, keyCache));
            } catch (IllegalAccessException e2) {
                Log.e("ViewTimeCycle", "unable to setProgress", e2);
            } catch (InvocationTargetException e3) {
                Log.e("ViewTimeCycle", "unable to setProgress", e3);
            }
        }
        return mContinue;
    }
}
