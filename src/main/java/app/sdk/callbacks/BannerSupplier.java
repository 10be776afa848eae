/*
 * Wraps a banner and a selector in a no-argument Kotlin function, so a call to one of h_2's banner
 * helpers can be passed around and made later; invoke returns whatever that helper returns.
 */
package app.sdk.callbacks;

import com.braze.models.Banner;

import kotlin.jvm.functions.Function0;

// Calls one of four static helpers with the held banner; kind picks the helper.

public final class BannerSupplier implements Function0 {
    /**
     * 0, 1 and 2 pick a, b and c; every other value picks d.
     */
    public final int kind;
    public final Banner banner;

    public BannerSupplier(Banner banner, int kind) {
        this.kind = kind;
        this.banner = banner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.managers.h_2.a(banner);
            case 1:
                return com.braze.managers.h_2.b(banner);
            case 2:
                return com.braze.managers.h_2.c(banner);
            default:
                return com.braze.managers.h_2.d(banner);
        }
    }
}
