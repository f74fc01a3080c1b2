/*
 * Static shortcut that forwards to StateHolder for the single shared application state.
 */
package app.core;

public abstract class StateAccess {
  public static final AppState getState() {
    return StateHolder.getState();
  }
}
