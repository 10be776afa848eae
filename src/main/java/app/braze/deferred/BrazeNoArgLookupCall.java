/*
 * Packs many argument-free lookups into one Function0 class keyed by an int, covering the
 * trampoline activity, in-app message view factories and listeners, an HTML helper and a text
 * style value. invoke returns the chosen result, throws for mode 8, and returns Kotlin's Unit for
 * any mode outside 0 to 28. Each call repeats the lookup, because nothing is cached between
 * invokes.
 */
package app.braze.deferred;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;

import com.braze.push.NotificationTrampolineActivity;
import com.braze.push.support.HtmlUtils;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageHtmlFullViewFactory;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageHtmlViewFactory;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageModalViewFactory;
import com.braze.ui.inappmessage.factories.DefaultInAppMessageSlideupViewFactory;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageViewLifecycleListener;
import com.braze.ui.inappmessage.listeners.DefaultInAppMessageWebViewClientListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BrazeNoArgLookupCall implements Function0 {
    /**
     * Selects the branch in invoke; the field is final, so an instance always runs the same
     * branch.
     */
    public final int mode;

    public BrazeNoArgLookupCall(int mode) {
        super();
        this.mode = mode;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each case returns or throws immediately, so no branch falls through into the next one.
        switch(this.mode) {
            case 0:

                return NotificationTrampolineActivity.f();

            case 1:

                return NotificationTrampolineActivity.e();

            case 2:

                return NotificationTrampolineActivity.b();

            case 3:

                return DefaultInAppMessageHtmlFullViewFactory.a();

            case 4:

                return DefaultInAppMessageHtmlViewFactory.a();

            case 5:

                return DefaultInAppMessageModalViewFactory.a();

            case 6:

                return DefaultInAppMessageSlideupViewFactory.a();

            case 7:

                // Unlike the other branches, this one returns a static field read directly instead
                // of the result of a method call.
                return SpanStyleKt.d;

            case 8:

                ProvidableCompositionLocal registryOwnerLocal = LocalSavedStateRegistryOwnerKt.a;
                // Mode 8 never produces a value: invoking it always throws IllegalStateException
                // with the missing CompositionLocal message. Callers must not pass 8 unless they
                // handle that exception.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");

            case 9:

                return HtmlUtils.a();

            case 10:

                return DefaultInAppMessageViewLifecycleListener.d();

            case 11:

                return DefaultInAppMessageViewLifecycleListener.k();

            case 12:

                return DefaultInAppMessageViewLifecycleListener.c();

            case 13:

                return DefaultInAppMessageViewLifecycleListener.h();

            case 14:

                return DefaultInAppMessageViewLifecycleListener.a();

            case 15:

                return DefaultInAppMessageViewLifecycleListener.g();

            case 16:

                return DefaultInAppMessageViewLifecycleListener.e();

            case 17:

                return DefaultInAppMessageViewLifecycleListener.b();

            case 18:

                return DefaultInAppMessageViewLifecycleListener.f();

            case 19:

                return DefaultInAppMessageViewLifecycleListener.l();

            case 20:

                return DefaultInAppMessageViewLifecycleListener.i();

            case 21:

                return DefaultInAppMessageViewLifecycleListener.j();

            case 22:

                return DefaultInAppMessageWebViewClientListener.g();

            case 23:

                return DefaultInAppMessageWebViewClientListener.c();

            case 24:

                return DefaultInAppMessageWebViewClientListener.k();

            case 25:

                return DefaultInAppMessageWebViewClientListener.h();

            case 26:

                return DefaultInAppMessageWebViewClientListener.i();

            case 27:

                return DefaultInAppMessageWebViewClientListener.f();

            case 28:

                return DefaultInAppMessageWebViewClientListener.a();

        }

        // Reached only for modes outside 0 to 28. Unit.INSTANCE is what a Kotlin function with no
        // result yields.
        return Unit.INSTANCE;
    }
}
