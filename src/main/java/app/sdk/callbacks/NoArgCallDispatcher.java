/*
 * Holds only an integer selector, so one Function0 type can stand for any of thirty argument-less
 * static calls. invoke switches on the selector and returns the chosen call's result unchanged.
 */
package app.sdk.callbacks;

import com.braze.managers.s0_2;
import com.braze.managers.t0_2;
import com.braze.ui.banners.jsinterface.BannerJavascriptInterface;

import kotlin.jvm.functions.Function0;

/** Runs one of several argument-less calls, picked by {@code id}. */
public final class NoArgCallDispatcher implements Function0 {
    public final int id;

    @Override
    public final Object invoke() {
        // Ids run in blocks by target: 0 to 3 r_2, 4 s_2, 5 to 10 s0_2, 11 to 13 t_2, 14 to 19
        // t0_2, 20 v_2, 21 to 24 y_2, 25 and 26 z_2, then BannerJavascriptInterface from 27. Any
        // id other than 0 to 28 reaches the default and calls d.
        switch (id) {
            case 0:  return com.braze.managers.r_2.j();
            case 1:  return com.braze.managers.r_2.b();
            case 2:  return com.braze.managers.r_2.c();
            case 3:  return com.braze.managers.r_2.e();
            case 4:  return com.braze.managers.s_2.a();
            case 5:  return s0_2.h();
            case 6:  return s0_2.b();
            case 7:  return s0_2.d();
            case 8:  return s0_2.e();
            case 9:  return s0_2.f();
            case 10: return s0_2.j();
            case 11: return com.braze.managers.t_2.g();
            case 12: return com.braze.managers.t_2.a();
            case 13: return com.braze.managers.t_2.i();
            case 14: return t0_2.a();
            case 15: return t0_2.b();
            case 16: return t0_2.c();
            case 17: return t0_2.d();
            case 18: return t0_2.e();
            case 19: return t0_2.f();
            case 20: return com.braze.managers.v_2.a();
            case 21: return com.braze.managers.y_2.b();
            case 22: return com.braze.managers.y_2.e();
            case 23: return com.braze.managers.y_2.c();
            case 24: return com.braze.managers.y_2.d();
            case 25: return com.braze.managers.z_2.a();
            case 26: return com.braze.managers.z_2.b();
            case 27: return BannerJavascriptInterface.g();
            case 28: return BannerJavascriptInterface.f();
            default: return BannerJavascriptInterface.d();
        }
    }

    /**
     * The id is stored without a range check.
     */
    public NoArgCallDispatcher(int i) {
        this.id = i;
    }
}
