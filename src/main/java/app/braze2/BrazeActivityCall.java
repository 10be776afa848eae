/*
 * Defers a call on an Activity and a Braze instance until invoke() runs; mode selects one of two
 * static Braze helpers.
 */
package app.braze2;

import android.app.Activity;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeActivityCall implements Function0 {

  public final Activity activity;
  public final Braze braze;

  public final int mode;

  public BrazeActivityCall(Activity activity, Braze braze, int mode) {
    this.mode = mode;
    this.activity = activity;
    this.braze = braze;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.y(this.activity, this.braze);
      // Every mode except 0, including out-of-range values, lands here.
      default:
        return Braze.Z0(this.activity, this.braze);
    }
  }
}
