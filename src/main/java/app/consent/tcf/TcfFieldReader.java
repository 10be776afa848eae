/*
 * Computes, for the mode chosen at construction, the size of a consent string field whose length
 * depends on bits earlier in the string, reading them through a BitReader. isDynamic2 is true in
 * every mode, since each result comes from the bits being read.
 */
package app.consent.tcf;

import com.iabtcf.utils.BitReader;
import com.iabtcf.utils.FieldDefs;

import util.BitReaderHelper;

/**
 * Reads a field size from the bits: mode 0 the number of custom purposes, mode 1 the custom
 * purposes consent length, mode 2 the v1 number of custom purposes, any other mode the v1 vendor section length.
 */
public final class TcfFieldReader implements FieldFunction {
    public final int mode;

    public TcfFieldReader(int i) {
        this.mode = i;
    }

    @Override
    public final boolean isDynamic2() {
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            default:
                return true;
        }
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0: {
                BitReader bitReader = (BitReader) obj;
                // The 6-bit count is read at the field's own offset and returned boxed as an
                // Integer.
                return (int) bitReader.readBits6(FieldDefs.PPTC_NUM_CUSTOM_PURPOSES.getOffset(bitReader));
            }
            case 1: {
                BitReader bitReader = (BitReader) obj;
                return FieldDefs.PPTC_CUSTOM_PURPOSES_CONSENT.getLength(bitReader);
            }
            case 2: {
                BitReader bitReader = (BitReader) obj;
                // The & 0xff mask yields a non-negative int from the read value.
                return bitReader.readBits6(FieldDefs.V1_PPC_NUMBER_CUSTOM_PURPOSES.getOffset(bitReader)) & 0xff;
            }
            default: {
                BitReader bitReader = (BitReader) obj;
                // With the range-encoding bit clear, the section is a bitfield with one bit per
                // vendor, so its size is the 16-bit max vendor id; for example, max id 300 gives
                // 300. With the bit set, the size comes from the range entries read from the
                // entry-count offset.
                return !bitReader.readBits1(FieldDefs.V1_VENDOR_IS_RANGE_ENCODING.getOffset(bitReader))
                        ? Integer.valueOf(bitReader.readBits16(FieldDefs.V1_VENDOR_MAX_VENDOR_ID.getOffset(bitReader)))
                        : Integer.valueOf(BitReaderHelper.rangeSectionLength(bitReader, FieldDefs.V1_VENDOR_NUM_ENTRIES.getOffset(bitReader)));
            }
        }
    }
}
