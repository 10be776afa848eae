/*
 * Holds a NotificationSubscriptionType and, when invoked, hands it to one of two static BrazeUser
 * methods picked by mode, returning that method's result.
 */
package app.braze2;

import com.braze.BrazeUser;
import com.braze.enums.NotificationSubscriptionType;

import kotlin.jvm.functions.Function0;

public final class BrazeSubscriptionTypeCall implements Function0 {

  public final NotificationSubscriptionType type;
  public final int mode;

  public BrazeSubscriptionTypeCall(NotificationSubscriptionType type, int mode) {
    this.mode = mode;
    this.type = type;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return BrazeUser.F(this.type);
      // Every mode except 0 reaches this call.
      default:
        return BrazeUser.D(this.type);
    }
  }
}
