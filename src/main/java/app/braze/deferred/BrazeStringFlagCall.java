/*
 * Carries a string and a boolean to one of three two-argument calls, passing both unchanged: mode
 * 0 reaches BrazeNotificationUtils, mode 1 Braze.H0, and any other mode Braze.v1.
 */
package app.braze.deferred;

import com.braze.Braze;
import com.braze.push.BrazeNotificationUtils;

import kotlin.jvm.functions.Function0;

public final class BrazeStringFlagCall implements Function0 {
    public final boolean flag;
    public final int mode;
    public final String value;

    /**
     * Argument order differs from the single-string variant: mode first, then the string, then the
     * flag.
     */
    public BrazeStringFlagCall(int mode, String value, boolean flag) {
        super();
        this.mode = mode;
        this.value = value;
        this.flag = flag;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(mode) {
            case 0:

                return BrazeNotificationUtils.n(this.value, this.flag);

            case 1:

                return Braze.H0(this.value, this.flag);

            default:

                return Braze.v1(this.value, this.flag);

        }
    }
}
