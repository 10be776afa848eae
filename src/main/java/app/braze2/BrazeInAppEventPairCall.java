/*
 * Pairs a Braze instance with an InAppMessageEvent and, when invoked, gives both to a static Braze
 * method selected by mode, returning its result.
 */
package app.braze2;

import com.braze.Braze;
import com.braze.events.InAppMessageEvent;

import kotlin.jvm.functions.Function0;

public final class BrazeInAppEventPairCall implements Function0 {

  public final Braze braze;
  public final InAppMessageEvent event;
  public final int mode;

  public BrazeInAppEventPairCall(Braze braze, InAppMessageEvent event, int mode) {
    this.mode = mode;
    this.braze = braze;
    this.event = event;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.q(this.braze, this.event);
      // Every mode other than 0 ends up here.
      default:
        return Braze.p1(this.braze, this.event);
    }
  }
}
