/*
 * Invokes one of thirty static Braze methods that take no arguments, picked by mode, and returns
 * its result. The instance keeps only the mode, so it can be constructed ahead of time and invoked
 * whenever the caller is ready.
 */
package app.braze2;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeStatusCall implements Function0 {

  /**
   * Cases cover 0 to 28 explicitly; all other values reach the default branch.
   */
  public final int mode;

  public BrazeStatusCall(int mode) {
    this.mode = mode;
  }

  /**
   * Each invocation calls the method afresh; no result is cached between calls.
   */
  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.K();
      case 1:
        return Braze.O1();
      case 2:
        return Braze.B1();
      case 3:
        return Braze.u0();
      case 4:
        return Braze.o1();
      case 5:
        return Braze.y2();
      case 6:
        return Braze.p2();
      case 7:
        return Braze.H2();
      case 8:
        return Braze.h1();
      case 9:
        return Braze.M();
      case 10:
        return Braze.Z1();
      case 11:
        return Braze.f2();
      case 12:
        return Braze.c2();
      case 13:
        return Braze.T2();
      case 14:
        return Braze.P();
      case 15:
        return Braze.Y();
      case 16:
        return Braze.k2();
      case 17:
        return Braze.a2();
      case 18:
        return Braze.X();
      case 19:
        return Braze.A2();
      case 20:
        return Braze.A();
      case 21:
        return Braze.n();
      case 22:
        return Braze.N();
      case 23:
        return Braze.t0();
      case 24:
        return Braze.J2();
      case 25:
        return Braze.m();
      case 26:
        return Braze.j();
      case 27:
        return Braze.D0();
      case 28:
        return Braze.O2();
      // Reached by mode 29 and by any value outside the listed cases.
      default:
        return Braze.U0();
    }
  }
}
