package state;

/**
 * One group of state values; create() makes a fresh, empty one.
 */
public final class StateValues {
  public static StateValues create() {
    // Each call returns a new instance; nothing is cached or shared.
    return new StateValues();
  }
}
