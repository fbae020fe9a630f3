package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.date.SimpleDate;

import com.meltalor.Main;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentModel;
import com.meltalor.allocation.DocumentType;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.documents.Side;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.report.SalesFixture;
import com.meltalor.h.home.Report;
import com.meltalor.h.home.ReportsPanel;
import com.meltalor.network.StandIn;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;
import com.meltalor.ui.ContactListModel;
import com.meltalor.ui.transactions.TransactionSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The accounting window on a new business in the cloud, opened as the sign-in window opens it: its
 * views through the Window menu, the history, and the close actions with the code each hands back.
 */
class MainWindowTest {

	private MainWindow open(String name) throws Exception {
		StandIn.start();
		Display.getDefault();
		Main.configureFonts();
		User user = NetClient.createUser(new UserInfo("Ann", "Smith", "ann@example.com", "+44", "7700900123"), name, "NO_SURVEY", null, true);
		CompanyDetails details = new CompanyDetails();
		details.setName(name);
		CompanySummary company = NetClient.uploadCompany(user, null,
				NewBusinessFileDialog.createBusinessFile(details, new SimpleDate(2023, 4, 1), Side.LEFT), false, false, NetClient.progressCallback);
		MainWindow window = new MainWindow(NetClient.openCompany(user, company, null, false).company, user, company, null);
		window.setBlockOnOpen(false);
		window.open();
		settle();
		return window;
	}

	private static void settle() {
		Display display = Display.getDefault();
		while (display.readAndDispatch()) {
		}
	}

	/**
	 * Runs the UI until the condition holds: background tasks hand their changes to this thread.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!Display.getDefault().readAndDispatch())
				Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The action of the menu item with this text, or this text and more after a space, searched
	 * through every submenu.
	 */
	private static IAction find(MenuManager menu, String text) {
		for (IContributionItem item : menu.getItems()) {
			if (item instanceof MenuManager) {
				IAction found = find((MenuManager) item, text);
				if (found != null)
					return found;
			} else if (item instanceof ActionContributionItem) {
				IAction action = ((ActionContributionItem) item).getAction();
				if (text.equals(action.getText()) || action.getText() != null && action.getText().startsWith(text + " "))
					return action;
			}
		}
		return null;
	}

	private static void choose(MainWindow window, String text) {
		IAction action = find(window.menuManager, text);
		assertNotNull(action, text);
		action.run();
		settle();
	}

	@Test
	@Timeout(120)
	void opensOnANewBusinessAndMovesBetweenItsViews() throws Exception {
		MainWindow window = open("Acme Trading");
		assertTrue(window.getShell().isVisible());
		assertTrue(window.getShell().getText().startsWith("Acme"), window.getShell().getText());
		assertSame(window.controller.getHomeMenu(), window.controller.getActiveView());

		choose(window, "&Accounts");
		assertSame(window.controller.getAccountsMenu(), window.controller.getActiveView());
		choose(window, "&Customers");
		assertSame(window.controller.getCustomerLedger(), window.controller.getActiveView());
		choose(window, "&Transactions");
		assertSame(window.controller.getTransactionsView(), window.controller.getActiveView());
		choose(window, "&Reports");
		assertSame(window.controller.getReportsPanel(), window.controller.getActiveView());
		choose(window, "Ta&x Returns");
		assertSame(window.controller.getVatReturnsPage(), window.controller.getActiveView());

		window.controller.dataAccess.back.perform();
		settle();
		assertSame(window.controller.getReportsPanel(), window.controller.getActiveView());
		window.controller.dataAccess.back.perform();
		settle();
		assertSame(window.controller.getTransactionsView(), window.controller.getActiveView());
		window.controller.dataAccess.forward.perform();
		settle();
		assertSame(window.controller.getReportsPanel(), window.controller.getActiveView());
		choose(window, "&Home");
		assertSame(window.controller.getHomeMenu(), window.controller.getActiveView());
		window.close();
	}

	@Test
	@Timeout(120)
	void undoAndRedoOfAnEditReachTheCustomerList() throws Exception {
		MainWindow window = open("Bob's Bikes");
		ContactDetails bob = new ContactDetails();
		bob.name = "Bob Builder";
		window.controller.getAccountsFile().getMemberFacade().createMember(bob, new ArrayList());
		choose(window, "&Customers");
		ContactListModel customers = window.controller.getCustomerLedger().getContactsModel();
		assertEquals(1, customers.getVisibleItems().size());

		choose(window, "&Undo");
		waitFor(() -> customers.getVisibleItems().isEmpty());
		choose(window, "&Redo");
		waitFor(() -> customers.getVisibleItems().size() == 1);
		window.close();
	}

	@Test
	@Timeout(120)
	void aChangeThatReachesAClosedWindowIsDropped() throws Exception {
		MainWindow window = open("Old Books");
		ContactDetails bob = new ContactDetails();
		bob.name = "Bob Builder";
		Workspace business = window.controller.getAccountsFile();
		business.getMemberFacade().createMember(bob, new ArrayList());
		// An undo still running on its own thread as the window closes: its change reaches this
		// thread once the window's views are gone.
		Thread task = new Thread(() -> business.getSettingsFacade().resetState());
		task.start();
		window.close();
		waitFor(() -> !task.isAlive());
		settle();
		assertTrue(business.getModel().getContactRegistry().getContacts().isEmpty());
	}

	@Test
	@Timeout(120)
	void theReportsViewBuildsTheProfitAndLossOnOffer() throws Exception {
		MainWindow window = open("Carol's Cakes");
		choose(window, "&Reports");
		ReportsPanel reports = window.controller.getReportsPanel();
		for (Report report : reports.getReports()) {
			if (report.title.equals("Profit and Loss"))
				reports.selectReport(report);
		}
		settle();
		assertEquals("Profit and Loss", reports.getSelectedResult().title);
		window.close();
	}

	/**
	 * Closes the window of this title once a label in it starts with the text, and notes that; or,
	 * without noting it, once 20 seconds have passed.
	 */
	private static void closeWhenShown(String title, String text, List<String> seen, long end) {
		Display display = Display.getDefault();
		display.timerExec(100, () -> {
			for (Shell shell : display.getShells()) {
				if (title.equals(shell.getText()) && shell.isVisible()
						&& (hasLabel(shell, text) || System.currentTimeMillis() > end)) {
					if (hasLabel(shell, text))
						seen.add(title);
					shell.close();
					return;
				}
			}
			closeWhenShown(title, text, seen, end);
		});
	}

	private static boolean hasLabel(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Label && ((Label) child).getText().startsWith(text)
					|| child instanceof Composite && hasLabel((Composite) child, text))
				return true;
		}
		return false;
	}

	@Test
	@Timeout(120)
	void theToolsMenuOpensTheEmailStatusAndSharing() throws Exception {
		MainWindow window = open("Dan's Diner");
		List<String> seen = new ArrayList<String>();
		// The status line appears once the list of sent emails has loaded.
		closeWhenShown("Email Status", "Showing 0 of 0 emails", seen, System.currentTimeMillis() + 20000);
		choose(window, "Email &Status...");
		closeWhenShown("Sharing", "Who Can Access", seen, System.currentTimeMillis() + 20000);
		choose(window, "Sharing...");
		waitFor(() -> seen.contains("Sharing"));
		assertEquals(Arrays.asList("Email Status", "Sharing"), seen);
		window.close();
	}

	/** The first visible control of this kind under the parent that passes the test. */
	private static <T extends Control> T find(Composite parent, Class<T> kind, Predicate<T> test) {
		for (Control child : parent.getChildren()) {
			if (kind.isInstance(child) && child.isVisible() && test.test(kind.cast(child)))
				return kind.cast(child);
			T found = child instanceof Composite ? find((Composite) child, kind, test) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Picks the kind in the Transactions list's Show box, as a user picks it. */
	private static void show(MainWindow window, String kind) {
		Combo combo = find(window.getShell(), Combo.class, c -> c.indexOf(kind) >= 0);
		combo.select(combo.indexOf(kind));
		combo.notifyListeners(SWT.Selection, new Event());
		settle();
	}

	/** Selects the row as a click selects it. */
	private static void select(Table table, int row) {
		table.setSelection(row);
		table.notifyListeners(SWT.Selection, new Event());
		settle();
	}

	/** The status line's text: the shown list's count and totals. */
	private static String status(MainWindow window) {
		return find(window.getShell(), CLabel.class, l -> l.getText() != null && l.getText().contains("Transaction")).getText().trim();
	}

	/**
	 * The Transactions list with a row selected, shown by its Show box as a kind it has none of:
	 * it empties without error, and its count and totals follow.
	 */
	@Test
	@Timeout(120)
	void theTransactionsListEmptiesWithARowSelected() throws Exception {
		MainWindow window = open("Eve's Eggs");
		CompanyFixture.addTrading(window.controller.getAccountsFile());
		choose(window, "&Transactions");
		Table table = find(window.getShell(), Table.class, t -> t.getColumnCount() > 2 && "ID".equals(t.getColumn(1).getText()));
		// The one journal, GEN1, shows as its row and one row for each of its two lines.
		waitFor(() -> table.getItemCount() == 3);
		TransactionSelection selection = window.controller.getTransactionsView().getContext().getSelection();
		select(table, 0);
		assertNotNull(selection.getSelectedTransaction());
		// No money has been received: the table is emptied while its one row is selected.
		show(window, "Money Received");
		assertEquals(0, table.getItemCount());
		assertTrue(status(window).startsWith("0 Transactions "), status(window));
		window.close();
	}

	/**
	 * Show Related Transactions on a sales invoice, as the Paid link asks for it: the search is by
	 * the invoice's number and lists the invoice and the receipt paid against it.
	 */
	@Test
	@Timeout(120)
	void showRelatedOnAnInvoiceListsItAndItsPayment() throws Exception {
		MainWindow window = open("Ida's Ink");
		CompanyFixture.addTrading(window.controller.getAccountsFile());
		SalesFixture.addSales(window.controller.getAccountsFile());
		choose(window, "&Transactions");
		show(window, "Invoices");
		Table table = find(window.getShell(), Table.class, t -> t.getColumnCount() > 2 && "ID".equals(t.getColumn(1).getText()));
		waitFor(() -> table.getItemCount() > 0 && "INV-1".equals(table.getItem(0).getText(1)));
		select(table, 0);
		choose(window, "Show Related &Transactions");
		waitFor(() -> status(window).startsWith("2 Transactions "));
		window.close();
	}

	/**
	 * The Invoices list's New drop-down, dropped down as a click on it drops it, then closed: each
	 * showing builds its items afresh, with their icons.
	 */
	private static void dropDownNewMenu(MainWindow window) {
		Predicate<ToolItem> isNew = i -> "Create a new invoice, quote or credit note".equals(i.getToolTipText());
		ToolBar bar = find(window.getShell(), ToolBar.class, b -> Arrays.stream(b.getItems()).anyMatch(isNew));
		ToolItem item = Arrays.stream(bar.getItems()).filter(isNew).findFirst().get();
		Menu menu = item.getTypedListeners(SWT.Selection, ToolItemMenuListener.class).findFirst().get().menu;
		item.notifyListeners(SWT.Selection, new Event());
		settle();
		menu.setVisible(false);
		settle();
	}

	/** Presses the default button, OK, of the window of this title once it shows. */
	private static void okWhenShown(String title) {
		Display display = Display.getDefault();
		display.timerExec(100, () -> {
			for (Shell shell : display.getShells()) {
				if (title.equals(shell.getText()) && shell.isVisible()) {
					shell.getDefaultButton().notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
			okWhenShown(title);
		});
	}

	/**
	 * The first quote, saved after the New drop-down has shown the quote icon: its row keeps the
	 * icon when the drop-down is shown again, and the list draws without error.
	 */
	@Test
	@Timeout(120)
	void aQuotesRowKeepsItsIconWhenTheNewMenuIsShownAgain() throws Exception {
		MainWindow window = open("Fay's Flowers");
		Workspace business = window.controller.getAccountsFile();
		ContactDetails bob = new ContactDetails();
		bob.name = "Bob Builder";
		business.getMemberFacade().createMember(bob, new ArrayList());
		choose(window, "&Invoices");
		Table table = find(window.getShell(), Table.class, t -> t.getColumnCount() > 2 && "ID".equals(t.getColumn(1).getText()));
		dropDownNewMenu(window);

		// As New > Quote opens its editor in a dialog, and OK there saves it.
		DocumentEditor quote = DocumentEditor.newDocument(window.controller.getContext().createScreen(business, DocumentEditor.class), DocumentType.QUOTE);
		quote.getCustomerPicker().setText("Bob Builder");
		DocumentModel line = (DocumentModel) quote.getLines().get(0);
		line.setSubject("1");
		line.setAmountFromText("100.00");
		okWhenShown("New Quote");
		window.controller.getContext().dispatcher.get(DocumentEditor.class).show(quote);
		waitFor(() -> table.getItemCount() == 1);
		assertEquals("QTE1", table.getItem(0).getText(1));

		dropDownNewMenu(window);
		assertFalse(table.getItem(0).getImage().isDisposed());
		table.redraw();
		settle();
		window.close();
	}

	@Test
	@Timeout(60)
	void theDesktopWindowClosesItsSessionWithNoBusinessOpen() {
		Main.configureServices();
		Display.getDefault();
		Main.configureFonts();
		MainWindow window = new MainWindow();
		window.setBlockOnOpen(false);
		window.open();
		window.controller.close(new SwtTaskContext(window.getShell(), null));
		assertFalse(window.controller.isOpen());
		window.close();
	}

	@Test
	@Timeout(180)
	void eachCloseActionHandsBackItsCode() throws Exception {
		String[] items = { "&Close", "&Billing...", "&Security...", "Time Machine", "&Log Out", "&Business..." };
		int[] codes = { 3, 5, 6, 7, 2, 4 };
		for (int i = 0; i < items.length; i++) {
			MainWindow window = open("Acme " + i);
			if (i < 5) {
				choose(window, items[i]);
			} else {
				// The last item of the File menu's New drop-down.
				new ReturnCodeItem(window, items[i]).perform();
			}
			assertEquals(codes[i], window.getReturnCode(), items[i]);
			assertTrue(window.getShell() == null, items[i]);
		}
	}
}
