package com.meltalor.swt.ui.table;

import com.meltalor.swt.smartcombo.ComboItem;
import com.meltalor.swt.smartcombo.SmartCombo;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.Editor;
import com.meltalor.ui.SelectionItem;
import com.meltalor.util.StateListener;

import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/**
 * A SmartCombo over an Editor's model: it lists the items the editor accepts, writes the text the
 * user settles on back as the model's name, and hands its buttons to the editor.
 */
public class AccountCombo {
	private final SmartCombo combo;
	private Editor editor;
	private SmartComboDelegate delegate;
	private final StateListener refresher = new ComboRefreshListener(this);
	private boolean refreshing;

	public AccountCombo(Composite parent, Editor editor) {
		this(parent, editor, new ColumnSpec());
	}

	public AccountCombo(Composite parent, Editor editor, ColumnSpec spec) {
		combo = new SmartCombo(parent, spec.style, spec.createPanel(parent.getDisplay()));
		Listener commit = new ComboCommitListener(this);
		int[] events = { SWT.Modify, SWT.Selection, SWT.DefaultSelection, SWT.FocusOut, SWT.MouseUp };
		for (int i = 0; i < events.length; i++)
			combo.addListener(events[i], commit);
		combo.addListener(SWT.Dispose, commit);
		setSelectedAccount(editor);
	}

	/** Shows another editor's model, or this one's again. */
	public void setSelectedAccount(Editor editor) {
		if (editor != this.editor) {
			if (this.editor != null) {
				combo.removeComboListener(delegate);
				if (this.editor.getSubject() != null)
					this.editor.getSubject().removeListener(refresher);
			}
			this.editor = editor;
			delegate = new SmartComboDelegate(this, editor);
			combo.addComboListener(delegate);
			if (editor.getSubject() != null)
				editor.getSubject().addListener(refresher);
		}
		refresh();
	}

	public void setSelectedAccount(boolean enabled) {
		combo.setEnabled(enabled);
	}

	public void refresh() {
		if (combo.isDisposed())
			return;
		List items = editor.getItems();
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
			combo.setItemsWithText(editor.getModel().getName(), rows, 0);
		} finally {
			refreshing = false;
		}
		combo.setHintText(editor.newTitle());
	}

	/** Writes the combo's text back as the model's name. */
	void commit() {
		if (refreshing || combo.isDisposed())
			return;
		String text = combo.getEntryText();
		if (!text.equals(editor.getModel().getName()))
			editor.getModel().updateName(text);
	}

	void dispose() {
		if (editor.getSubject() != null)
			editor.getSubject().removeListener(refresher);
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
