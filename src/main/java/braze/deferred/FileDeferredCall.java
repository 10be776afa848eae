/*
 * Wraps one File and an index in a Kotlin Function0, so a Braze static call on that file runs only
 * when invoke() is called; its result is returned as an Object.
 */
package braze.deferred;

import com.braze.Braze;
import com.braze.images.c_2;
import com.braze.support.BrazeFileUtils;
import com.braze.support.BrazeImageUtils;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class FileDeferredCall implements Function0 {
    public final int callIndex;
    public final File file;

    /**
     * The file comes first and the index second.
     */
    public FileDeferredCall( final File file, final int callIndex )
    {
        this.callIndex = callIndex;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 6 are explicit, while 7 and every other value, negative included, go to the
        // default call.
        switch( this.callIndex )
        {
            case 0:
                return c_2.a( this.file );
            case 1:
                return Braze.Companion.A( file );
            case 2:
                return BrazeFileUtils.h( file );
            case 3:
                return BrazeFileUtils.b( file );
            case 4:
                return BrazeFileUtils.j( file );
            case 5:
                return BrazeImageUtils.f( this.file );
            case 6:
                return com.braze.triggers.managers.a_2.c(this.file);
            default:
                return com.braze.triggers.managers.a_2.b( this.file );
        }
    }
}
