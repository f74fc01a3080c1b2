/*
 * Declares an abstract subtype of ProgressionBase with no members of its own.
 */
package ranges;

public abstract class RangeProgression extends ProgressionBase {}
