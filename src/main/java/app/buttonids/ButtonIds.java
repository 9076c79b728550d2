/*
 * Holds one integer identifier constant, read statically without any instance.
 */
package app.buttonids;

public abstract class ButtonIds {
  public static final int BUTTON_1 = 2131362658;
}
