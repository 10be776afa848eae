/*
 * Works out where a field ends as its offset plus its length, both taken from a FieldDefs entry
 * and the BitReader. apply decides once whether the entry is dynamic. It then either recomputes on
 * each call or keeps the first result for every later call, whatever reader is passed.
 */
package app.consent.tcf;

import com.iabtcf.utils.BitReader;
import com.iabtcf.utils.FieldDefs;

import java.util.function.Function;

/**
 * Returns the end offset of a field (mode 0) or of the field before it (other modes),
 * caching the result when the field is not dynamic.
 */
public final class CachedFieldFunction implements FieldFunction, DefaultFieldFunction, Function {
    public volatile Integer cachedValue;
    public final int mode;
    public final FieldDefs fieldDef;
    public volatile boolean resolved;
    public volatile boolean dynamic;

    public CachedFieldFunction(int i, FieldDefs fieldDefs) {
        this.mode = i;
        this.fieldDef = fieldDefs;
        this.resolved = false;
        this.dynamic = false;
    }

    public final Integer computeEnd(BitReader bitReader) {
        switch (this.mode) {
            case 0:
                FieldDefs fieldDefs = this.fieldDef;
                // Example: offset 12 and length 6 give an end of 18.
                return Integer.valueOf(fieldDefs.getLength(bitReader) + fieldDefs.getOffset(bitReader));
            default:
                // Other modes use the constant declared just before fieldDef in FieldDefs, so
                // fieldDef must not be the first constant, or index -1 throws
                // ArrayIndexOutOfBoundsException.
                FieldDefs fieldDefs2 = FieldDefs.values()[this.fieldDef.ordinal() - 1];
                return Integer.valueOf(fieldDefs2.getLength(bitReader) + fieldDefs2.getOffset(bitReader));
        }
    }

    @Override
    public final boolean isDynamic2() {
        switch (this.mode) {
            case 0:
                return this.fieldDef.isDynamic();
            default:
                return FieldDefs.values()[this.fieldDef.ordinal() - 1].isDynamic();
        }
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        BitReader bitReader = (BitReader) obj;
        // There is no lock, so concurrent first calls may each run this check and compute the
        // value; volatile makes the stored results visible across threads.
        if (!this.resolved) {
            this.dynamic = isDynamic2();
            this.resolved = true;
        }
        if (this.dynamic) {
            return computeEnd(bitReader);
        }
        if (this.cachedValue == null) {
            this.cachedValue = computeEnd(bitReader);
        }
        return this.cachedValue;
    }
}
