package app.core;

import state.StateValues;

/**
 * Holds the five StateValues that StateHolder builds it from.
 */
public final class AppStateImpl implements AppState {
  private final StateValues[] values;

  public AppStateImpl(StateValues first, StateValues second, StateValues third, StateValues fourth, StateValues fifth) {
    // The five values are kept in constructor order; none is checked for null.
    this.values = new StateValues[] {first, second, third, fourth, fifth};
  }
}
