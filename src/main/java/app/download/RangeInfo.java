/*
 * Mutable record of a start and end value with an enabled flag, stored as values in the download
 * manager's entries map.
 */
package app.download;

import core.strings.SecondaryStringDecoder;
import core.strings.StringDecoder;

public class RangeInfo {
  public int start;
  public int end;
  public boolean enabled;

  public RangeInfo(int start, int end) {
    // Every new range starts enabled.
    this.enabled = true;
    this.start = start;
    this.end = end;
  }

  @Override
  public String toString() {
    return SecondaryStringDecoder.decode(new byte[]{}, 24) + this.end + StringDecoder.decode(new byte[]{}, 207) + this.enabled
        + StringDecoder.decode(new byte[]{}, 141) + this.start + '}';
  }
}
