/*
 * The field keeps a Text widget and the last accepted date. setDate and setText change both
 * without notice, while commit, run by DateCommitListener, parses what was typed and fires the
 * change list only on a real change. All the getters for the change list return the same list, and
 * all the text accessors read or write the same text.
 */
package com.meltalor.swt.ui.table;

import app.date.SimpleDate;

import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A text field for a date. Typed text is read when the field loses the focus or Enter is pressed:
 * a date it names is shown in the standard form and, when it differs from the last one, its text is
 * reported to the change listeners; text that names no date is put back to the last date.
 */
public class DateField {
	private final Text text;
	private final ListenerList changes = new ListenerList();
	/**
	 * Null when the field is empty or its text named no date.
	 */
	private SimpleDate date;

	public DateField(Composite parent, int style) {
		text = new Text(parent, style | SWT.SINGLE);
		DateCommitListener listener = new DateCommitListener(this);
		text.addListener(SWT.FocusOut, listener);
		text.addListener(SWT.DefaultSelection, listener);
		// Tabbed into, the field puts the caret before the date: selected, the date is typed over.
		text.addListener(SWT.FocusIn, event -> text.selectAll());
	}

	public Text getControl() {
		return text;
	}

	public SimpleDate getDate() {
		return date;
	}

	public String getValue() {
		return getText();
	}

	/** Shows the date without reporting it; null empties the field. */
	public void setDate(SimpleDate date) {
		this.date = date;
		text.setText(date == null ? "" : Formats.formatDate(date));
	}

	public void setValue(String value) {
		setText(value);
	}

	/** Shows the text of a date as its model keeps it. */
	public void setDate(String text) {
		setText(text);
	}

	public String getText() {
		return text.getText();
	}

	/** Shows the text, and takes the date it names, without reporting it. */
	public void setText(String value) {
		// Unparseable text leaves the date null but is still shown as given.
		date = Formats.parseDateOrNull(value);
		text.setText(value);
	}

	/** Told the text of the new date, or "" when the field was emptied. */
	public ChangeSource getChangeNotifier() {
		return changes;
	}

	public ChangeSource getChangeSource() {
		return changes;
	}

	public ChangeSource getChanges() {
		return changes;
	}

	public ChangeSource getChangeListeners() {
		return changes;
	}

	public ChangeSource getChangeEvents() {
		return changes;
	}

	public ChangeSource getListeners() {
		return changes;
	}

	public ChangeSource getNotifier() {
		return changes;
	}

	public ChangeSource onChange() {
		return changes;
	}

	public String getDateText() {
		return getText();
	}

	public void setDateText(String value) {
		setText(value);
	}

	final void commit() {
		// Spaces around the date are dropped before parsing.
		String typed = text.getText().trim();
		SimpleDate parsed = typed.length() == 0 ? null : Formats.parseDateOrNull(typed);
		if (parsed == null && typed.length() != 0) {
			// Puts back the last date's formatted text, so typed text that names no date never
			// reaches the listeners.
			setDate(date);
			return;
		}
		// Worked cases: emptying a field that held a date fires "", a date equal to the last fires
		// nothing but is reformatted, and empty over empty fires nothing.
		boolean changed = parsed == null ? date != null : !parsed.equals(date);
		setDate(parsed);
		if (changed) {
			// The text fired is the formatted text that setDate just showed, not the text as
			// typed.
			changes.fire(text.getText());
		}
	}
}
