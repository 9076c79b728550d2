/*
 * Holds one integer identifier constant, read statically without any instance.
 */
package app.viewids;

public abstract class ViewIds {
  public static final int VIEW_1 = 2131362655;
}
