/*
 * Tests the int and long range iterators by draining them into lists. Stepping up or down includes
 * the end when a step lands on it. An empty range reports no next value and throws on next().
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangeIteratorTest {
  private static <T> List<T> drain(Iterator<T> iterator) {
    List<T> values = new ArrayList<>();
    // forEachRemaining calls next() until hasNext() is false.
    iterator.forEachRemaining(values::add);
    return values;
  }

  @Test
  public void intRangeRunsBothWaysToItsEnd() {
    assertEquals(Arrays.asList(1, 3, 5), drain(new IntRangeIterator(1, 5, 2)));
    // Counting down from 5 by -1 stops at the end value 3.
    assertEquals(Arrays.asList(5, 4, 3), drain(new IntRangeIterator(5, 3, -1)));
  }

  @Test
  public void longRangeRunsBothWaysToItsEnd() {
    assertEquals(Arrays.asList(0L, 5L, 10L), drain(new LongRangeIterator(0, 10, 5)));
    // From 9 by -3, the values are 9 and 6, and 6 is the end.
    assertEquals(Arrays.asList(9L, 6L), drain(new LongRangeIterator(9, 6, -3)));
  }

  @Test
  public void emptyRangesHaveNothing() {
    // A start above the end with a positive step, or below the end with a negative step, gives an
    // empty range.
    IntRangeIterator ints = new IntRangeIterator(5, 1, 1);
    assertFalse(ints.hasNext());
    assertThrows(NoSuchElementException.class, ints::next);
    LongRangeIterator longs = new LongRangeIterator(1, 5, -1);
    assertFalse(longs.hasNext());
    assertThrows(NoSuchElementException.class, longs::next);
  }
}
