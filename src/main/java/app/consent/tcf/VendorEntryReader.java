/*
 * Finds a vendor section's size from an encoding bit and a 16-bit size field, both located through
 * the two FieldDefs given at construction. It always reports itself dynamic because the answer
 * comes from the bits.
 */
package app.consent.tcf;

import com.iabtcf.utils.BitReader;
import com.iabtcf.utils.FieldDefs;

import util.BitReaderHelper;

public final class VendorEntryReader implements FieldFunction {
    public final FieldDefs encodingBitDefintion;
    public final FieldDefs rangeSizeDefinition;

    public VendorEntryReader(FieldDefs fieldDefs, FieldDefs fieldDefs2) {
        this.encodingBitDefintion = fieldDefs;
        this.rangeSizeDefinition = fieldDefs2;
    }

    @Override
    public final boolean isDynamic2() {
        return true;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        BitReader bitReader = (BitReader) obj;
        int offset = this.encodingBitDefintion.getOffset(bitReader);
        int offset2 = this.rangeSizeDefinition.getOffset(bitReader);
        // A clear bit means a bitfield whose size is the 16-bit value at the size field's offset.
        if (!bitReader.readBits1(offset)) {
            return Integer.valueOf(bitReader.readBits16(offset2));
        }
        // Range encoding: the entries start right after the encoding bit.
        return Integer.valueOf(BitReaderHelper.rangeSectionLength(bitReader, offset + 1));
    }
}
