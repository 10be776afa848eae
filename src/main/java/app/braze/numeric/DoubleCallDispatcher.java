/*
 * Stores one double and a selector. invoke passes the value to BannerJavascriptInterface.h when
 * the selector is 0, and to e for every other selector, returning that call's result.
 */
package app.braze.numeric;

import com.braze.ui.banners.jsinterface.BannerJavascriptInterface;

import kotlin.jvm.functions.Function0;

/** Runs one of two double-taking calls, picked by {@code id}. */
public final class DoubleCallDispatcher implements Function0 {
    public final double value;
    public final int id;

    @Override
    public final Object invoke() {
        double value = this.value;
        switch (id) {
            case 0:  return BannerJavascriptInterface.h(value);
            default: return BannerJavascriptInterface.e(value);
        }
    }

    public DoubleCallDispatcher(double d, int i) {
        this.id = i;
        this.value = d;
    }
}
