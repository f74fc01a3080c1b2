/*
 * Checks that StateAccess.getState returns a non-null state and the same instance on each call.
 */
package app.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StateAccessTest {
  @Test
  public void handsOutOneAndTheSameState() {
    assertNotNull(StateAccess.getState());
    assertSame(StateAccess.getState(), StateAccess.getState());
  }
}
