/*
 * Walks the set bit indexes of the iterable's field a in rising order, keeping the next index to
 * return in current.
 */
package app.consent.tcf;

import com.iabtcf.utils.BitSetIntIterable;
import com.iabtcf.utils.IntIterator;

import checks.Exceptions;

public final class BitSetIntIterator implements IntIterator {
    public final BitSetIntIterable iterable;
    public int current;

    public BitSetIntIterator(BitSetIntIterable bitSetIntIterable) {
        this.iterable = bitSetIntIterable;
        // -1 marks that no set bit is left.
        this.current = bitSetIntIterable.a.isEmpty() ? -1 : bitSetIntIterable.a.nextSetBit(0);
    }

    @Override // com.iabtcf.utils.IntIterator
    public final boolean hasNext() {
        return this.current != -1;
    }

    @Override // com.iabtcf.utils.IntIterator
    public final int nextInt() {
        if (hasNext()) {
            int i = this.current;
            // Example: with bits 2 and 5 set, calls return 2 then 5, after which nextSetBit(6)
            // gives -1 and hasNext turns false.
            this.current = this.iterable.a.nextSetBit(i + 1);
            return i;
        }
        // Past the end, the outcome rests on Exceptions.noSuchElement; the 0 after it is returned
        // only if that call returns.
        Exceptions.noSuchElement();
        return 0;
    }

    @Override // com.iabtcf.utils.IntIterator, java.util.Iterator
    public final Integer next() {
        return Integer.valueOf(nextInt());
    }
}
