/*
 * Base for anything placed on a report page. It holds bounds that can never be null, and
 * subclasses supply cell lookup, rendering and their cell list.
 */
package com.meltalor.report;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public abstract class ReportElement implements Cloneable {

	private Rect bounds;

	public ReportElement(Rect bounds) {
		setBounds(bounds);
	}

	public void setBounds(Rect newBounds) {
		Validate.notNull(newBounds);
		bounds = newBounds;
	}

	public Rect getBounds() {
		return bounds;
	}

	public void setRectangle(Rect newBounds) {
		setBounds(newBounds);
	}

	public Point2 getMinimumSize() {
		return new Point2(50, 50);
	}

	public abstract ReportCell cellAt(Point2 point, boolean repeated);

	public abstract Rect boundsOf(ReportCell cell);

	public abstract void render(PageCanvas page, Map cellValues, Map fonts,
			ReportContext context);

	/**
	 * The field-by-field clone from Object.clone shares every field, so the bounds are replaced
	 * with a copy of their own. Subclasses override this method to copy their own state.
	 */
	protected ReportElement getView() throws CloneNotSupportedException {
		ReportElement clone = (ReportElement) super.clone();
		clone.bounds = bounds.copy();
		return clone;
	}

	public abstract List getCells();

	protected Object clone() throws CloneNotSupportedException {
		return getView();
	}

}
