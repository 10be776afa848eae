/*
 * Mutable column and row pair, both starting at 0, with value equality and a hash of column times
 * 31 plus row.
 */
package pdf;

public final class PositionHolder {
    public int column = 0;
    public int row = 0;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PositionHolder other)) {
            return false;
        }
        if (this.column != other.column) {
            return false;
        }
        return this.row == other.row;
    }

    @Override
    public final int hashCode() {
        return (Integer.hashCode(this.column) * 31) + Integer.hashCode(this.row);
    }

    @Override
    public final String toString() {
        // The text says Holder rather than the class name, e.g. column 1, row 4 gives
        // Holder(column=1, row=4).
        return "Holder(column=" + this.column + ", row=" + this.row + ")";
    }
}
