/*
 * Function1 that captures a Context and a List. When called with its single argument, it forwards
 * all three to GooglePlayLocationUtils.I for mode 0 or to B for any other mode.
 */
package braze.callbacks;

import android.content.Context;

import com.braze.location.GooglePlayLocationUtils;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ContextVoidInvoker implements Function1 {

    public final Context context;
    public final List list;
    public final int mode;

    public ContextVoidInvoker(final Context context, final int mode, final List list) {

        super();

        this.mode = mode;
        this.context = context;
        this.list = list;

    }

    @Override
    public final Object invoke(final Object value) {

        switch (this.mode) {
            case 0: {
                // The argument is cast to Void, so only null passes; any other object throws a
                // ClassCastException.
                return GooglePlayLocationUtils.I(this.context, this.list, (Void) value);
            }
            default: {
                return GooglePlayLocationUtils.B(this.context, this.list, (Void) value);
            }
        }

    }

}
