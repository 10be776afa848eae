/*
 * Holds mutable parsing state for an element reader: a varint reader, a queue of pending elements,
 * the current element id, size and timestamp, and an eight-byte scratch buffer.
 */
package app.media2;

import androidx.appcompat.app.s_2;
import androidx.media3.extractor.ExtractorInput;

import java.util.ArrayDeque;

public final class EbmlReaderState {
    public final VarintReader varintReader = new VarintReader();
    public final ArrayDeque pendingElements = new ArrayDeque();
    public final byte[] scratch = new byte[8];

    public int elementId;
    public int elementSize;
    public long timestamp;

    public s_2 output;

    public final long readBigEndian(ExtractorInput input, int length) {
        input.readFully(scratch, 0, length);
        long value = 0L;
        for (int i = 0; i < length; i++) {
            // Reads length bytes and folds them with the most significant byte first, so bytes 01
            // 02 give 258. Length must be 0 to 8 because scratch holds eight bytes, and a length
            // of 0 returns 0.
            value = (value << 8) | (scratch[i] & 0xFF);
        }
        return value;
    }
}
