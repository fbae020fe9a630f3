/*
 * Combines several ReportBase invoices into one printable source. render lays out each invoice at
 * once, in list order, and the source it returns joins their pages on request. Every other member
 * delegates to the first invoice, so those need a non-empty list.
 */
package com.meltalor.network.billing;

import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.TextSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Several subscription invoices saved as one file: the pages of each, in list order, under one
 * title. The layout members answer for the first invoice.
 */
final class InvoiceBatchDocument extends ReportBase {

	final List invoices;
	final String title;

	InvoiceBatchDocument(List invoices, String title) {
		this.invoices = invoices;
		this.title = title;
	}

	private ReportBase first() {
		return (ReportBase) invoices.get(0);
	}

	@Override
	public NoticeData createData(boolean standardLayout, boolean single) {
		return first().createData(standardLayout, single);
	}

	@Override
	public String getFileName() {
		return title;
	}

	@Override
	protected Rect getPrintArea() {
		// A fixed area; the render of this class never calls it.
		return new Rect(150.0F, 1100.0F, 1800.0F, 1250.0F);
	}

	@Override
	public void fillPage(NoticeData data, PageCanvas page) {
		first().fillPage(data, page);
	}

	@Override
	protected List buildColumns(NoticeData data, TextMeasurer measurer) {
		return data.template.getMainPage().getColumns();
	}

	@Override
	public TextSource render(TextMeasurer measurer, boolean standardLayout, boolean single) {
		final List parts = new ArrayList();
		for (Iterator i = invoices.iterator(); i.hasNext();)
			parts.add(((ReportBase) i.next()).render(measurer, standardLayout, single));
		return new TextSource() {
			public List getItems() {
				// A fresh list on each call, in invoice order.
				List pages = new ArrayList();
				for (Iterator i = parts.iterator(); i.hasNext();)
					pages.addAll(((TextSource) i.next()).getItems());
				return pages;
			}

			public boolean isPortrait() {
				// Orientation follows the first invoice; an empty batch counts as portrait.
				return parts.isEmpty() || ((TextSource) parts.get(0)).isPortrait();
			}
		};
	}
}
