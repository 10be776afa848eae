package seek;

import androidx.media3.extractor.SeekMap;

/**
 * A {@link SeekMap} that also exposes the average bitrate and the end position of the media
 * data, and can map a byte position back to a time.
 */
public interface BitrateSeekMap extends SeekMap {

  /**
   * Gets the average bitrate of the media.
   */
  int getAverageBitrate();

  /**
   * Gets the byte position at which the media data ends.
   */
  long getDataEndPosition();

  /**
   * Gets the time in microseconds that corresponds to the given byte position.
   */
  long getTimeUs(long position);
}
