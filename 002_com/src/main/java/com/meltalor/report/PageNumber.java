package com.meltalor.report;

import com.meltalor.business.Band;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Draws the logo the context holds under index, aligned bottom-right in the bounds. It has no
 * cells, so cellAt and boundsOf always return null.
 */
public class PageNumber extends ReportElement {
	public PageNumber(Rect bounds, int index) {
		super(bounds);
		this.index = index;
	}

	public ReportCell cellAt(Point2 point, boolean repeated) {
		return null;
	}

	public Rect boundsOf(ReportCell cell) {
		return null;
	}

	public void render(PageCanvas page, Map cellValues, Map fonts,
			ReportContext context) {
		Band logo = context.getLogo(index);
		// Nothing is drawn when the context has no logo for this index.
		if (logo != null) {
			AccountLabel label = new AccountLabel(logo, getBounds(),
					HorizontalAlign.RIGHT, VerticalAlignment.BOTTOM);
			page.addAccountLabel(label);
		}
	}

	public List getCells() {
		return Collections.EMPTY_LIST;
	}

	public int getIndex() {
		return index;
	}

	public boolean isFirst() {
		return index == 0;
	}

	public int getBandIndex() { return getIndex(); }
	public boolean isMainLogo() { return isFirst(); }

	private final int index;
}
