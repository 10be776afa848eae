/*
 * Holds one Braze instance and, when invoke() runs, passes it to one of thirteen static Braze
 * methods chosen by mode, returning that method's result.
 */
package app.braze2;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeSingleCall implements Function0 {

  public final Braze braze;
  /**
   * Modes 0 to 11 name explicit cases; 12 and any other value use the default.
   */
  public final int mode;

  public BrazeSingleCall(Braze braze, int mode) {
    this.mode = mode;
    this.braze = braze;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.d0(this.braze);
      case 1:
        return Braze.p(this.braze);
      case 2:
        return Braze.a0(this.braze);
      case 3:
        return Braze.i(this.braze);
      case 4:
        return Braze.L(this.braze);
      case 5:
        return Braze.w0(this.braze);
      case 6:
        return Braze.z(this.braze);
      case 7:
        return Braze.S0(this.braze);
      case 8:
        return Braze.x1(this.braze);
      case 9:
        return Braze.R(this.braze);
      case 10:
        return Braze.C2(this.braze);
      case 11:
        return Braze.l2(this.braze);
      // For example mode 12 and a stray -1 both call this method.
      default:
        return Braze.T0(this.braze);
    }
  }
}
