/*
 * Reads bytes, shorts and ints in sequence from a ByteBuffer in big-endian order, and each read
 * advances the buffer's position. The StreamReader methods signal the end of data with -1 or
 * EndOfFileException, while the SequentialReader methods read straight from the buffer.
 */
package glide.imaging;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import reader.SequentialReader;

public final class ByteBufferStreamReader implements StreamReader, SequentialReader
{
    // region Fields

    public final ByteBuffer buffer;

    // endregion


    // region Constructors

    public ByteBufferStreamReader( ByteBuffer buffer, int variant )
    {
        this.buffer = buffer;
        // The order is set on the caller's own buffer, so anyone else holding it sees the change.
        buffer.order( ByteOrder.BIG_ENDIAN );
    }

    // endregion


    // region StreamReader and SequentialReader implementation

    @Override
    public int read( int byteCount, byte[] buffer )
    {
        int numberOfBytesToRead = Math.min( byteCount, this.buffer.remaining() );
        // A byteCount of 0 also returns -1, the same as an exhausted buffer.
        if ( numberOfBytesToRead == 0 )
        {
            return -1;
        }

        this.buffer.get( buffer, 0, numberOfBytesToRead );
        return numberOfBytesToRead;
    }

    @Override
    public long getPosition()
    {
        return buffer.position();
    }

    @Override
    public short readByte()
            throws DefaultImageHeaderParser$Reader$EndOfFileException {
        if (buffer.remaining() < 1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }
        // Masking turns a signed byte such as -1 into 255, so results span 0 to 255.
        return (short) (buffer.get() & 0xFF);
    }

    @Override
    public void skip(int totalBytesToSkip)
    {
        ((Buffer) buffer).position(buffer.position() + totalBytesToSkip);
    }

    @Override
    public long skip(long totalBytesToSkip)
    {
        // The skip is clamped to what remains, so skipping 50 with 20 left moves 20 and returns
        // 20.
        int toSkip = (int) Math.min(buffer.remaining(), totalBytesToSkip );
        ((Buffer) buffer).position( buffer.position() + toSkip );
        return toSkip;
    }

    @Override
    public int readUnsignedShort2()
        throws DefaultImageHeaderParser$Reader$EndOfFileException
    {
        int highByte = (int) readByte();
        int lowByte = (int) readByte();
        // Bytes 0x12 then 0x34 give 0x1234.
        return (highByte << 8) | lowByte;
    }

    // endregion


    // region SequentialReader implementation

    @Override
    public int readUnsignedShort()
    {
        // This relies on the big-endian order set in the constructor: bytes 0xFF 0xFE give -2,
        // which is masked to 65534. With fewer than two bytes left it raises
        // BufferUnderflowException rather than EndOfFileException.
        return buffer.getShort() & 0xFFFF;
    }

    @Override
    public int readInt()
    {
        return buffer.getInt();
    }

    @Override
    public long readUnsignedInt()
    {
        return buffer.getInt() & 0xFFFFFFFFL;
    }

    // endregion
}
