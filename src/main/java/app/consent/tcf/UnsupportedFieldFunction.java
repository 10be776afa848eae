/*
 * Fallback field function: mode 0 throws UnsupportedOperationException for any input, and any
 * other mode returns 0. Neither mode reads the BitReader, and both report not dynamic.
 */
package app.consent.tcf;

import com.iabtcf.utils.BitReader;

public final class UnsupportedFieldFunction implements DefaultFieldFunction {
    public final int mode;

    public UnsupportedFieldFunction(int i) {
        this.mode = i;
    }

    @Override
    public final boolean isDynamic2() {
        switch (this.mode) {
            case 0:
            default:
                return false;
        }
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                BitReader bitReader = (BitReader) obj;
                throw new UnsupportedOperationException();
            default:
                BitReader bitReader2 = (BitReader) obj;
                return 0;
        }
    }
}
