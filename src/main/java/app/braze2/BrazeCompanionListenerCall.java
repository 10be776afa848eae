/*
 * Selects one no-argument library call by mode and runs it when invoke() is called, returning its
 * result. The table spans the Braze companion object (modes 0 to 3),
 * BrazeActivityLifecycleCallbackListener (4 to 8), BrazeBootReceiver (9) and BrazeUser (10
 * onward).
 */
package app.braze2;

import com.braze.Braze;
import com.braze.BrazeActivityLifecycleCallbackListener;
import com.braze.BrazeBootReceiver;
import com.braze.BrazeUser;

import kotlin.jvm.functions.Function0;

public final class BrazeCompanionListenerCall implements Function0 {

  /**
   * Fixed at construction, and invoke() switches on it each time, so a given instance always makes
   * the same call.
   */
  public final int mode;

  public BrazeCompanionListenerCall(int mode) {
    this.mode = mode;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.Companion.s();
      case 1:
        return Braze.Companion.i();
      case 2:
        return Braze.Companion.m();
      case 3:
        return Braze.Companion.f();
      case 4:
        return BrazeActivityLifecycleCallbackListener.c();
      case 5:
        return BrazeActivityLifecycleCallbackListener.l();
      case 6:
        return BrazeActivityLifecycleCallbackListener.i();
      case 7:
        return BrazeActivityLifecycleCallbackListener.b();
      case 8:
        BrazeActivityLifecycleCallbackListener.Companion companion = null;
        return companion.a();
      // Mode 9 is the only entry that reaches BrazeBootReceiver.
      case 9:
        return BrazeBootReceiver.a();
      // From here to the default, every mode calls a static BrazeUser method.
      case 10:
        return BrazeUser.t();
      case 11:
        return BrazeUser.I();
      case 12:
        return BrazeUser.X();
      case 13:
        return BrazeUser.g0();
      case 14:
        return BrazeUser.Q();
      case 15:
        return BrazeUser.g();
      case 16:
        return BrazeUser.o();
      case 17:
        return BrazeUser.p();
      case 18:
        return BrazeUser.M();
      case 19:
        return BrazeUser.a();
      case 20:
        return BrazeUser.J();
      case 21:
        return BrazeUser.m();
      case 22:
        return BrazeUser.e();
      case 23:
        return BrazeUser.S();
      case 24:
        return BrazeUser.Y();
      case 25:
        return BrazeUser.v();
      case 26:
        return BrazeUser.T();
      case 27:
        return BrazeUser.e0();
      case 28:
        return BrazeUser.y();
      // Mode 29 and any value outside 0 to 28 land here.
      default:
        return BrazeUser.N();
    }
  }
}
