/*
 * Keeps a SmartCombo and a NameSelection in step. refresh fills the combo's rows and text from the
 * model, or from the Editor's items when an editor is set, and commit writes the typed text back
 * through updateName. One listener takes all the combo's events: it sends disposal to dispose and
 * everything else to commit, while refresher listens to the editor's subject and calls refresh.
 * setEditor swaps the editor and moves the listeners over to the new one.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.swt.smartcombo.ComboItem;
import com.meltalor.swt.smartcombo.SmartCombo;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.Editor;
import com.meltalor.ui.NameSelection;
import com.meltalor.ui.SelectionItem;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateListener;

import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

/**
 * A SmartCombo over a NameSelection: it lists the model's items (those its Editor accepts), writes
 * the text the user settles on back as the model's name, and hands its buttons to the Editor.
 */
public class AccountCombo {
	private final SmartCombo combo;
	private NameSelection model;
	private Editor editor;
	private SmartComboDelegate delegate;
	/**
	 * Added to the current editor's subject in setEditor, and taken off when the editor changes or
	 * the combo is disposed.
	 */
	private final StateListener refresher = new ComboRefreshListener(this);
	/**
	 * True while refresh fills the combo, so any event that filling raises does not commit the
	 * model's own name back.
	 */
	private boolean refreshing;
	/** In a table cell the cell editor applies the text, so the combo writes nothing itself. */
	boolean inCell;

	/** A combo that only offers the model's items, with no buttons. */
	public AccountCombo(Composite parent, NameSelection model) {
		this(parent, plainSpec());
		this.model = model;
		refresh();
	}

	public AccountCombo(Composite parent, Editor editor, ColumnSpec spec) {
		this(parent, spec);
		setEditor(editor);
	}

	private AccountCombo(Composite parent, ColumnSpec spec) {
		// The listeners are added here before any model is set, so an early event reaches commit
		// with a null model and is ignored.
		combo = new SmartCombo(parent, spec.style, spec.createPanel(parent.getDisplay()));
		Listener commit = new ComboCommitListener(this);
		int[] events = { SWT.Modify, SWT.Selection, SWT.DefaultSelection, SWT.FocusOut, SWT.MouseUp, SWT.Dispose };
		for (int i = 0; i < events.length; i++)
			combo.addListener(events[i], commit);
	}

	private static ColumnSpec plainSpec() {
		ColumnSpec spec = new ColumnSpec();
		spec.showButtons = false;
		spec.showDelete = false;
		return spec;
	}

	/** Shows another editor's model, or this one's again. */
	public void setEditor(Editor editor) {
		// The same editor again only refreshes, and the listeners stay as they are.
		if (editor != this.editor) {
			if (this.editor != null) {
				combo.removeComboListener(delegate);
				if (this.editor.getSubject() != null)
					this.editor.getSubject().removeListener(refresher);
			}
			this.editor = editor;
			this.model = editor.getModel();
			delegate = new SmartComboDelegate(this, editor);
			combo.addComboListener(delegate);
			if (editor.getSubject() != null)
				editor.getSubject().addListener(refresher);
		}
		refresh();
	}

	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
	}

	public void refresh() {
		if (combo.isDisposed())
			return;
		// Without an editor the model must already be set, as the plain constructor does.
		List items = editor != null ? editor.getItems() : model.getItems();
		ComboItem[] rows = new ComboItem[items.size()];
		for (int i = 0; i < rows.length; i++) {
			SelectionItem item = (SelectionItem) items.get(i);
			rows[i] = new ComboItem(item.getName(), item.getDescription());
			if (item.getIcon() != null)
				rows[i].setImage(0, JFaceResources.getResources(combo.getDisplay())
						.createImageWithDefault(SwtUiUtils.iconDescriptor(item.getIcon())));
		}
		refreshing = true;
		try {
			combo.setItemsWithText(model.getName(), rows, 0);
		} finally {
			refreshing = false;
		}
		if (editor != null)
			combo.setHintText(editor.newTitle());
	}

	/** Writes the combo's text back as the model's name. */
	void commit() {
		if (refreshing || inCell || model == null || combo.isDisposed())
			return;
		String text = combo.getEntryText();
		// Writes only on a real difference: typing "Cash" over "Cash" does nothing.
		if (!text.equals(model.getName()))
			model.updateName(text);
	}

	/**
	 * A window often closes on a notice of the very subject this combo listens to, and a subject
	 * can't lose a listener while it dispatches: the listener goes once that is over.
	 */
	void dispose() {
		if (editor != null && editor.getSubject() != null) {
			ChangeSource subject = editor.getSubject();
			// Runs on the UI thread, where Display.getCurrent is not null.
			Display.getCurrent().asyncExec(() -> subject.removeListener(refresher));
		}
	}

	public SmartCombo getCombo() {
		return combo;
	}

	public Control getControl() {
		return combo;
	}

	public void setLayoutData(Object layoutData) {
		combo.setLayoutData(layoutData);
	}

	public void setVisible(boolean visible) {
		combo.setVisible(visible);
	}
}
