/*
 * Runs one of thirty parameterless static Braze methods, chosen by mode, each time invoke() is
 * called, and returns whatever it gives back. Instances carry no other state, so the same object
 * can be invoked repeatedly.
 */
package app.braze2;

import android.os.Build;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeDeviceInfoCall implements Function0 {

  /**
   * Values 0 to 28 map to individual cases; every other value, negatives included, uses the
   * default branch.
   */
  public final int mode;

  public BrazeDeviceInfoCall(int mode) {
    this.mode = mode;
  }

  /**
   * No checks are made before dispatch; the selected method is called directly and its return
   * value passed straight through.
   */
  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.K0();
      case 1:
        return Braze.G();
      case 2:
        return Braze.z2();
      case 3:
        return Braze.J();
      case 4:
        return Braze.P1();
      case 5:
        return Braze.G2();
      case 6:
        return Braze.s2();
      case 7:
        return Braze.j2();
      case 8:
        return Braze.E2();
      case 9:
        return Braze.D();
      case 10:
        return Braze.x2();
      case 11:
        return Braze.X1();
      case 12:
        return Braze.C();
      case 13:
        return Braze.q0();
      case 14:
        return Braze.c1();
      case 15:
        return Braze.R0();
      case 16:
        return Braze.o2();
      case 17:
        return Braze.E();
      case 18:
        return Braze.Q();
      case 19:
        return Braze.L0();
      case 20:
        return Braze.W1();
      case 21:
        return Braze.W0();
      case 22:
        return Braze.k1();
      case 23:
        return Braze.a();
      case 24:
        return Braze.o();
      case 25:
        return Braze.V();
      case 26:
        String model = Build.MODEL;
        return Braze.v();
      case 27:
        return Braze.l0();
      case 28:
        return Braze.E1();
      // Covers mode 29 as well as any unexpected value.
      default:
        return Braze.Q0();
    }
  }
}
