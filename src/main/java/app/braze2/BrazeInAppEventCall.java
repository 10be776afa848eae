/*
 * Defers passing an InAppMessageEvent to one of two static Braze methods until invoke(); mode 0
 * picks the first, any other value the second.
 */
package app.braze2;

import com.braze.Braze;
import com.braze.events.InAppMessageEvent;

import kotlin.jvm.functions.Function0;

public final class BrazeInAppEventCall implements Function0 {

  public final InAppMessageEvent event;
  public final int mode;

  public BrazeInAppEventCall(InAppMessageEvent event, int mode) {
    this.mode = mode;
    this.event = event;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.c0(this.event);
      default:
        return Braze.t1(this.event);
    }
  }
}
