/*
 * Mutable pair of column and row counts with value equality: two instances are equal when both
 * fields match.
 */
package pdf;

public final class GridSize {
    public int column;
    public int rows;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GridSize other)) {
            return false;
        }
        if (this.column != other.column) {
            return false;
        }
        return this.rows == other.rows;
    }

    @Override
    public final int hashCode() {
        // Column times 31 plus rows, e.g. column 2, rows 3 gives 65; changing a field after
        // storing the instance in a hash set or map breaks lookups.
        return (Integer.hashCode(this.column) * 31) + Integer.hashCode(this.rows);
    }

    @Override
    public final String toString() {
        return "GridSize(column=" + this.column + ", rows=" + this.rows + ")";
    }
}
