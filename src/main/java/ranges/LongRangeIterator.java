/*
 * Long counterpart of IntRangeIterator that yields start, start+step and so on through end
 * inclusive, e.g. 10, 5, 0 for start 10, end 0, step -5. Returning end clears hasRemaining, so
 * later nextLong calls throw.
 */
package ranges;

import kotlin.collections.LongIterator;

// Iterates from start by step; end is the last element and must be reached exactly.
public final class LongRangeIterator extends LongIterator {
  private boolean hasRemaining;
  private final long end;
  private final long step;
  private long next;

  public LongRangeIterator(long start, long end, long step) {
    this.step = step;
    this.end = end;
    this.hasRemaining = (step > 0) ? start <= end : start >= end;
    // For an empty range next starts at end, so the first nextLong throws.
    this.next = this.hasRemaining ? start : end;
  }

  @Override
  public boolean hasNext() {
    return hasRemaining;
  }

  @Override
  public long nextLong() {
    long ret = next;
    if (ret == end) {
      if (!hasRemaining) throw new java.util.NoSuchElementException();
      hasRemaining = false;
    } else {
      next = ret + step;
    }
    return ret;
  }
}
