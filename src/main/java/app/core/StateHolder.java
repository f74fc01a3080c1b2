/*
 * Builds one AppState at class load from five new StateValues; every call returns that instance.
 */
package app.core;

import state.StateValues;

public abstract class StateHolder {
  private static final AppState instance = new AppStateImpl(StateValues.create(), StateValues.create(), StateValues.create(), StateValues.create(), StateValues.create());

  public static final AppState getState() {
    return instance;
  }
}
