/*
 * Packs thirty argument-less deferred calls behind one Kotlin Function0 type: the constructor
 * fixes an int selector, and each invoke() switches on it again and returns whatever the chosen
 * static method, field or singleton yields. Nothing runs at construction, so the chosen call
 * happens lazily, once per invoke().
 */
package app.events;

import android.os.Looper;

import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.u_2;
import androidx.compose.runtime.z_2;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.braze.images.DefaultBrazeImageLoader;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.ui.BrazeDeeplinkHandler;
import com.braze.ui.BrazeWebViewActivity$createWebViewClient$1;
import com.braze.ui.BrazeWebViewClient;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.NewsfeedAction;
import com.braze.ui.actions.UriAction;
import com.braze.ui.actions.brazeactions.BrazeActionParser;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function0;

/** Runs one of several deferred argument-less calls, chosen by the selector. */
public final class NoArgInvoker implements Function0 {
    /**
     * Fixed at construction and the only state, so two instances with equal selectors behave
     * identically.
     */
    public final int selector;

    public NoArgInvoker(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return com.braze.events.d_2.b();
            case 1:
                return BrazeDeeplinkHandler.b();
            case 2:
                return BrazeDeeplinkHandler.a();
            case 3:
                return BrazeWebViewActivity$createWebViewClient$1.b();
            case 4:
                return BrazeWebViewClient.a();
            case 5:
                return BrazeWebViewClient.c();
            case 6:
                return BrazeWebViewClient.d();
            case 7:
                return UserJavascriptInterfaceBase.b();
            case 8:
                // Chooses between two values by whether a main looper is available: u_2.a when
                // getMainLooper() is non-null, z_2.a when it is null.
                return Looper.getMainLooper() != null ? u_2.a : z_2.a;
            case 9:
                {
                    // Selector 9 never returns a value; the explicit throw after the error call
                    // guarantees invoke() ends with an exception even if that call were to return.
                    ComposerKt.composeRuntimeError("Unexpected call to default provider");
                    throw new KotlinNothingValueException();
                }
            case 10:
                // Hands back the shared empty CreationExtras singleton, so every call yields the
                // same instance rather than a new object.
                return CreationExtras.Empty.INSTANCE;
            case 11:
                return com.braze.events.internal.dispatchmanager.a_2.a();
            case 12:
                return NewsfeedAction.a();
            case 13:
                return UriAction.m();
            case 14:
                return UriAction.h();
            case 15:
                return UriAction.l();
            case 16:
                return UriAction.b();
            case 17:
                return DefaultBrazeImageLoader.c();
            case 18:
                return DefaultBrazeImageLoader.n();
            case 19:
                return DefaultBrazeImageLoader.o();
            case 20:
                return com.braze.images.a_2.b();
            case 21:
                return com.braze.images.c_2.a();
            case 22:
                return com.braze.images.d_2.a();
            case 23:
                return com.braze.images.d_2.b();
            case 24:
                return com.braze.images.d_2.c();
            case 25:
                return com.braze.images.d_2.d();
            case 26:
                return BrazeActionParser.e();
            case 27:
                return InAppMessageBase.g();
            case 28:
                return InAppMessageBase.h();
            // Every selector above 28 or below 0 lands here, so an out-of-range value yields this
            // call's result instead of failing.
            default:
                return InAppMessageBase.k();
        }
    }
}
