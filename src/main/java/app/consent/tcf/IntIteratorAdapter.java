/*
 * Presents an IntIterable as a plain java.util.Iterator. The IntIterator is taken once at
 * construction, so each adapter makes a single pass, and next returns boxed Integer values.
 */
package app.consent.tcf;

import com.iabtcf.utils.IntIterable;
import com.iabtcf.utils.IntIterator;

import java.util.Iterator;

public final class IntIteratorAdapter implements Iterator {
    public final IntIterator iterator;

    public IntIteratorAdapter(IntIterable intIterable) {
        this.iterator = intIterable.intIterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        return this.iterator.next();
    }
}
