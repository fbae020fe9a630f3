/*
 * One entry in the reports list: title, description, category, and a value holder for the value
 * the report is built on. getValue fills an empty holder with getDefaultValue the first time it is
 * read. Tabular reports override isTabular and generate to offer options. Every subclass must
 * override one of buildReport and createModel, because the two defaults call each other.
 */
package com.meltalor.h.home;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.PeriodReport;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.ValueHolder;
import com.meltalor.util.StateListener;

import org.apache.commons.lang.Validate;

/**
 * One report the reports panel offers: its title, description and category, and the value it is
 * built for (a period, a list of dates, or options), which starts as the report's default.
 */
public abstract class Report {
	public final String title;
	public final String description;
	public final ReportCategory category;
	/**
	 * Read and written only through getValue and setValue. Holders can be passed in, so state can
	 * be shared with whoever else holds the same holder.
	 */
	private final ValueHolder valueModel;

	Report(String title, String description, ReportCategory category) {
		// Each report built with this constructor gets its own new, empty holder.
		this(title, description, category, new ValueHolder());
	}

	Report(String title, String description, ReportCategory category, ValueHolder valueModel) {
		Validate.notNull(title);
		Validate.notNull(category);
		Validate.notNull(valueModel);
		this.title = title;
		this.description = description;
		this.category = category;
		this.valueModel = valueModel;
	}

	/**
	 * The value chosen for the report, else its default.
	 */
	public Object getValue() {
		// The holder is filled only while it is empty. With the default getDefaultValue, which
		// returns null, the holder stays empty and getValue returns null.
		if (valueModel.getValue() == null) {
			valueModel.setValue(getDefaultValue());
		}
		return valueModel.getValue();
	}

	/**
	 * Returns the same value as getValue, including the default filled in on first read.
	 */
	protected Object getItems() {
		return getValue();
	}

	void setValue(Object value) {
		// Only stores the value; it does not rebuild any report.
		valueModel.setValue(value);
	}

	protected Object getDefaultValue() {
		return null;
	}

	/**
	 * True when the report has options the user can configure.
	 */
	boolean isTabular() {
		// Reports that return false here do not support generate.
		return false;
	}

	/**
	 * Opens the options of a tabular report; the callback receives each new value chosen.
	 */
	void generate(ContextSettings settings, Workspace store, StateListener callback) {
		// This default always throws, with the title in the message.
		throw new IllegalStateException(title + " has no options");
	}

	/**
	 * Builds the report on the business. Subclasses override one of buildReport and createModel.
	 */
	PeriodReport buildReport(BusinessFile business) {
		// Without an override, the call goes to createModel and back, recursing until the stack
		// overflows.
		return createModel(business);
	}

	PeriodReport createModel(BusinessFile business) {
		return buildReport(business);
	}
}
