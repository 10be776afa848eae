/*
 * Function0 that defers a call on BrazeInternalLocationApi with one captured Location and returns
 * the call's result. Mode 0 calls c, mode 1 calls b, and any other value calls i.
 */
package braze.callbacks;

import android.location.Location;

import com.braze.location.BrazeInternalLocationApi;

import kotlin.jvm.functions.Function0;

public final class LocationApiInvoker implements Function0 {

    public final Location location;
    public final int mode;

    public LocationApiInvoker(final Location location, final int mode) {

        super();

        this.mode = mode;
        this.location = location;

    }

    @Override
    public final Object invoke() {

        switch (this.mode) {
            case 0:
                return BrazeInternalLocationApi.c(this.location);
            case 1:
                return BrazeInternalLocationApi.b(this.location);
            default:
                return BrazeInternalLocationApi.i(this.location);
        }

    }

}
