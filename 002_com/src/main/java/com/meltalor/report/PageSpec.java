package com.meltalor.report;

/**
 * Holds the origin, size, margin and repeat mode of a page. Nothing is validated.
 */
public class PageSpec {
	public PageSpec(Point2 origin, Point2 size, float margin) {
		// The repeat mode defaults to ALL.
		this(origin, size, margin, LineRule.ALL);
	}

	public PageSpec(Point2 origin, Point2 size, float margin,
			LineRule repeatMode) {
		this.margin = margin;
		this.repeatMode = repeatMode;
		this.origin = origin;
		this.size = size;
	}

	public float getMargin() {
		return margin;
	}

	public Point2 getOrigin() {
		return origin;
	}

	public LineRule getRepeatMode() {
		return repeatMode;
	}

	public Point2 getSize() {
		return size;
	}

	private final Point2 origin;
	private final Point2 size;
	private final float margin;
	private final LineRule repeatMode;
}
