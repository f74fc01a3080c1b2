package ranges;

/**
 * Base of the range progressions.
 */
public abstract class ProgressionBase {}
