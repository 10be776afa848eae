/*
 * Keeps a group of radio buttons mutually exclusive by hand. When this listener's own button
 * becomes checked, it stores a scheme value on the activity and unchecks the three other buttons
 * passed in. Unchecking fires their listeners with isChecked false, and those listeners do
 * nothing, so the calls never loop.
 */
package app.widget;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.bradanor.mobilemet.activities.widgets.WidgetConfigActivity;

public final class ColorSchemeRadioListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * This is a button position, not the stored value: positions 0 and 1 store 0 and 1, position 2
     * stores 3, and any other position stores 4, so no position stores 2.
     */
    public final int colorScheme;
    public final WidgetConfigActivity activity;
    /**
     * These must be the three buttons other than this one; passing its own button would uncheck it
     * straight away.
     */
    public final RadioButton firstButton;
    public final RadioButton secondButton;
    public final RadioButton thirdButton;

    public ColorSchemeRadioListener(WidgetConfigActivity activity, RadioButton firstButton, RadioButton secondButton, RadioButton thirdButton, int colorScheme) {
        this.colorScheme = colorScheme;
        this.activity = activity;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (colorScheme) {
            case 0:
                if (isChecked) {
                    activity.colorScheme = 0;
                    firstButton.setChecked(false);
                    secondButton.setChecked(false);
                    thirdButton.setChecked(false);
                    break;
                } else {
                    break;
                }
            case 1:
                if (isChecked) {
                    activity.colorScheme = 1;
                    firstButton.setChecked(false);
                    secondButton.setChecked(false);
                    thirdButton.setChecked(false);
                    break;
                } else {
                    break;
                }
            case 2:
                if (isChecked) {
                    activity.colorScheme = 3;
                    firstButton.setChecked(false);
                    secondButton.setChecked(false);
                    thirdButton.setChecked(false);
                    break;
                } else {
                    break;
                }
            default:
                if (isChecked) {
                    activity.colorScheme = 4;
                    firstButton.setChecked(false);
                    secondButton.setChecked(false);
                    thirdButton.setChecked(false);
                    break;
                } else {
                    break;
                }
        }
    }
}
