/*
 * Drives a constraint attribute from an oscillator. setCustom must supply the ConstraintAttribute
 * before setProperty runs. Each setProperty writes the oscillator value at f into a reused
 * one-element array and passes that array to CustomSupport.setInterpolatedValue.
 */
package motion.view;

import android.view.View;

import androidx.constraintlayout.motion.utils.CustomSupport;
import androidx.constraintlayout.motion.utils.ViewOscillator;
import androidx.constraintlayout.widget.ConstraintAttribute;

public final class CustomAttributeOscillator extends ViewOscillator {

    public ConstraintAttribute attribute;
    public final float[] values = new float[1];

    @Override
    public final void setCustom(Object obj) {
        attribute = (ConstraintAttribute) obj;
    }

    @Override
    public final void setProperty(View view, float f) {
        values[0] = get(f);
        CustomSupport.setInterpolatedValue(attribute, view, values);
    }
}
