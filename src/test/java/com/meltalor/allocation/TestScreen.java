/*
 * Builds real DialogContexts over a business uploaded and reopened through NetClient. Each context
 * records every model passed to a dialog in opened and every prompt text in messages, and it
 * answers yes to every confirmation. Background tasks made by the contexts post their UI-thread
 * endings into a queue instead of a display. A test therefore calls finishTask once per task to
 * run each ending on its own thread, in the order the endings were posted. Typical use is signUp,
 * then openBusiness, then screen for a context, then lastOpened to fetch the controller a dialog
 * would have shown.
 */
package com.meltalor.allocation;

import app.date.SimpleDate;

import com.meltalor.business.AccountRole;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.BusinessType;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TransactionDraft;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.documents.Side;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;
import com.meltalor.swt.ui.SwtEmailContext;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.DialogContextFactory;
import com.meltalor.ui.RefreshThrottle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: dialog contexts as the main window makes them for a business (the program's own
 * email context), except that the models handed to dialogs, the messages shown and the results
 * of background tasks are kept for the test, which plays the user and the UI thread.
 */
class TestScreen implements DialogContextFactory {
	final User user;
	final CompanySummary company;
	final Workspace workspace;
	/**
	 * Every model handed to a dialog, in call order; lastOpened reads the last entry.
	 */
	final List<Object> opened = new ArrayList<Object>();
	/**
	 * The texts of questions, messages and alerts, in the order they were raised.
	 */
	final List<String> messages = new ArrayList<String>();
	/**
	 * Holds the endings that Task instances post from their worker threads. finishTask takes them
	 * from the test thread, so a thread-safe blocking queue is used.
	 */
	private final LinkedBlockingQueue<Runnable> posted = new LinkedBlockingQueue<Runnable>();

	private TestScreen(User user, CompanySummary company, Workspace workspace) {
		this.user = user;
		this.company = company;
		this.workspace = workspace;
	}

	@Override
	public DialogContext createContext(Workspace workspace, Class type) {
		ContextRegistry registry = new ContextRegistry() {
			// Every confirmation is answered yes, so flows that ask before acting always go on;
			// the question text is still recorded.
			public boolean confirm(String question, String title) { messages.add(question); return true; }
			public boolean confirmAlt(String question, String title) { return confirm(question, title); }
			public void showMessage(String message, String title) { messages.add(message); }
			public void showAlert(String message, String title) { messages.add(message); }
		};
		ContextSettings dialogs = new ContextSettings() {
			// Whatever model class is asked for, the registry it returns appends the model to
			// opened, so no window is shown.
			public ClassRegistry get(Class model) { return opened::add; }
		};
		// Every task the context asks for is a Task of this screen, whatever closeOnCancel is, so
		// each task's ending goes into posted.
		return new DialogContext(this, registry, dialogs, closeOnCancel -> new Task(), workspace, false,
				company.featureSet, new SwtEmailContext(() -> null, user, company), new RefreshThrottle(false), false);
	}

	/** Waits for the next background task to finish and runs its ending on this, the UI, thread. */
	void finishTask() throws InterruptedException {
		// Waits up to 20 seconds for an ending. A null from poll means no task posted one in that
		// time, and the test fails with an AssertionError instead of hanging.
		Runnable ending = posted.poll(20, TimeUnit.SECONDS);
		if (ending == null) throw new AssertionError("No background task finished");
		ending.run();
	}

	/** A new business of the user's in the cloud, opened as the sign-in window opens it. */
	static TestScreen openBusiness(User user, String name, String email) {
		CompanyDetails details = new CompanyDetails();
		details.setName(name);
		details.setEmail(email);
		details.setType(BusinessType.COMPANY, "01234567");
		BusinessFile business = NewBusinessFileDialog.createBusinessFile(details, new SimpleDate(2024, 4, 6), Side.LEFT);
		// The file is built locally, uploaded, and then opened again through NetClient. The
		// workspace kept is therefore the one opened from the uploaded copy, not the local
		// BusinessFile.
		CompanySummary summary = NetClient.uploadCompany(user, null, business, false, false, NetClient.progressCallback);
		return new TestScreen(user, summary, NetClient.openCompany(user, summary, null, false).company);
	}

	static User signUp(String firstName) {
		UserInfo info = new UserInfo(firstName, "Smith", firstName.toLowerCase() + "@example.com", "+44", "7700900123");
		return NetClient.createUser(info, firstName + " secret", "NO_SURVEY", null, true);
	}

	<T> T lastOpened(Class<T> type) {
		// Throws IndexOutOfBoundsException when nothing has been opened, and ClassCastException
		// when the last model is of another type.
		return type.cast(opened.get(opened.size() - 1));
	}

	class Task extends BackgroundTask {
		/**
		 * Only postToUiThread carries behaviour: it queues each ending for finishTask instead of
		 * running it.
		 */
		public void performOperation() { }
		public void onFinished() { }
		protected void onStatusChanged() { }
		protected void postToUiThread(Runnable runnable) { posted.add(runnable); }
	}

	/** A context for a dialog of the open business. */
	DialogContext screen(Class type) {
		// Each call makes a fresh context over the same workspace.
		return createContext(workspace, type);
	}

	/** An invoice of 100.00 to a new customer, as the invoice window would post it. */
	InvoiceTransaction invoice(String customer, String email) {
		ContactDetails details = new ContactDetails();
		details.name = customer;
		details.email = email;
		details.type = ContactType.CUSTOMER;
		BusinessFile business = workspace.getBusiness();
		// The receivable and tax-liability accounts come from the tax rules by role, while the
		// income account is looked up by its default name.
		Map<AccountRole, Account2> rules = business.taxRules.getAccountsByRole();
		Account2 income = workspace.getDocumentFacade().findAccount("Sales Income");
		TransactionDraft draft = new TransactionDraft();
		draft.contact = workspace.getMemberFacade().createMember(details, new ArrayList());
		draft.date = new SimpleDate(2025, 3, 3);
		draft.referenceNumber = "INV-0001";
		// Every free-text field is set to an empty string rather than left null.
		draft.journalMemo = draft.shipTo = draft.contactReference = draft.comments = draft.freeText = draft.notes = "";
		draft.vatTreatment = VatTreatment.sale(null);
		draft.lines = new ArrayList<InvoiceLine>();
		// One line of 100.00 with a zero tax rate and a zero tax amount, so the invoice comes to
		// 100.00.
		draft.lines.add(new InvoiceLine(income, new Amount("100.00", false), TaxRate.ZERO, Amount.ZERO, "Consulting", BigDecimal.ONE));
		draft.ledgerAccount = rules.get(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES);
		// The control account is the tax-liability account, as in the invoice drafts
		// BusinessFileTest builds by hand.
		draft.controlAccount = rules.get(AccountRole.TAX_LIABILITY);
		return workspace.getChargeFacade().createCharge(draft, Amount.ZERO, new HashMap());
	}
}
