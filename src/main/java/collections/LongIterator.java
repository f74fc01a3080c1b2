package collections;

import java.util.Iterator;

/**
 * An iterator over primitive longs; next() boxes what nextLong() returns.
 */
public abstract class LongIterator implements Iterator<Long> {
  @Override
  public final Long next() {
    return nextLong();
  }

  public abstract long nextLong();
}
