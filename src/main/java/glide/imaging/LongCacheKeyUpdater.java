/*
 * Adds the option key bytes, then the Long value as 8 big-endian bytes, to a cache key digest, so
 * different values give different keys.
 */
package glide.imaging;

import com.bumptech.glide.load.Option;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class LongCacheKeyUpdater
        implements Option.CacheKeyUpdater<Long>
{
    // region Fields

    public final ByteBuffer buffer = ByteBuffer.allocate(8);

    // endregion


    // region CacheKeyUpdater<Long> implementation

    @Override
    public final void update(byte[] keyBytes, Long value, MessageDigest messageDigest)
    {
        messageDigest.update( keyBytes );
        // All calls share the buffer, so the lock and the position reset keep each value in bytes
        // 0 to 7 of array().
        synchronized ( buffer )
        {
            ((Buffer) buffer).position( 0 );
            messageDigest.update( buffer.putLong( value ).array() );
        }
    }

    // endregion
}
