/*
 * Passes a stored string to one of thirty single-argument static methods, chosen by mode, and
 * returns the result on invoke(). Modes 0 to 10 call Braze and modes 11 onward call BrazeUser.
 */
package app.braze2;

import com.braze.Braze;
import com.braze.BrazeUser;

import kotlin.jvm.functions.Function0;

public final class BrazeStringCall implements Function0 {

  /**
   * Passed unchanged to whichever method mode selects; no null or content checks are made here.
   */
  public final String key;
  /**
   * Fixed at construction, so one instance always makes the same call.
   */
  public final int mode;

  public BrazeStringCall(String key, int mode) {
    this.mode = mode;
    this.key = key;
  }

  @Override
  public final Object invoke() {
    // Unknown modes do not throw here; they run the default call.
    switch (this.mode) {
      case 0:
        return Braze.d2(this.key);
      case 1:
        return Braze.I1(this.key);
      case 2:
        return Braze.y1(this.key);
      case 3:
        return Braze.C1(this.key);
      case 4:
        return Braze.G0(this.key);
      case 5:
        return Braze.i1(this.key);
      case 6:
        return Braze.i0(this.key);
      case 7:
        return Braze.y0(this.key);
      case 8:
        return Braze.v0(this.key);
      case 9:
        return Braze.q1(this.key);
      // Mode 10 is the last Braze entry; the next case switches to BrazeUser.
      case 10:
        return Braze.U2(this.key);
      case 11:
        return BrazeUser.d0(this.key);
      case 12:
        return BrazeUser.a0(this.key);
      case 13:
        return BrazeUser.f(this.key);
      case 14:
        return BrazeUser.E(this.key);
      case 15:
        return BrazeUser.V(this.key);
      case 16:
        return BrazeUser.b0(this.key);
      case 17:
        return BrazeUser.G(this.key);
      case 18:
        return BrazeUser.Z(this.key);
      case 19:
        return BrazeUser.U(this.key);
      case 20:
        return BrazeUser.x(this.key);
      case 21:
        return BrazeUser.W(this.key);
      case 22:
        return BrazeUser.q(this.key);
      case 23:
        return BrazeUser.c(this.key);
      case 24:
        return BrazeUser.R(this.key);
      case 25:
        return BrazeUser.L(this.key);
      case 26:
        return BrazeUser.A(this.key);
      case 27:
        return BrazeUser.u(this.key);
      case 28:
        return BrazeUser.n(this.key);
      // Mode 29 and every value outside 0 to 28 take this branch.
      default:
        return BrazeUser.c0(this.key);
    }
  }
}
