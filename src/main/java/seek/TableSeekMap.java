/*
 * Answers seeks from two tables, timesUs and positions, whose entries match by index and are
 * sorted in ascending order. The caller supplies the duration, data end and bitrate. Lookups in
 * both directions use a floor binary search on one table and read the other table at the same
 * index.
 */
package seek;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.SeekPoint;

/**
 * A seek map backed by two parallel sorted arrays of times and byte positions.
 *
 * <p>Supports mapping a byte position back to a time with {@link #getTimeUs(long)}.</p>
 */
public final class TableSeekMap implements BitrateSeekMap {
  public final long[] timesUs;
  public final long[] positions;
  public final int bitrate;
  public final long durationUs;
  public final long dataEndPosition;

  public TableSeekMap(
      long[] timesUs,
      long[] positions,
      long durationUs,
      long dataEndPosition,
      int bitrate) {
    this.timesUs = timesUs;
    this.positions = positions;
    this.durationUs = durationUs;
    this.dataEndPosition = dataEndPosition;
    this.bitrate = bitrate;
  }

  @Override
  public int getAverageBitrate() {
    return bitrate;
  }

  @Override
  public long getDataEndPosition() {
    return dataEndPosition;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public SeekPoints getSeekPoints(long timeUs) {
    // With both flags true, the result is the last entry at or before timeUs, or 0 when timeUs is
    // before every entry. The arrays must therefore be non-empty.
    int targetIndex = Util.binarySearchFloor(timesUs, timeUs, true, true);
    SeekPoint seekPoint = new SeekPoint(timesUs[targetIndex], positions[targetIndex]);
    // When the floor point is earlier than the target and a later point exists, both points are
    // returned. For example, times {0, 1000000} and a target of 500000 give the points at 0 and at
    // 1000000.
    if (seekPoint.timeUs < timeUs && targetIndex != timesUs.length - 1) {
      SeekPoint secondSeekPoint =
          new SeekPoint(timesUs[targetIndex + 1], positions[targetIndex + 1]);
      return new SeekPoints(seekPoint, secondSeekPoint);
    } else {
      return new SeekPoints(seekPoint);
    }
  }

  @Override
  public long getTimeUs(long position) {
    int targetIndex = Util.binarySearchFloor(positions, position, true, true);
    // For example, positions {100, 5000} and a position of 3000 give index 0, so the time at byte
    // 100 is returned.
    return timesUs[targetIndex];
  }

  @Override
  public boolean isSeekable() {
    return true;
  }
}
