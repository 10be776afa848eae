/*
 * Adds the option key bytes, then the Integer value as 4 big-endian bytes, to a cache key digest;
 * 258 adds 00 00 01 02.
 */
package glide.imaging;

import com.bumptech.glide.load.Option;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntCacheKeyUpdater
        implements Option.CacheKeyUpdater<Integer>
{
    // region Fields

    public final ByteBuffer buffer = ByteBuffer.allocate(4);

    // endregion


    // region `Option.CacheKeyUpdater` implementation

    @Override
    public final void update(byte[] keyBytes, Integer value, MessageDigest messageDigest)
    {
        // A null value leaves the digest untouched, key bytes included.
        if (value == null)
        {
            return;
        }
        messageDigest.update( keyBytes );
        // The lock and the position reset keep concurrent calls from mixing their bytes in the
        // shared buffer.
        synchronized ( buffer )
        {
            ((Buffer) buffer).position( 0 );
            messageDigest.update( buffer.putInt( value ).array() );
        }
    }

    // endregion
}
