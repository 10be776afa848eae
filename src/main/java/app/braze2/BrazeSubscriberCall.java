/*
 * Captures a class, an IEventSubscriber and a flag, and on invoke() passes all three in that order
 * to one of two static Braze methods chosen by mode.
 */
package app.braze2;

import com.braze.Braze;
import com.braze.events.IEventSubscriber;

import kotlin.jvm.functions.Function0;

public final class BrazeSubscriberCall implements Function0 {

  public final Class type;
  public final IEventSubscriber subscriber;
  public final boolean enabled;
  public final int mode;

  public BrazeSubscriberCall(Class type, IEventSubscriber subscriber, boolean enabled, int mode) {
    this.mode = mode;
    this.type = type;
    this.subscriber = subscriber;
    this.enabled = enabled;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.n0(this.type, this.subscriber, this.enabled);
      // Any mode other than 0 lands here.
      default:
        return Braze.J0(this.type, this.subscriber, this.enabled);
    }
  }
}
