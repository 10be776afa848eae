/*
 * Chooses one of thirty argument-free static Braze methods by mode and calls it each time invoke()
 * runs, returning its result. Only the mode is stored, so the wrapper holds no reference to a
 * Braze instance.
 */
package app.braze2;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeNoArgCall implements Function0 {

  /**
   * Modes 0 to 28 select explicit cases; anything else, including negatives, falls to the default.
   */
  public final int mode;

  public BrazeNoArgCall(int mode) {
    this.mode = mode;
  }

  /**
   * A mode outside the table does not throw here; it simply runs the default call.
   */
  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.e2();
      case 1:
        return Braze.v2();
      case 2:
        return Braze.P0();
      case 3:
        return Braze.N2();
      case 4:
        return Braze.U();
      case 5:
        return Braze.Z2();
      case 6:
        return Braze.n2();
      case 7:
        return Braze.p0();
      case 8:
        return Braze.X2();
      case 9:
        return Braze.w1();
      case 10:
        return Braze.D1();
      case 11:
        return Braze.J1();
      case 12:
        return Braze.A1();
      case 13:
        return Braze.w2();
      case 14:
        return Braze.N0();
      case 15:
        return Braze.l1();
      case 16:
        return Braze.f1();
      case 17:
        return Braze.P2();
      case 18:
        return Braze.j1();
      case 19:
        return Braze.R1();
      case 20:
        return Braze.f();
      case 21:
        return Braze.M1();
      case 22:
        return Braze.Y1();
      case 23:
        return Braze.T1();
      case 24:
        return Braze.I2();
      case 25:
        return Braze.z0();
      case 26:
        return Braze.m0();
      case 27:
        return Braze.I();
      case 28:
        return Braze.W2();
      // Mode 29 and every out-of-range mode end here.
      default:
        return Braze.s1();
    }
  }
}
