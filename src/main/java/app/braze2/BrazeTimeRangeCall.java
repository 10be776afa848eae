/*
 * Stores two long values and passes them, start then end, to a static Braze method for mode 0 or
 * to a function in com.braze.triggers.managers for any other mode.
 */
package app.braze2;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeTimeRangeCall implements Function0 {

  public final long startMillis;
  public final long endMillis;
  public final int mode;

  public BrazeTimeRangeCall(long startMillis, long endMillis, int mode) {
    this.mode = mode;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.x0(this.startMillis, this.endMillis);
      default:
        return com.braze.triggers.managers.c_2.a(this.startMillis, this.endMillis);
    }
  }
}
