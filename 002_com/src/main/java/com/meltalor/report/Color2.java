package com.meltalor.report;

/**
 * Class for a color. This class provides a set of red, green, blue values for
 * the color.
 */
public class Color2 {
	public Color2(int red, int green, int blue) {
		// Each channel must lie in the range 0 to 255 inclusive, otherwise
		// IllegalArgumentException is thrown.
		if (red > 255 || red < 0 || green > 255 || green < 0 || blue > 255
				|| blue < 0)
			throw new IllegalArgumentException();

		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public boolean equals(Object other) {
		if (other instanceof Color2) {
			Color2 color = (Color2) other;
			return color.red == red && color.green == green
					&& color.blue == blue;
		} else
			return false;
	}

	public int hashCode() {
		// Packs the channels into 24 bits with red in the lowest byte, so (1, 2, 3) gives
		// 0x030201. Distinct colours therefore never share a hash.
		return blue << 16 | green << 8 | red;
	}

	public final int red;
	public final int green;
	public final int blue;

	public static final Color2 BLACK = new Color2(0, 0, 0);

}
