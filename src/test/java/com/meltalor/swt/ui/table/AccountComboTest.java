/*
 * Builds an AccountCombo over a NameSelection and an Editor whose hooks record name changes,
 * dialogs opened and deletes into lists. The tests check what the combo shows in its entry and in
 * its popup list. The saved and items listener lists are fired by hand to play the new-item dialog
 * saving and the item list changing.
 */
package com.meltalor.swt.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.allocation.ListProvider;
import com.meltalor.ui.Editor;
import com.meltalor.ui.NameSelection;
import com.meltalor.ui.SelectionItem;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AccountComboTest {
	Shell shell;
	final List<String> changes = new ArrayList<>();
	final List<String> deleted = new ArrayList<>();
	final List<Object> opened = new ArrayList<>();
	final ListenerList saved = new ListenerList();
	final ListenerList items = new ListenerList();
	/**
	 * Mutable so a test can add a row; the model's getItems returns this same list.
	 */
	List<SelectionItem> rows = new ArrayList<>(Arrays.asList(new SelectionItem("Bank", "Asset", null),
			new SelectionItem("Sales", "Income", null), new SelectionItem("Rent", "Expense", null)));

	final NameSelection model = new NameSelection("Bank") {
		public List getItems() {
			return rows;
		}

		protected void onNameChanged(String oldName, String newName) {
			changes.add(oldName + ">" + newName);
		}
	};

	/** Edits accounts other than income ones; a dialog model is the text it was opened for. */
	final Editor editor = new Editor(model, items, null, dialogModel -> opened.add(dialogModel)) {
		public String getTypeName() {
			return "Account";
		}

		public boolean accepts(SelectionItem item) {
			// Income items are filtered out, so of Bank, Sales and Rent the list shows two, with
			// Rent second.
			return !item.getDescription().equals("Income");
		}

		protected ListProvider resolve(String text) {
			// Both hooks return a provider of the saved listener list, which the tests fire by
			// hand.
			return () -> saved;
		}

		protected ListProvider parseValue(String text) {
			return () -> saved;
		}

		protected String textOf(Object item) {
			return (String) item;
		}

		protected void deleteNamed(String text) {
			deleted.add(text);
		}
	};

	AccountCombo combo;

	@BeforeEach
	void open() {
		shell = new Shell(Display.getDefault());
		combo = new AccountCombo(shell, editor, new ColumnSpec());
		shell.open();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/** The combo's list, in the popup shell it owns. */
	private Table list() {
		// The popup is taken as the first child shell; get throws if that shell holds no Table.
		return (Table) Arrays.stream(shell.getShells()[0].getChildren()).filter(c -> c instanceof Table).findFirst().get();
	}

	@Test
	void listsTheAcceptedItemsUnderTheModelsName() {
		assertEquals("Bank", combo.getCombo().getEntryText());
		assertEquals(2, list().getItemCount());
		assertEquals("Rent", list().getItem(1).getText(0));
	}

	@Test
	void typedTextBecomesTheModelsName() {
		combo.getCombo().applyText("Rent");
		// Applied twice, the same text records only one change.
		combo.getCombo().applyText("Rent");
		assertEquals("Rent", model.getName());
		assertEquals(Arrays.asList("Bank>Rent"), changes);
	}

	@Test
	void anItemSavedByTheNewItemDialogIsChosenAndListed() {
		editor.bindText("Petty cash");
		assertEquals(1, opened.size());
		// The new row is added before either list fires, so the refreshed list already holds it.
		rows.add(new SelectionItem("Petty cash", "Asset", null));
		saved.fire("Petty cash");
		items.fire();
		assertEquals("Petty cash", model.getName());
		assertEquals("Petty cash", combo.getCombo().getEntryText());
		assertEquals(3, list().getItemCount());
	}

	@Test
	void theEditButtonOpensOnlyANamedItemAndDeleteGoesToTheEditor() {
		// Of an unmatched text and a text differing from Rent only in case, exactly one commit
		// opens the dialog.
		editor.commitText("nothing of that name");
		editor.commitText("rent");
		assertEquals(1, opened.size());
		editor.delete("Rent");
		assertEquals(Arrays.asList("Rent"), deleted);
	}
}
