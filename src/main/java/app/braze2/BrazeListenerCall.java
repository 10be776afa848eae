/*
 * Binds a BrazeActivityLifecycleCallbackListener so one of two static helpers can be run on it
 * later through invoke(); mode 0 selects the first and any other value the second.
 */
package app.braze2;

import com.braze.BrazeActivityLifecycleCallbackListener;

import kotlin.jvm.functions.Function0;

public final class BrazeListenerCall implements Function0 {

  public final BrazeActivityLifecycleCallbackListener listener;

  public final int mode;

  public BrazeListenerCall(BrazeActivityLifecycleCallbackListener listener, int mode) {
    this.mode = mode;
    this.listener = listener;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return BrazeActivityLifecycleCallbackListener.j(this.listener);
      default:
        return BrazeActivityLifecycleCallbackListener.h(this.listener);
    }
  }
}
