/*
 * Captures a BrazeConfig and hands it, on invoke(), to one of three functions picked by mode: a
 * static Braze method, the Braze companion, or RuntimeAppConfigurationProvider.
 */
package app.braze2;

import com.braze.Braze;
import com.braze.configuration.BrazeConfig;
import com.braze.configuration.RuntimeAppConfigurationProvider;

import kotlin.jvm.functions.Function0;

public final class BrazeConfigCall implements Function0 {

  public final BrazeConfig config;
  public final int mode;

  public BrazeConfigCall(BrazeConfig config, int mode) {
    this.mode = mode;
    this.config = config;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.S1(this.config);
      case 1:
        return Braze.Companion.B(this.config);
      // Mode 2 and any other unmatched value.
      default:
        return RuntimeAppConfigurationProvider.a(this.config);
    }
  }
}
