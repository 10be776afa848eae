/*
 * Extends media3's ConstantBitrateSeekMap and passes every constructor value to it. It also keeps
 * its own copies of those values, so the BitrateSeekMap getters can report the bitrate and the
 * data end position. Mapping a byte position back to a time is left to the base class's
 * getTimeUsAtPosition.
 */
package seek;

import androidx.media3.common.C;
import androidx.media3.extractor.ConstantBitrateSeekMap;

/**
 * A constant bitrate seek map that also reports its average bitrate and the end position of the
 * media data.
 */
public final class CbrSeekMap extends ConstantBitrateSeekMap implements BitrateSeekMap {
  public final long firstFramePosition;
  /**
   * Given in bits per second, the unit the base class expects.
   */
  public final int bitrate;
  public final int frameSize;
  public final boolean allowSeekBeyondEnd;
  public final long dataEndPosition;

  public CbrSeekMap(
      long dataEndPosition,
      long firstFramePosition,
      int bitrate,
      int frameSize,
      boolean allowSeekBeyondEnd) {
    super(
        dataEndPosition,
        firstFramePosition,
        bitrate,
        frameSize,
        allowSeekBeyondEnd);
    this.firstFramePosition = firstFramePosition;
    this.bitrate = bitrate;
    this.frameSize = frameSize;
    this.allowSeekBeyondEnd = allowSeekBeyondEnd;
    // C.LENGTH_UNSET marks an unknown end position and is stored as it is.
    this.dataEndPosition = dataEndPosition == C.LENGTH_UNSET ? C.LENGTH_UNSET : dataEndPosition;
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
  public long getTimeUs(long position) {
    return getTimeUsAtPosition(position);
  }
}
