/*
 * Keeps an ordered list of report elements, one of which is the main column layout, and draws them
 * all onto one canvas that the main layout creates. Cell texts can be read out as a map from each
 * cell's default key to its text and written back by the same keys. copy builds a separate report
 * from each element's view, with the main layout's view placed first.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class Report implements Cloneable {

	private static final Point2 PAGE_SIZE = new Point2(2100, 2970);

	private List elements = new ArrayList();
	private final ColumnLayout mainPage;

	public Report(ColumnLayout mainPage) {
		Validate.notNull(mainPage);
		this.mainPage = mainPage;
		addElement(mainPage);
	}

	public Report(List elements, ColumnLayout mainPage) {
		this.elements = elements;
		this.mainPage = mainPage;
	}

	public void addElement(ReportElement element) {
		elements.add(element);
	}

	public List getElements() {
		return elements;
	}

	/**
	 * Renders into a working copy of the element list, so dropping the main layout when
	 * shouldRepeat is false leaves the report's own list untouched. Elements draw in list order
	 * onto the one canvas.
	 */
	public PageCanvas renderPage(Map cellValues, Map fonts,
			ReportContext context, boolean shouldRepeat) {
		PageCanvas canvas = mainPage.createCanvas(fonts, PAGE_SIZE, 15, 7);
		canvas.setLineWeight(3);
		List elementList = new ArrayList(elements);
		if (!shouldRepeat)
			elementList.remove(mainPage);
		for (Iterator iter = elementList.iterator(); iter.hasNext();) {
			ReportElement element = (ReportElement) iter.next();
			element.render(canvas, cellValues, fonts, context);
		}
		return canvas;
	}

	/**
	 * The main layout is matched by identity and skipped in the loop, so its view appears exactly
	 * once, at index 0.
	 */
	public Report copy() throws CloneNotSupportedException {
		ColumnLayout mainPageView = mainPage.getView();
		List elementsView = new ArrayList();
		elementsView.add(mainPageView);
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			ReportElement element = (ReportElement) iter.next();
			if (element != mainPage)
				elementsView.add(element.getView());
		}
		return new Report(elementsView, mainPageView);
	}

	public ColumnLayout getMainPage() {
		return mainPage;
	}

	public ColumnLayout getMainTable() {
		return mainPage;
	}

	/**
	 * The main layout may not be removed, because rendering and copying both depend on it.
	 */
	public void removeElement(ReportElement element) {
		if (element == getMainPage())
			throw new IllegalArgumentException();
		elements.remove(element);
	}

	/**
	 * When two cells share a default key, the cell visited later overwrites the earlier text in
	 * the map.
	 */
	public Map collectCellKeys() {
		Map resultMap = new HashMap();
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			ReportElement element = (ReportElement) iter.next();
			for (Iterator cellIterator = element.getCells().iterator(); cellIterator
					.hasNext();) {
				ReportCell cell = (ReportCell) cellIterator.next();
				resultMap.put(cell.getDefaultKey(), cell.getText());
			}
		}
		return resultMap;
	}

	/**
	 * Only cells whose default key maps to a non-null value change. Every other cell keeps its
	 * current text, so a partial map updates only part of the report.
	 */
	public void applyValues(Map keyValuePairs) {
		for (Iterator iter = elements.iterator(); iter.hasNext();) {
			ReportElement element = (ReportElement) iter.next();
			for (Iterator cellIterator = element.getCells().iterator(); cellIterator
					.hasNext();) {
				ReportCell cell = (ReportCell) cellIterator.next();
				String newValue = (String) keyValuePairs.get(cell
						.getDefaultKey());
				if (newValue != null)
					cell.setText(newValue);
			}

		}
	}

	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
