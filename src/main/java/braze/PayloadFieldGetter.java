/*
 * Defers a lookup in a notification's extras Bundle: invoke passes the stored extras and key to
 * one of eight BrazeNotificationPayload.Companion methods, chosen by kind. The Bundle reference is
 * kept, so the lookup sees its contents at call time, not at construction.
 */
package braze;

import android.os.Bundle;

import com.braze.models.push.BrazeNotificationPayload;

import kotlin.jvm.functions.Function0;

public final class PayloadFieldGetter implements Function0 {
    public final String key;
    public final Bundle extras;
    public final int kind;

    /**
     * The parameter order is kind, bundle, key, unlike the field order.
     */
    public PayloadFieldGetter(int kind, Bundle bundle, String str) {
        this.kind = kind;
        this.key = str;
        this.extras = bundle;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        switch (kind) {
            case 0: {
                String str = key;
                return BrazeNotificationPayload.Companion.g(extras, str);
            }
            case 1: {
                String str = key;
                return BrazeNotificationPayload.Companion.j(extras, str);
            }
            case 2: {
                String str = key;
                return BrazeNotificationPayload.Companion.c(extras, str);
            }
            case 3: {
                String str = key;
                return BrazeNotificationPayload.Companion.d(extras, str);
            }
            case 4: {
                String str = key;
                return BrazeNotificationPayload.Companion.f(extras, str);
            }
            case 5: {
                String str = key;
                return BrazeNotificationPayload.Companion.i(extras, str);
            }
            case 6: {
                String str = key;
                return BrazeNotificationPayload.Companion.a(extras, str);
            }
            // Kinds 0 through 6 each have their own case; every other value, including negatives,
            // reaches this branch.
            default: {
                String str = key;
                return BrazeNotificationPayload.Companion.b(extras, str);
            }
        }
    }
}
