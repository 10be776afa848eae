/*
 * Looks up the ConnectivityManager from the stored context only when get is called.
 */
package app.glide.lifecycle;

import android.content.Context;
import android.net.ConnectivityManager;

import com.bumptech.glide.util.GlideSuppliers;

public final class ConnectivityManagerSupplier implements GlideSuppliers.GlideSupplier<ConnectivityManager> {
    public final Context context;

    public ConnectivityManagerSupplier(Context context) {
        this.context = context;
    }

    @Override // com.bumptech.glide.util.GlideSuppliers.GlideSupplier
    public final ConnectivityManager get() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. Each get repeats the lookup
        // rather than caching the result.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }
}
