/*
 * Keeps an IBrazeLocation and a Braze instance and, on invoke(), forwards them location-first to
 * one of two static Braze methods selected by mode, returning that method's result.
 */
package app.braze2;

import com.braze.Braze;
import com.braze.models.IBrazeLocation;

import kotlin.jvm.functions.Function0;

public final class BrazeLocationCall implements Function0 {

  public final IBrazeLocation location;
  public final Braze braze;

  public final int mode;

  public BrazeLocationCall(IBrazeLocation location, Braze braze, int mode) {
    this.mode = mode;
    this.location = location;
    this.braze = braze;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.F0(this.location, this.braze);
      default:
        return Braze.g(this.location, this.braze);
    }
  }
}
