package com.meltalor.business;

import org.apache.commons.lang.Validate;

/**
 * A font colour expressed as three integers.
 */
public final class RgbColor {

	/** Amount of red (integer between 0 and 255) */
	public final int red;
	/** Amount of green (integer between 0 and 255) */
	public final int green;
	/** Amount of blue (integer between 0 and 255) */
	public final int blue;
	
	/** Create an RGB colour value. Channel intensities must be integers between 0 and 255.  */
	public RgbColor(int red, int green, int blue) {
		// A value outside 0 to 255 in any channel throws IllegalArgumentException, so no instance
		// holds one.
		Validate.isTrue(red>=0 && red<=255);
		Validate.isTrue(green>=0 && green<=255);
		Validate.isTrue(blue>=0 && blue<=255);
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public String toString() {
		return "Color ("+red+", "+green+", "+blue+")";
	}
	
	public int hashCode() {
		// Colour (1, 2, 3) hashes to 1 + 34 + 9303 = 9338.
		return red+17*green+3101*blue;
	}
	
	public boolean equals(Object other) {
		if(other instanceof RgbColor) {
			RgbColor t = (RgbColor) other;
			return red == t.red && green == t.green && blue == t.blue;
		}
		return false;
	}

}
