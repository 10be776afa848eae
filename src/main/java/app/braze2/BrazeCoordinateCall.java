/*
 * Stores a latitude/longitude pair and passes both, unchanged and in that order, to a call chosen
 * by mode when invoke() runs; modes 0 and 1 go to Braze, the rest to BrazeUser.
 */
package app.braze2;

import com.braze.Braze;
import com.braze.BrazeUser;

import kotlin.jvm.functions.Function0;

public final class BrazeCoordinateCall implements Function0 {

  public final double latitude;
  public final double longitude;
  public final int mode;

  public BrazeCoordinateCall(double latitude, double longitude, int mode) {
    this.mode = mode;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.u1(this.latitude, this.longitude);
      case 1:
        return Braze.s0(this.latitude, this.longitude);
      default:
        return BrazeUser.j(this.latitude, this.longitude);
    }
  }
}
