/*
 * Yields start, start+step and so on through end inclusive, e.g. 1, 4, 7 for start 1, end 7, step
 * 3. Returning end clears hasRemaining, after which nextInt throws.
 */
package ranges;

import kotlin.collections.IntIterator;

// Iterates from start by step; end is the last element and must be reached exactly.
public final class IntRangeIterator extends IntIterator {
  private boolean hasRemaining;
  private final int end;
  private final int step;
  private int next;

  public IntRangeIterator(int start, int end, int step) {
    this.step = step;
    this.end = end;
    this.hasRemaining = (step > 0) ? start <= end : start >= end;
    // An empty range parks next at end, so the first nextInt throws.
    this.next = this.hasRemaining ? start : end;
  }

  @Override
  public boolean hasNext() {
    return hasRemaining;
  }

  @Override
  public int nextInt() {
    int ret = next;
    if (ret == end) {
      if (!hasRemaining) throw new java.util.NoSuchElementException();
      hasRemaining = false;
    } else {
      next = ret + step;
    }
    return ret;
  }
}
