/*
 * Single-line transformation that upper-cases the base class's result using the stored locale.
 */
package ui.pager;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class UpperCaseTransformationMethod extends SingleLineTransformationMethod {
    public Locale locale;

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        CharSequence transformed = super.getTransformation(source, view);
        if (transformed != null) {
            // Converting to String drops any spans; locale must be set first, since toUpperCase
            // with a null Locale throws NullPointerException.
            return transformed.toString().toUpperCase(locale);
        }
        return null;
    }
}
