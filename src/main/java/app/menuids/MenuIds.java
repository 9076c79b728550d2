/*
 * Holds one integer identifier constant, read statically without any instance.
 */
package app.menuids;

public abstract class MenuIds {
  public static final int MENU_1 = 2131362657;
}
