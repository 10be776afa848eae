/*
 * Applies one of thirty single-string library calls to a stored key and returns its result when
 * invoke() runs. Modes 0 to 7 go to BrazeUser, 8 to 11 to classes in com.braze and
 * com.braze.analytics, and 12 onward to classes in com.braze.storage. The key is passed unchanged,
 * and this class does no checking of it.
 */
package app.braze2;

import com.braze.BrazeUser;
import com.braze.n0_2;
import com.braze.storage.e0_2;
import com.braze.storage.f0_2;
import com.braze.storage.h0_2;

import kotlin.jvm.functions.Function0;

public final class BrazeKeyCall implements Function0 {

  /**
   * The same key serves every mode; it is fixed at construction, so repeated invoke() calls reuse
   * it.
   */
  public final String key;
  public final int mode;

  public BrazeKeyCall(String key, int mode) {
    this.mode = mode;
    this.key = key;
  }

  @Override
  public final Object invoke() {
    switch (this.mode) {
      case 0:
        return BrazeUser.H(this.key);
      case 1:
        return BrazeUser.l(this.key);
      case 2:
        return BrazeUser.s(this.key);
      case 3:
        return BrazeUser.d(this.key);
      case 4:
        return BrazeUser.C(this.key);
      case 5:
        return BrazeUser.w(this.key);
      case 6:
        return BrazeUser.P(this.key);
      case 7:
        return BrazeUser.h(this.key);
      case 8:
        return com.braze.k_2.a(this.key);
      case 9:
        return n0_2.a(this.key);
      case 10:
        return com.braze.analytics.b.e(this.key);
      case 11:
        return com.braze.analytics.b.f(this.key);
      // Mode 12 is the one entry that passes a second argument, a fixed string literal, alongside
      // the key.
      case 12:
        return e0_2.a(this.key, "37.0.0");
      case 13:
        return f0_2.a(this.key);
      case 14:
        return h0_2.a(this.key);
      case 15:
        return com.braze.storage.j_2.a(this.key);
      // Modes 16 to 25 all route to the same storage class and differ only in the method invoked.
      case 16:
        return com.braze.storage.p_2.c(this.key);
      case 17:
        return com.braze.storage.p_2.i(this.key);
      case 18:
        return com.braze.storage.p_2.j(this.key);
      case 19:
        return com.braze.storage.p_2.e(this.key);
      case 20:
        return com.braze.storage.p_2.f(this.key);
      case 21:
        return com.braze.storage.p_2.k(this.key);
      case 22:
        return com.braze.storage.p_2.h(this.key);
      case 23:
        return com.braze.storage.p_2.l(this.key);
      case 24:
        return com.braze.storage.p_2.m(this.key);
      case 25:
        return com.braze.storage.p_2.b(this.key);
      case 26:
        return com.braze.storage.u_2.a(this.key);
      case 27:
        return com.braze.storage.v_2.a(this.key);
      case 28:
        return com.braze.storage.x_2.a(this.key);
      // Mode 29 and all values outside 0 to 28.
      default:
        return com.braze.storage.y_2.b(this.key);
    }
  }
}
