/*
 * Defers a call on one stored string until invoke runs. The kind fixed at construction selects
 * which of thirty static string handlers receives it, spread across the web view, JavaScript
 * interface, URI action, image loader and action parser classes. Invoke returns that handler's
 * result unchanged.
 */
package feed.callbacks;

import com.braze.images.DefaultBrazeImageLoader;
import com.braze.ui.BrazeWebViewActivity$createWebViewClient$1;
import com.braze.ui.BrazeWebViewClient;
import com.braze.ui.JavascriptInterfaceBase;
import com.braze.ui.UserJavascriptInterfaceBase;
import com.braze.ui.actions.UriAction;
import com.braze.ui.actions.brazeactions.BrazeActionParser;

import kotlin.jvm.functions.Function0;

public final class StringActionSupplier implements Function0 {
    public final int kind;
    public final String value;

    public StringActionSupplier(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 28 each map to their own handler; any other kind, including a negative one,
        // takes the default branch to BrazeActionParser.d instead of failing.
        switch (kind) {
            case 0:
                return BrazeWebViewActivity$createWebViewClient$1.a(value);
            case 1:
                return BrazeWebViewClient.e(value);
            case 2:
                return JavascriptInterfaceBase.b(value);
            case 3:
                return JavascriptInterfaceBase.c(value);
            case 4:
                return JavascriptInterfaceBase.a(value);
            // Kinds 5 through 14 all target the user JavaScript interface, each calling a
            // different handler.
            case 5:
                return UserJavascriptInterfaceBase.o(value);
            case 6:
                return UserJavascriptInterfaceBase.p(value);
            case 7:
                return UserJavascriptInterfaceBase.t(value);
            case 8:
                return UserJavascriptInterfaceBase.e(value);
            case 9:
                return UserJavascriptInterfaceBase.g(value);
            case 10:
                return UserJavascriptInterfaceBase.E(value);
            case 11:
                return UserJavascriptInterfaceBase.y(value);
            case 12:
                return UserJavascriptInterfaceBase.a(value);
            case 13:
                return UserJavascriptInterfaceBase.H(value);
            case 14:
                return UserJavascriptInterfaceBase.A(value);
            case 15:
                return UriAction.j(value);
            case 16:
                return UriAction.f(value);
            case 17:
                return UriAction.a(value);
            // Kinds 18 through 26 go to the default image loader, kind 27 goes to a separate image
            // helper, and kind 28 and the default go to the action parser.
            case 18:
                return DefaultBrazeImageLoader.m(value);
            case 19:
                return DefaultBrazeImageLoader.e(value);
            case 20:
                return DefaultBrazeImageLoader.a(value);
            case 21:
                return DefaultBrazeImageLoader.k(value);
            case 22:
                return DefaultBrazeImageLoader.f(value);
            case 23:
                return DefaultBrazeImageLoader.h(value);
            case 24:
                return DefaultBrazeImageLoader.i(value);
            case 25:
                return DefaultBrazeImageLoader.j(value);
            case 26:
                return DefaultBrazeImageLoader.p(value);
            case 27:
                return com.braze.images.g_2.a(value);
            case 28:
                return BrazeActionParser.h(value);
            default:
                return BrazeActionParser.d(value);
        }
    }
}
