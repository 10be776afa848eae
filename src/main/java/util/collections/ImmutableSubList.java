/*
 * Presents a read-only window over a range of another ImmutableList without copying elements. The
 * constructor records the start offset and length, and get shifts each index by that offset into
 * the source. subList builds a new window directly on the same source, so windows never nest.
 */
package util.collections;

import androidx.compose.runtime.external.kotlinx.collections.immutable.ImmutableList;
import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.ListImplementation;

import kotlin.collections.AbstractList;

/**
 * An immutable sub-list view of a backing immutable list.
 */
public final class ImmutableSubList<T> extends AbstractList<T> implements ImmutableList<T> {
    public final ImmutableList<T> source;
    /**
     * Absolute start index in source. For a source of size 10 and range 2..8, offset is 2, size is
     * 6, and get(0) reads source.get(2).
     */
    public final int offset;

    public final int size;

    public ImmutableSubList(ImmutableList<T> source, int fromIndex, int toIndex) {
        this.source = source;
        this.offset = fromIndex;

        ListImplementation.checkRangeIndexes$runtime(fromIndex, toIndex, source.size());
        this.size = toIndex - fromIndex;
    }

    @Override
    public T get(int index) {
        ListImplementation.checkElementIndex$runtime(index, this.size);
        int sourceIndex = this.offset + index;
        return this.source.get(sourceIndex);
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public ImmutableList<T> subList(int fromIndex, int toIndex) {
        ListImplementation.checkRangeIndexes$runtime(fromIndex, toIndex, this.size);

        int offset = this.offset;
        // Both bounds are shifted by this window's offset, so subList(1, 3) of the 2..8 window
        // becomes source range 3..5.
        return new ImmutableSubList<T>(this.source, fromIndex + offset, offset + toIndex);
    }
}
