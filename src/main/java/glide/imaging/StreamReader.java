/*
 * Declares the byte-level reads that ByteBufferStreamReader implements, each allowed to throw
 * IOException.
 */
package glide.imaging;

import java.io.IOException;

/**
 * Reads bytes and unsigned big-endian values from a binary source.
 */
public interface StreamReader
{
    // region Public methods

    int read( int byteCount, byte[] buffer )
            throws IOException;

    int readUnsignedShort2() throws IOException;

    short readByte() throws IOException;

    long skip(long totalBytesToSkip) throws IOException;

    // endregion
}
