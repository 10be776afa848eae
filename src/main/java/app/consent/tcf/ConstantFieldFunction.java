/*
 * Supplies a fixed field size, ignoring the reader, and reports itself not dynamic since the value
 * never depends on the bits.
 */
package app.consent.tcf;

import com.iabtcf.utils.BitReader;

public final class ConstantFieldFunction implements FieldFunction {
    public final int value;

    public ConstantFieldFunction(int i) {
        this.value = i;
    }

    @Override
    public final boolean isDynamic2() {
        return false;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        BitReader bitReader = (BitReader) obj;
        return Integer.valueOf(this.value);
    }
}
