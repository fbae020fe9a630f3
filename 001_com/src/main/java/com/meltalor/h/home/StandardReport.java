/*
 * Base for tabular reports whose value is a PeriodRange; getDefaultValue returns the range given
 * at construction. Generate does not build output itself. It opens a PeriodEditor seeded with the
 * data store's latest date and the current value, and hands the caller's callback to the editor's
 * publisher.
 */
package com.meltalor.h.home;

import com.meltalor.allocation.PeriodEditor;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.ValueHolder;
import com.meltalor.util.StateListener;

/**
 * A report over a range of periods, configured through a PeriodEditor. With twoPeriods the editor
 * offers the rows for comparing periods.
 */
abstract class StandardReport extends Report {
	private final boolean twoPeriods;
	private final PeriodRange defaultValue;

	StandardReport(String title, String description, boolean twoPeriods, ReportCategory category,
			PeriodRange defaultValue, ValueHolder selector) {
		super(title, description, category, selector);
		this.twoPeriods = twoPeriods;
		this.defaultValue = defaultValue;
	}

	@Override
	protected PeriodRange getDefaultValue() {
		return defaultValue;
	}

	@Override
	boolean isTabular() {
		return true;
	}

	@Override
	void generate(ContextSettings settings, Workspace store, StateListener callback) {
		// getValue is cast to PeriodRange, so the report's value must hold one by the time
		// generate runs.
		PeriodEditor editor = new PeriodEditor(store.getModel().getDataStore().getLatestDate(), (PeriodRange) getValue(), twoPeriods);
		editor.getPublisher().addListener(callback);
		// The editor is shown through the component that the settings keep under the PeriodEditor
		// class.
		settings.get(PeriodEditor.class).show(editor);
	}
}
