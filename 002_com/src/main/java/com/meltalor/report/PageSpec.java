package com.meltalor.report;

/**
 * Holds the start, end, width and repeat mode of a line. Nothing is validated.
 */
public class PageSpec {
	public PageSpec(Point2 start, Point2 end, float width) {
		// The repeat mode defaults to ALL.
		this(start, end, width, LineRule.ALL);
	}

	public PageSpec(Point2 start, Point2 end, float width,
			LineRule repeatMode) {
		this.width = width;
		this.repeatMode = repeatMode;
		this.start = start;
		this.end = end;
	}

	public float getWidth() {
		return width;
	}

	public Point2 getStart() {
		return start;
	}

	public LineRule getRepeatMode() {
		return repeatMode;
	}

	public Point2 getEnd() {
		return end;
	}

	private final Point2 start;
	private final Point2 end;
	private final float width;
	private final LineRule repeatMode;
}
