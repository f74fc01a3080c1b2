package app.core;

/**
 * The process-wide application state that StateAccess hands out.
 */
public interface AppState {}
