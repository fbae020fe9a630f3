/*
 * Immutable value describing a font; the constructor requires non-null family, style and colour
 * and a size that is not negative, and equality compares all four fields.
 */
package com.meltalor.business;

import org.apache.commons.lang.Validate;

/**
 * Immutable font description: family, size, style and colour
 */
public final class FontSpec {

	public final int size;
	public final FontStyle style;
	public final String family;
	/** Color in an RGB format. Defaults to black */
	public final RgbColor color;
	public FontSpec(String family, int size, FontStyle style) {
		this(family,size,style,new RgbColor(0,0,0));
	}
	public FontSpec(String family, int size, FontStyle style, RgbColor color) {
		Validate.notNull(family);
		Validate.notNull(style);
		Validate.notNull(color);
		// A size of zero is accepted, while a negative size makes Validate throw
		// IllegalArgumentException.
		Validate.isTrue(size>=0);
		this.size = size;
		this.style = style;
		this.family = family;
		this.color = color;
	}
	public String toString() {
		return "Font[" + family + ", " + size + ", " + style + ", "+ color +"]";
	}
	public boolean equals(Object other) {
		if(other instanceof FontSpec) {
			FontSpec spec = (FontSpec) other; 
			return size==spec.size && style==spec.style
			&& family.equals(spec.family) && color.equals(spec.color);
		}
		return false;
	}
	public int hashCode() {
		// Colour is left out, so specs that differ only in colour share a hash code, which still
		// agrees with equals.
		return family.hashCode()+size+style.hashCode();
	}
}
