/*
 * Base for a titled report section holding its rows, column list, owner company and document
 * template. addRow and addRows check each row against the column count before keeping it. getRows
 * returns a read-only view of the rows.
 */
package com.meltalor.business.report;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.documents.DocumentTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ReportSection {
	protected List rows = new ArrayList();
	public final String title, subtitle;
	protected List columns;
	protected final CompanyDetails owner;
	protected final DocumentTemplate format;

	public ReportSection(final String t, final String s, List items, final CompanyDetails owner, final DocumentTemplate format) {
		title = t;
		subtitle = s;
		this.columns = items;
		this.owner = owner;
		this.format = format;
	}
	
	
	public List<ReportRow> getRows () {
		return Collections.unmodifiableList (rows);
	}
	
	public List getItems () {
		return columns;
	}

	protected void addBlankLine() {
		// The separator is sized to the column count.
		rows.add (ReportRow.separator (columns.size()));
	}
	
	/**
	 * An owner named N with title T gives "N - T"; an empty owner name gives the title alone.
	 */
	public String getHeading () {
		String name = getOwner().getName();
		if (name.equals(""))
			return title;
		return name + " - " + title;
	}

	public CompanyDetails getOwner() {
		return owner;
	}


	public DocumentTemplate getFormat () {
		return format;
	}
	
	protected void addRow(ReportRow row) {
		row.validateCellCount(columns.size());
		rows.add(row);
	}
	
	/**
	 * Every row is checked before any is appended.
	 */
	protected void addRows(List rows) {
		for (Iterator i = rows.iterator(); i.hasNext(); )
			((ReportRow) i.next()).validateCellCount(columns.size());
		this.rows.addAll(rows);
	}
	
	protected boolean removeRow(ReportRow row) {
		return rows.remove(row);
	}
}
