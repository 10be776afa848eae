/*
 * Defers a call on one stored Uri until invoke runs. The kind fixed at construction picks one of
 * ten static handlers in the web view client, URI action, image loader, action parser and image
 * utility classes, and invoke returns that handler's result unchanged.
 */
package feed.callbacks;

import android.net.Uri;

import com.braze.images.DefaultBrazeImageLoader;
import com.braze.support.BrazeImageUtils;
import com.braze.ui.BrazeWebViewClient;
import com.braze.ui.actions.UriAction;
import com.braze.ui.actions.brazeactions.BrazeActionParser;

import kotlin.jvm.functions.Function0;

public final class UriActionSupplier implements Function0 {
    public final int kind;
    public final Uri uri;

    public UriActionSupplier(Uri uri, int i) {
        this.kind = i;
        this.uri = uri;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind outside 0 to 8 takes the default branch to BrazeImageUtils.k, so no kind is
        // rejected.
        switch (kind) {
            case 0:
                return BrazeWebViewClient.b(uri);
            case 1:
                return BrazeWebViewClient.g(uri);
            case 2:
                return UriAction.i(uri);
            case 3:
                return DefaultBrazeImageLoader.g(uri);
            case 4:
                return BrazeActionParser.g(uri);
            case 5:
                return BrazeActionParser.f(uri);
            case 6:
                return BrazeActionParser.i(uri);
            case 7:
                return BrazeImageUtils.i(uri);
            case 8:
                return BrazeImageUtils.c(uri);
            default:
                return BrazeImageUtils.k(uri);
        }
    }
}
