/*
 * Holds a shared table of two packed RGB colours: red, then green.
 */
package game;

public final class ColorConstants {
  public static final int[] COLORS = { 0x00FF0000/*Red*/, 0x0000FF00/*Green*/ };
  
}
