/*
 * Bundles a Braze instance with two strings and, on invoke(), passes them as (braze, key, value)
 * to one of four static Braze methods selected by mode.
 */
package app.braze2;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeStringPairCall implements Function0 {

  public final Braze braze;
  public final String key;
  public final String value;

  public final int mode;

  /**
   * Fixes mode at 0, so an instance built this way always calls u2.
   */
  public BrazeStringPairCall(Braze braze, String key, String value) {
    this.mode = 0;
    this.braze = braze;
    this.key = key;
    this.value = value;
  }

  /**
   * Fixes mode at 2; the parameter order differs, but invoke() still passes braze first.
   */
  public BrazeStringPairCall(String key, String value, Braze braze) {
    this.mode = 2;
    this.key = key;
    this.value = value;
    this.braze = braze;
  }

  public BrazeStringPairCall(String key, Braze braze, String value, int mode) {
    this.mode = mode;
    this.key = key;
    this.braze = braze;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.u2(this.braze, this.key, this.value);
      case 1:
        return Braze.B0(this.braze, this.key, this.value);
      case 2:
        return Braze.F1(this.braze, this.key, this.value);
      default:
        return Braze.G1(this.braze, this.key, this.value);
    }
  }
}
