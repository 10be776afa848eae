/*
 * Holds an Intent and a Braze instance for a later call: invoke() forwards them, Intent first, to
 * one of two static Braze methods chosen by mode.
 */
package app.braze2;

import android.content.Intent;

import com.braze.Braze;

import kotlin.jvm.functions.Function0;

public final class BrazeIntentCall implements Function0 {

  public final Intent intent;
  public final Braze braze;

  public final int mode;

  public BrazeIntentCall(Intent intent, Braze braze, int mode) {
    this.mode = mode;
    this.intent = intent;
    this.braze = braze;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return Braze.g0(this.intent, this.braze);
      default:
        return Braze.m1(this.intent, this.braze);
    }
  }
}
