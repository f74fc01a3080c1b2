package collections;

import java.util.Iterator;

/**
 * An iterator over primitive ints; next() boxes what nextInt() returns.
 */
public abstract class IntIterator implements Iterator<Integer> {
  @Override
  public final Integer next() {
    return nextInt();
  }

  public abstract int nextInt();
}
