/*
 * Reads EBML-style variable-length integers, where the position of the first set bit in the
 * leading byte gives the total byte count. readVarint reads one byte to learn the length, then
 * reads the remaining bytes and passes the whole buffer to decodeVarint. The state field records
 * that the first byte is already consumed, so if reading the rest throws, the next call continues
 * from the stored length.
 */
package app.media2;

import androidx.media3.extractor.ExtractorInput;

import reporting.CoroutineErrorReporter;

public final class VarintReader {
    /**
     * Index i holds the marker bit for a varint that is i+1 bytes long.
     */
    public static final long[] LENGTH_MASKS = {
            0x80L, 0x40L, 0x20L, 0x10L,
            0x08L, 0x04L, 0x02L, 0x01L
    };
    public final byte[] scratch = new byte[8];
    public int state;
    public int varintLength;

    public static long decodeVarint(byte[] bytes, int length, boolean removeLength) {
        long value = bytes[0] & 0xFFL;
        if (removeLength) {
            // Clearing the marker leaves only value bits, so a first byte of 0x81 with length 1
            // yields 1. readVarint passes allowZeroLength here, so that flag decides whether the
            // marker is stripped.
            value &= ~LENGTH_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (bytes[i] & 0xFFL);
        }
        return value;
    }

    public final long readVarint(ExtractorInput input, boolean testFullyAvailable, boolean allowZeroLength, int maximumAllowedLength) {
        int state = this.state;
        byte[] scratch = this.scratch;
        if (state == 0) {
            if (!input.readFully(scratch, 0, 1, testFullyAvailable)) {
                // -1 signals end of input before the first byte, which is allowed when
                // testFullyAvailable is set.
                return -1L;
            }

            int firstByte = scratch[0] & 0xFF;
            int length = -1;
            for (int i = 0; i < LENGTH_MASKS.length; i++) {
                if ((firstByte & LENGTH_MASKS[i]) != 0L) {
                    length = i + 1;
                    break;
                }
            }

            this.varintLength = length;
            // A zero first byte has no marker bit, so length stays -1; the error is reported and
            // thrown with state still 0.
            if (length == -1) {
                CoroutineErrorReporter.t("No valid varint length mask found");
                throw new IllegalStateException("No valid varint length mask found");
            } else {
                this.state = 1;
            }
        }

        int length = this.varintLength;
        if (length > maximumAllowedLength) {
            this.state = 0;
            // -2 means the varint is longer than the caller permits; state resets so the next call
            // reads a fresh first byte.
            return -2L;
        }

        if (length != 1) {
            input.readFully(scratch, 1, length - 1);
        }

        this.state = 0;
        return decodeVarint(scratch, this.varintLength, allowZeroLength);
    }
}
