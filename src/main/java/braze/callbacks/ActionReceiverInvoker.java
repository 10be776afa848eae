/*
 * Wraps one BrazeActionReceiver.ActionReceiver as a Kotlin Function0, so that a later invoke()
 * makes one of five static calls with it and returns that call's result.
 */
package braze.callbacks;

import com.braze.location.BrazeActionReceiver;

import kotlin.jvm.functions.Function0;

public final class ActionReceiverInvoker implements Function0 {

    public final BrazeActionReceiver.ActionReceiver receiver;
    /**
     * Fixed at construction: 0 through 3 pick a, e, d and f, and any other value, negatives
     * included, goes to b.
     */
    public final int mode;

    public ActionReceiverInvoker(final BrazeActionReceiver.ActionReceiver receiver, final int mode) {

        super();

        this.mode = mode;
        this.receiver = receiver;

    }

    @Override
    public final Object invoke() {

        // mode selects which call is made on the receiver
        switch (this.mode) {
            case 0:
                return BrazeActionReceiver.ActionReceiver.a(this.receiver);
            case 1:
                return BrazeActionReceiver.ActionReceiver.e(this.receiver);
            case 2:
                return BrazeActionReceiver.ActionReceiver.d(this.receiver);
            case 3:
                return BrazeActionReceiver.ActionReceiver.f(this.receiver);
            default:
                return BrazeActionReceiver.ActionReceiver.b(this.receiver);
        }

    }
}
