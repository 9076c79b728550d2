/*
 * Holds three integer identifier constants, read statically without any instance.
 */
package app.layoutids;

public abstract class LayoutIds {
  public static final int LAYOUT_1 = 2131362155;
  public static final int LAYOUT_2 = 2131362513;
  public static final int LAYOUT_3 = 2131362661;
}
