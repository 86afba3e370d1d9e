/*
 * Holds one shared constant, DEFAULT_SIZE, a boxed Integer set to 127.
 */
package app.latest;

public final class Constants {
  public static final Integer DEFAULT_SIZE = 127;
}
