/*
 * Measures the publisher restrictions section in bits, starting at the offset of the FieldDefs
 * given, by walking each restriction in turn. It always reports itself dynamic.
 */
package app.consent.tcf;

import com.iabtcf.utils.BitReader;
import com.iabtcf.utils.FieldDefs;

import util.BitReaderHelper;

public final class PublisherRestrictionsReader implements FieldFunction {
    public final FieldDefs start;

    public PublisherRestrictionsReader(FieldDefs fieldDefs) {
        this.start = fieldDefs;
    }

    @Override
    public final boolean isDynamic2() {
        return true;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        BitReader bitReader = (BitReader) obj;
        int offset = this.start.getOffset(bitReader);
        int readBits12 = bitReader.readBits12(offset);
        // length tracks an absolute bit position, first just past the 12-bit count.
        int length = FieldDefs.CORE_NUM_PUB_RESTRICTION.getLength(bitReader) + offset;
        // Each restriction: purpose id, restriction type, then a range section of vendors.
        for (int i = 0; i < readBits12; i++) {
            int purposeIdLength = FieldDefs.PURPOSE_ID.getLength(bitReader);
            int entriesStart = FieldDefs.RESTRICTION_TYPE.getLength(bitReader) + purposeIdLength + length;
            length = BitReaderHelper.rangeSectionLength(bitReader, entriesStart) + entriesStart;
        }
        // Example: a count of 1 at offset 100, with a 12-bit count field, 6-bit purpose id, 2-bit
        // type and a 20-bit range section, gives 112, then 120, then 140, returning 40. A count of
        // 0 returns just the count field's length.
        return Integer.valueOf(length - offset);
    }
}
