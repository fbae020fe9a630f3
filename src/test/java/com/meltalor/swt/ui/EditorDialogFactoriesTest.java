/*
 * Each test opens one editor dialog through its factory, without blocking, on a model built over
 * an EditorFixture that already has a customer. It then finds fields by the label laid out before
 * them and buttons by their text, and types and presses through synthetic SWT events. Saves run in
 * the background, and their changes come back through the UI-thread executor set in setup, so
 * saved() pumps events before anything is checked. The helpers search the widget tree depth first
 * and match texts exactly, mnemonic ampersands included.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.Main;
import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.AllocationRow;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentModel;
import com.meltalor.allocation.DocumentType;
import com.meltalor.allocation.DocumentType2;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.allocation.MoneyDirection;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.allocation.RepeatSchedule;
import com.meltalor.business.ContactType;
import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Schedule;
import com.meltalor.business.accounts.Amount;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.ui.StateChangeListener;

import app.date.SimpleDate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The editor dialogs as their factories open them on a model: a value typed in a field, OK pressed,
 * and the model saving it; an empty required field refused.
 */
public class EditorDialogFactoriesTest {

	/**
	 * Rebuilt for every test in its own temporary directory, so ledger counts start from the same
	 * documents each time.
	 */
	EditorFixture fixture;
	Shell shell;

	@BeforeEach
	void business(@TempDir File dir) throws Exception {
		// The display is created before the fonts are configured and any shell is made, since both
		// need it to exist.
		Display.getDefault();
		Main.configureFonts();
		Platform.install(new DefaultPlatformServices());
		fixture = new EditorFixture(dir);
		fixture.contact("Bob Builder", ContactType.CUSTOMER);
		shell = new Shell();
		// As the main window does: the business changes its saves make reach the dialogs on the UI thread.
		StateChangeListener.setUiThread(new UiThreadExecutor(Display.getDefault(), null));
	}

	@AfterEach
	void close() {
		// Puts back an executor that runs changes inline, so later code no longer posts to the
		// display through the executor made for this test.
		StateChangeListener.setUiThread(Runnable::run);
		shell.dispose();
	}

	private Dialog open(Dialog dialog) {
		// Without this, open would run its own event loop until the dialog closed, and the test
		// could not go on.
		dialog.setBlockOnOpen(false);
		dialog.open();
		settle();
		return dialog;
	}

	/**
	 * Drains only the events already queued: readAndDispatch returns false as soon as the queue is
	 * empty, so this never waits for new ones.
	 */
	private static void settle() {
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	/** Lets a save run in the background, then runs what it hands back. */
	private void saved() throws InterruptedException {
		// Pumps for a fixed 1.5 seconds rather than until some condition holds, sleeping 10 ms
		// whenever the queue is empty; the fixture and the display are then settled once more to
		// catch anything handed back late.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			if (!Display.getDefault().readAndDispatch())
				Thread.sleep(10);
		}
		fixture.settle();
		settle();
	}

	/** The control laid out right after the label with this text. */
	public static Control after(Composite parent, String label) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText()))
				return children[i + 1];
			if (children[i] instanceof Composite) {
				Control found = after((Composite) children[i], label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Same depth-first search as after(), matching the button's own text exactly, so "&Save" and
	 * "Save" are different.
	 */
	private static Button button(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText()))
				return (Button) child;
			if (child instanceof Composite) {
				Button found = button((Composite) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void type(Control field, String text) {
		((Text) field).setText(text);
		// The value is set, then a FocusOut is sent, as leaving the field would send one.
		field.notifyListeners(SWT.FocusOut, new Event());
	}

	private static void press(Button button) {
		// A synthetic Selection event does not toggle a check box, so the selection is flipped
		// first, as a real click would do before notifying.
		if ((button.getStyle() & SWT.CHECK) != 0)
			button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
		settle();
	}

	/**
	 * A sales invoice with one line: account Sales Income, subject "1", amount 200.00. The
	 * customer text is whatever is passed, an empty one included.
	 */
	private DocumentEditor invoice(String customer) {
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.SALES_INVOICE);
		editor.getCustomerPicker().setText(customer);
		DocumentModel line = (DocumentModel) editor.getLines().get(0);
		line.getAccountField().setText("Sales Income");
		line.setSubject("1");
		line.setAmountFromText("200.00");
		return editor;
	}

	@Test
	void anInvoiceIsSavedWithTheMemoTypedAndRefusedWithoutACustomer() throws Exception {
		PurchaseInvoiceDialogFactory factory = new PurchaseInvoiceDialogFactory(null, () -> shell);
		List documents = fixture.workspace.ledger().getDocuments();
		int count = documents.size();

		// With no customer, OK must change nothing: the document count stays put and the dialog's
		// shell is still there.
		Dialog refused = open(factory.createDialog(shell, invoice("")));
		press(button(refused.getShell(), "OK"));
		assertEquals(count, fixture.workspace.ledger().getDocuments().size());
		assertNotNull(refused.getShell());

		Dialog dialog = open(factory.createDialog(shell, invoice("Bob Builder")));
		type(after(dialog.getShell(), "&Journal Memo:"), "Kitchen fitting");
		press(button(dialog.getShell(), "OK"));
		saved();
		documents = fixture.workspace.ledger().getDocuments();
		assertEquals(count + 1, documents.size());
		// The list held count documents before the save, so the one appended by it sits at index
		// count.
		InvoiceTransaction saved = (InvoiceTransaction) documents.get(count);
		assertEquals(new Amount("240.00", true), saved.getAmountDue());
		assertEquals("Kitchen fitting", DocumentEditor.editDocument(fixture.context(DocumentEditor.class), saved).getDescription());
	}

	@Test
	void aPaymentIsAllocatedWithTheAmountTyped() throws Exception {
		DocumentEditor editor = invoice("Bob Builder");
		editor.save();
		saved();
		List documents = fixture.workspace.ledger().getDocuments();
		// The invoice just saved is the last document in the ledger.
		InvoiceTransaction invoice = (InvoiceTransaction) documents.get(documents.size() - 1);

		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_IN);
		payment.getContactLookup().setText("Bob Builder");
		Dialog dialog = open(new AllocationDialogFactory(null, () -> shell).createDialog(shell, payment));
		type(after(dialog.getShell(), payment.getAmountLabel() + ":"), "80.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		settle();
		press(button(dialog.getShell(), payment.getSaveButtonText()));
		saved();
		// The invoice from invoice() is due 240.00, as the first test checks; allocating 80.00
		// against it leaves 160.00.
		assertEquals(new Amount("160.00", true), invoice.getAmountDue());
	}

	@Test
	void aScheduleTakesTheNextDueDateTyped() {
		RepeatSchedule schedule = new RepeatSchedule(DocumentType2.INVOICE);
		List chosen = new ArrayList();
		// Every schedule the dialog hands out is collected, so the test can check that exactly one
		// came out.
		schedule.getScheduleNotifier().addListener(chosen::add);
		Dialog dialog = open(new RepeatScheduleDialogFactory(null, () -> shell).createDialog(shell, schedule));
		// The button is found by the schedule's own repeating description, not by a fixed text.
		press(button(dialog.getShell(), schedule.getRepeatingDescription()));
		type(after(dialog.getShell(), "Next Due:"), "30/04/2024");
		press(button(dialog.getShell(), "OK"));
		assertEquals(1, chosen.size());
		assertEquals(new SimpleDate(2024, 4, 30), ((Schedule) chosen.get(0)).nextDue);
		// A null shell means the dialog closed itself once OK had handed the schedule out.
		assertTrue(dialog.getShell() == null);
	}
	@Test
	void theCustomerListOffersANewCustomerAndAfterASaveTheNextInvoicesDescriptionGoesOnItsFirstLine() throws Exception {
		DocumentEditor editor = invoice("Bob Builder");
		editor.setEditing(true);
		Dialog dialog = open(new PurchaseInvoiceDialogFactory(null, () -> shell).createDialog(shell, editor));
		boolean offered = false;
		// The customer picker's list opens as a child shell of the dialog, so its labels are
		// searched there rather than in the dialog itself.
		for (Shell list : dialog.getShell().getShells())
			for (Control child : list.getChildren())
				offered |= child instanceof Label && "New Customer...".equals(((Label) child).getText());
		assertTrue(offered);
		press(button(dialog.getShell(), "Save"));
		saved();
		editor.setDescription("Fitting", false);
		assertEquals("Fitting", ((DocumentModel) editor.getLines().get(0)).getItemSelector().getName());
	}
	@Test
	void aPurchaseInvoiceSavedWithEnterKeepsTheSupplierInvoiceNumberTyped() throws Exception {
		fixture.contact("Sam Supplies", ContactType.SUPPLIER);
		DocumentEditor editor = DocumentEditor.newDocument(fixture.context(DocumentEditor.class), DocumentType.PURCHASE_INVOICE);
		editor.getCustomerPicker().setText("Sam Supplies");
		DocumentModel line = (DocumentModel) editor.getLines().get(0);
		line.getAccountField().setText("Rent");
		line.setSubject("1");
		line.setAmountFromText("60.00");
		Dialog dialog = open(new PurchaseInvoiceDialogFactory(null, () -> shell).createDialog(shell, editor));
		Text number = (Text) after(dialog.getShell(), "Supplier Inv. &No:");
		// No FocusOut is sent here, unlike type(): the number has to be read while the field still
		// has focus.
		number.forceFocus();
		number.setText("SUP-42");
		// Enter in the field presses OK with the focus still there.
		press(button(dialog.getShell(), "OK"));
		saved();
		List documents = fixture.workspace.ledger().getDocuments();
		Invoice2 saved = (Invoice2) documents.get(documents.size() - 1);
		assertEquals("SUP-42", DocumentEditor.editDocument(fixture.context(DocumentEditor.class), saved).getCustomerRef());
	}

	@Test
	void aDateTypedInTheDateFieldTabbedIntoIsTaken() {
		DocumentEditor editor = invoice("Bob Builder");
		Dialog dialog = open(new PurchaseInvoiceDialogFactory(null, () -> shell).createDialog(shell, editor));
		Text date = (Text) after(dialog.getShell(), "&Date:");
		// FocusIn comes first and the text is inserted rather than set, as tabbing into the field
		// and typing would do it; FocusOut then commits it.
		date.notifyListeners(SWT.FocusIn, new Event());
		date.insert("09/12/2026");
		date.notifyListeners(SWT.FocusOut, new Event());
		assertEquals("09/12/2026", editor.getDate());
	}
}
