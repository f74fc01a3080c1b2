/*
 * Shared two-digit pattern, so 5 minutes prints as 05 in clock text.
 */
package app.timer;

import java.text.DecimalFormat;

public abstract class TimeFormats {
  public static final DecimalFormat formatter = new DecimalFormat("00");
}
