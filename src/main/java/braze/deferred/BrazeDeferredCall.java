/*
 * Packs one boolean and an index into a Kotlin Function0, so a Braze SDK static call taking that
 * boolean can be passed around and run later through invoke(). The index picks the call, and its
 * result is returned unchanged as an Object.
 */
package braze.deferred;

import com.braze.Braze;
import com.braze.images.DefaultBrazeImageLoader;
import com.braze.managers.BrazeGeofenceManager;
import com.braze.storage.a0_2;
import com.braze.ui.inappmessage.InAppMessageManagerBase;

import kotlin.jvm.functions.Function0;

public final class BrazeDeferredCall implements Function0 {
    public final int callIndex;
    public final boolean flag;

    /**
     * The flag comes first and the index second.
     */
    public BrazeDeferredCall( final boolean flag, final int callIndex )
    {
        this.callIndex = callIndex;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 10 map to the named cases, and any other value, negative included, runs the
        // default call.
        switch( this.callIndex )
        {
            case 0:
                return DefaultBrazeImageLoader.l( this.flag );
            case 1:
                return InAppMessageManagerBase.e( this.flag );
            case 2:
                return InAppMessageManagerBase.i( this.flag );
            case 3:
                return InAppMessageManagerBase.j( this.flag );
            case 4:
                return BrazeGeofenceManager.y( this.flag );
            case 5:
                return BrazeGeofenceManager.c( this.flag );
            case 6:
                return BrazeGeofenceManager.e( this.flag );
            case 7:
                return Braze.r2( this.flag );
            case 8:
                return Braze.Y0(flag);
            case 9:
                return Braze.X0(flag);
            case 10:
                return Braze.Companion.c(flag);
            default:
                return a0_2.a( this.flag );
        }
    }
}
