/*
 * Wraps one web console message in a no-argument function so it can be handled later; the kind
 * fixed at construction picks which of two static handlers receives the message when invoke runs.
 */
package feed.callbacks;

import android.webkit.ConsoleMessage;

import com.braze.ui.BrazeWebViewActivity$createWebChromeClient$1;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView$messageWebView$7;

import kotlin.jvm.functions.Function0;

public final class ConsoleMessageSupplier implements Function0 {
    public final int kind;
    public final ConsoleMessage message;

    public ConsoleMessageSupplier(ConsoleMessage consoleMessage, int i) {
        this.kind = i;
        this.message = consoleMessage;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 goes to the web-view activity handler; every other kind, not only 1, goes to the
        // in-app message view handler.
        switch (kind) {
            case 0:
                return BrazeWebViewActivity$createWebChromeClient$1.a(message);
            default:
                return InAppMessageHtmlBaseView$messageWebView$7.f(message);
        }
    }
}
