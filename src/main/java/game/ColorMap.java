/*
 * Swaps matching colours in packed RGBA values; of the ten map slots, only slot 0 is filled here.
 */
package game;

public final class ColorMap {
	public int[] toColors; public int[] frColors; public static ColorMap[] maps = new ColorMap[10]; static { maps[0] = new ColorMap(new int[] { 2080 }, new int[] { 255 << 16 }); }
	  private ColorMap(int[] colorsToReplace, int[] replaceWith) { this.frColors = colorsToReplace; this.toColors = replaceWith; }
	  /**
	   * The colour sits in the top 24 bits. The first matching source colour replaces them and
	   * keeps the alpha byte; with no match the input comes back unchanged.
	   */
	  public final int remap(int originalRGBA) { int rgba = originalRGBA;
	    for (int i = 0; i < this.frColors.length; ++i) {
	      if ((rgba >> 8 & 0xFFFFFF) == (this.frColors[i] & 0xFFFFFF)) { int alpha = rgba & 0xFF; rgba = (this.toColors[i] & 0xFFFFFF) << 8 | alpha; break; }
	     }
	    return rgba;
	  }
}
