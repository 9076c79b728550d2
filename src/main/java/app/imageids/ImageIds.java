/*
 * Holds two integer identifier constants, read statically without any instance.
 */
package app.imageids;

public abstract class ImageIds {
  public static final int IMAGE_1 = 2131362445;
  public static final int IMAGE_2 = 2131362627;
}
