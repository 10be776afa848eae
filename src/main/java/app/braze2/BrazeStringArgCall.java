/*
 * Stores a Braze instance and a string and forwards them, Braze first, to one of seven static
 * Braze methods chosen by mode when invoke() runs.
 */
package app.braze2;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeStringArgCall implements Function0 {

  public final Braze braze;
  public final String key;
  public final int mode;

  public BrazeStringArgCall(Braze braze, String key, int mode) {
    this.mode = mode;
    this.braze = braze;
    this.key = key;
  }

  /**
   * Sets the same state as the other constructor with the parameters in the opposite order; both
   * leave identical field values, so invoke() behaves the same.
   */
  public BrazeStringArgCall(String key, Braze braze, int mode) {
    this.mode = mode;
    this.key = key;
    this.braze = braze;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.d1(this.braze, this.key);
      case 1:
        return Braze.V1(this.braze, this.key);
      case 2:
        return Braze.e(this.braze, this.key);
      case 3:
        return Braze.r1(this.braze, this.key);
      case 4:
        return Braze.f0(this.braze, this.key);
      case 5:
        return Braze.e0(this.braze, this.key);
      default:
        return Braze.T(this.braze, this.key);
    }
  }
}
