/*
 * Builds a business in a temporary folder and plays the main window's part for the editors under
 * test. The constructor registers one recorder for each dialog model type, so any dialog that
 * opens lands in opened. The ChangeListener added to each context records there too. Tasks made by
 * create do no work of their own and queue what they post. settle drains that queue on the test
 * thread, so tests call it after each save before reading results.
 */
package com.meltalor.allocation;

import app.date.SimpleDate;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.ChangeListener;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.features.FeatureSet;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.DefaultPreferenceBackend;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.BackgroundTaskFactory;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.DialogContextFactory;
import com.meltalor.ui.EmailContext;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A new business and the dialog contexts its editors are made in, as the main window makes them:
 * the messages the editors show are recorded, every question is answered yes, each dialog a model
 * is opened in records the model, and the background tasks post their results to this thread.
 */
public final class EditorFixture implements DialogContextFactory, ContextRegistry, BackgroundTaskFactory {

	public final Workspace workspace;
	/**
	 * Each entry is "title: text"; confirm and showMessage both write here, so tests search the
	 * joined string.
	 */
	public final List messages = new ArrayList();
	/**
	 * Dialog models and objects reported to the ChangeListener, in arrival order; tests take the
	 * last entry as the thing just opened.
	 */
	final List opened = new ArrayList();
	final ContextSettings dialogs = new ContextSettings();
	/**
	 * Runnables that background tasks post for the UI thread, run in order by settle.
	 */
	private final LinkedBlockingQueue posted = new LinkedBlockingQueue();
	/**
	 * Every method of this proxy returns null, so only methods returning void or an object can be
	 * called on it; a primitive return would fail on unboxing.
	 */
	private final EmailContext emails = (EmailContext) Proxy.newProxyInstance(EmailContext.class.getClassLoader(),
			new Class[] {EmailContext.class}, (proxy, method, args) -> null);

	public EditorFixture(File dir) throws IOException {
		// ClientSettings is set through a static call, so each new fixture replaces the backend
		// for the whole test run.
		ClientSettings.setContext(new DefaultPreferenceBackend());
		workspace = CompanyFixture.open(new File(dir, "Acme.slb"));
		// The recorder only records, leaving the opened model for the test to drive.
		ClassRegistry recorder = model -> opened.add(model);
		for (Class type : new Class[] {DocumentEditor.class, PaymentEditor.class, TransactionEditor.class,
				AccountDialogModel.class, ContactEditor.class, CreditTermsEditor.class, VatTreatmentModel.class,
				JobPickerPresenter.class, com.meltalor.ui.JobOrDepartmentEditor.class, IncomeTaxDetailsModel.class,
				DefaultSchemeContext.class, RepeatSchedule.class, DueRepeatingTransactions.class}) {
			dialogs.register(type, recorder);
		}
	}

	public DialogContext context(Class type) {
		return createContext(workspace, type);
	}

	public DialogContext createContext(Workspace session, Class type) {
		// This fixture fills three argument slots, so its factories and prompts serve the context;
		// every feature flag is switched on.
		DialogContext context = new DialogContext(this, this, dialogs, this, session, true,
				new FeatureSet(true, true, true, true), emails, null, false);
		// Each change notice is recorded in opened so tests can see which account, contact,
		// invoice or job a save touched; the date range is ignored.
		context.business = new ChangeListener() {
			public void onAccountChanged(Account2 account, SimpleDate from, SimpleDate to) {
				opened.add(account);
			}

			public void onContactChanged(Contact2 contact, SimpleDate from, SimpleDate to) {
				opened.add(contact);
			}

			public void onInvoiceChanged(InvoiceTransaction invoice, SimpleDate from, SimpleDate to) {
				opened.add(invoice);
			}

			public void onAccountJobChanged(Account account, Job job, SimpleDate from, SimpleDate to) {
				opened.add(job);
			}
		};
		return context;
	}

	/**
	 * Marks the business VAT registered on accrual basis by editing the journal details and
	 * writing them back with setJournal; invoice amounts in later tests then include VAT.
	 */
	public void vatRegistered() {
		CompanyDetails details = workspace.getRecordFacade().getJournal();
		BusinessDetailsCallback vat = new BusinessDetailsCallback();
		vat.setAccountingBasis(AccountingBasis.ACCRUAL_BASIS);
		details.setVatDetails(vat);
		details.setVatRegistered(true);
		workspace.getRecordFacade().setJournal(details);
	}

	/**
	 * Adds a contact with only a name and type and an empty list, so editors can find it by typing
	 * the name.
	 */
	public void contact(String name, ContactType type) {
		ContactDetails details = new ContactDetails();
		details.name = name;
		details.type = type;
		workspace.getMemberFacade().createMember(details, new ArrayList());
	}

	/**
	 * Runs what the background tasks post until none is left, as the UI thread would.
	 */
	public void settle() throws InterruptedException {
		// The first poll waits up to five seconds for a slow task to post; after anything has run,
		// 300 ms of quiet is taken as done, and a task posting later is left for the next settle.
		long wait = 5000;
		Runnable next;
		while ((next = (Runnable) posted.poll(wait, TimeUnit.MILLISECONDS)) != null) {
			next.run();
			wait = 300;
		}
	}

	/**
	 * Only postToUiThread does anything: it queues results for settle instead of running them on
	 * another thread.
	 */
	public BackgroundTask create(boolean closeOnCancel) {
		return new BackgroundTask() {
			public void performOperation() {
			}

			public void onFinished() {
			}

			protected void onStatusChanged() {
			}

			protected void postToUiThread(Runnable runnable) {
				posted.add(runnable);
			}
		};
	}

	/**
	 * Every question is recorded and then answered yes, so code behind a confirmation goes ahead
	 * in tests.
	 */
	public boolean confirm(String question, String title) {
		messages.add(title + ": " + question);
		return true;
	}

	public boolean confirmAlt(String question, String title) {
		return confirm(question, title);
	}

	public void showMessage(String message, String title) {
		messages.add(title + ": " + message);
	}

	public void showAlert(String message, String title) {
		showMessage(message, title);
	}
}
