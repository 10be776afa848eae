/*
 * Applies one stored notification subscription type to a user supplied at invoke time. The kind
 * sends the pair to one of four handlers: two on the user JavaScript interface, the email
 * subscription step and the push subscription step.
 */
package feed.callbacks;

import com.braze.BrazeUser;
import com.braze.enums.NotificationSubscriptionType;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.brazeactions.steps.SetEmailSubscriptionStep;
import com.braze.ui.actions.brazeactions.steps.SetPushNotificationSubscriptionStep;

import kotlin.jvm.functions.Function1;

public final class SubscriptionTypeUpdater implements Function1 {
    public final int kind;
    public final NotificationSubscriptionType type;

    public SubscriptionTypeUpdater(NotificationSubscriptionType notificationSubscriptionType, int i) {
        this.kind = i;
        this.type = notificationSubscriptionType;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds other than 0, 1 and 2 all fall through to the push subscription step, so an
        // unknown kind is routed there rather than rejected.
        switch (kind) {
            case 0:
                return UserJavascriptInterfaceBase.s(this.type, (BrazeUser) obj);
            case 1:
                return UserJavascriptInterfaceBase.m(this.type, (BrazeUser) obj);
            case 2:
                return SetEmailSubscriptionStep.a(this.type, (BrazeUser) obj);
            default:
                return SetPushNotificationSubscriptionStep.b(this.type, (BrazeUser) obj);
        }
    }
}
