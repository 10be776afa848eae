/*
 * Holds a Braze instance and a flag, and on invoke() forwards both to one of two static Braze
 * helpers chosen by mode.
 */
package app.braze2;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeBooleanCall implements Function0 {

  public final Braze braze;
  public final boolean enabled;

  public final int mode;

  public BrazeBooleanCall(Braze braze, boolean enabled, int mode) {
    this.mode = mode;
    this.braze = braze;
    this.enabled = enabled;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.C0(this.braze, this.enabled);
      // Any mode other than 0 takes this branch.
      default:
        return Braze.r(this.braze, this.enabled);
    }
  }
}
