package com.meltalor.report;

/**
 * Class for a rectangle. Each rectangle has a position, width and height. The
 * position x and y is the corner with the smallest coordinates.
 */
public final class Rect implements Cloneable {
	/**
	 * Constructor for Rect.
	 */
	public Rect(float x, float y, float width, float height) {
		this.height = height;
		this.width = width;
		this.x = x;
		this.y = y;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return (int) (x + 17 * y + 37 * width + 43 * height);
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		if (other instanceof Rect) {
			Rect rect = (Rect) other;
			return rect.x == x && rect.y == y && rect.height == height
					&& rect.width == width;
		} else
			return false;
	}

	public String toString() {
		return "Rect [" + x + ", " + y + ", " + width + ", " + height + "]";
	}

	public boolean contains(Point2 position) {
		return position.x >= x && position.y >= y && position.x < x + width
				&& position.y < y + height;
	}

	public final float height;

	public final float width;

	public final float x;

	public final float y;

	protected Rect copy() {
		return new Rect(x, y, width, height);
	}

	public Rect withHeight(float newHeight) {
		return new Rect(x, y, width, newHeight);
	}

	public Rect withWidth(float newWidth) {
		return new Rect(x, y, newWidth, height);
	}

	protected Object clone() {
		return copy();
	}

}
