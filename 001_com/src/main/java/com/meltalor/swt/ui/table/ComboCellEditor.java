/*
 * Puts an AccountCombo in a table cell. ComboCellListener turns Enter, focus loss and Escape into
 * apply or cancel, and the value moves in and out as the combo's entry text.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.ui.Editor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Cell editor showing an AccountCombo. Enter or leaving the combo applies its text; Escape cancels.
 */
class ComboCellEditor extends CellEditor {
	private final ColumnSpec spec;
	private final Editor editor;
	AccountCombo combo;

	ComboCellEditor(Composite parent, ColumnSpec spec, Editor editor) {
		this.spec = spec;
		this.editor = editor;
		// The fields are set first, because create calls createControl.
		create(parent);
	}

	@Override
	protected Control createControl(Composite parent) {
		combo = new AccountCombo(parent, editor, spec);
		// With inCell set, the combo's own commit writes nothing: the text reaches the model only
		// through fireApplyEditorValue and the editing support's setValue.
		combo.inCell = true;
		ComboCellListener listener = new ComboCellListener(this);
		combo.getCombo().addListener(SWT.DefaultSelection, listener);
		combo.getCombo().addListener(SWT.FocusOut, listener);
		combo.getCombo().addListener(SWT.Traverse, listener);
		return combo.getControl();
	}

	@Override
	public LayoutData getLayoutData() {
		LayoutData data = super.getLayoutData();
		// Keeps the cell editor at least 20 pixels wide.
		data.minimumWidth = 20;
		return data;
	}

	void apply() {
		// Listeners hear the apply before the control is hidden.
		fireApplyEditorValue();
		deactivate();
	}

	void cancel() {
		fireCancelEditor();
		deactivate();
	}

	@Override
	protected Object doGetValue() {
		return combo.getCombo().getEntryText();
	}

	@Override
	protected void doSetFocus() {
		combo.getCombo().setFocus();
		// As the text cells do, select the entry text (the combo's first child): typing replaces it.
		((Text) combo.getCombo().getChildren()[0]).selectAll();
	}

	@Override
	protected void doSetValue(Object value) {
		// The value is a String, the name that ComboEditingSupportBase.getValue gave.
		combo.getCombo().applyText((String) value);
	}
}
