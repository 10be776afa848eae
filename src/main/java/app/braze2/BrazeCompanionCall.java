/*
 * Wraps a no-argument call as a Kotlin Function0 and returns its result on invoke(), with mode
 * indexing a fixed table of static Braze and Braze.Companion methods. Nothing is evaluated until
 * invoke() runs, and each invocation repeats the call.
 */
package app.braze2;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeCompanionCall implements Function0 {

  /**
   * Index into the switch in invoke(); values 0 to 28 each select one call and anything else,
   * negatives included, reaches the default.
   */
  public final int mode;

  public BrazeCompanionCall(int mode) {
    this.mode = mode;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.Y2();
      case 1:
        return Braze.h0();
      case 2:
        return Braze.b();
      case 3:
        return Braze.h();
      case 4:
        return Braze.g2();
      case 5:
        return Braze.B();
      case 6:
        return Braze.q2();
      case 7:
        return Braze.L2();
      // Modes 8 and up call through the Braze.Companion object instead of static Braze methods.
      case 8:
        return Braze.Companion.E();
      case 9:
        return Braze.Companion.o();
      case 10:
        return Braze.Companion.r();
      case 11:
        return Braze.Companion.g();
      case 12:
        return Braze.Companion.j();
      case 13:
        return Braze.Companion.d();
      case 14:
        return Braze.Companion.C();
      case 15:
        return Braze.Companion.p();
      case 16:
        return Braze.Companion.l();
      case 17:
        return Braze.Companion.a();
      case 18:
        return Braze.Companion.n();
      case 19:
        return Braze.Companion.e();
      case 20:
        return Braze.Companion.h();
      case 21:
        return Braze.Companion.t();
      case 22:
        return Braze.Companion.v();
      case 23:
        return Braze.Companion.D();
      case 24:
        return Braze.Companion.q();
      case 25:
        return Braze.Companion.y();
      case 26:
        return Braze.Companion.k();
      case 27:
        return Braze.Companion.z();
      case 28:
        return Braze.Companion.F();
      // Reached by mode 29 and by every value outside 0 to 28.
      default:
        return Braze.Companion.x();
    }
  }
}
