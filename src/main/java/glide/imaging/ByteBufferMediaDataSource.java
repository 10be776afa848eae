/*
 * Serves random-access reads to MediaDataSource callers from a ByteBuffer whose limit is the data
 * size. Every read moves the buffer's shared position, and close() leaves the buffer with its
 * owner.
 */
package glide.imaging;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * {@link MediaDataSource} implementation that
 * wraps around a {@link ByteBuffer}
 */
public final class ByteBufferMediaDataSource extends MediaDataSource
{
    // region Fields

    public final ByteBuffer buffer;

    // endregion


    // region Constructors

    public ByteBufferMediaDataSource(ByteBuffer buffer)
    {
        this.buffer = buffer;
    }

    // endregion


    // region `MediaDataSource` implementation

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size)
    {
        // A read at or past the limit reports the end of data with -1.
        if (position >= this.buffer.limit()) {
            return -1;
        }
        else
        {
            ((Buffer) this.buffer).position( (int) position );
        }
        // The read is clipped to what remains: with limit 100, position 90 and size 20, 10 bytes
        // go into the caller's array at offset.
        final int totalToRead = Math.min( size, this.buffer.remaining() );
        this.buffer.get( buffer, offset, totalToRead );
        return totalToRead;
    }

    @Override
    public final long getSize()
    {
        return buffer.limit();
    }

    @Override
    public final void close() {}

    // endregion
}
