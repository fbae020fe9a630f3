/*
 * Drives a payment or receipt editing panel: each public constructor picks a loader (a new
 * transaction for a direction, an invoice, a credit note, an existing transaction, or one
 * reallocated as an advance payment) that builds an AllocationSpec and passes everything to
 * initialize(). initialize() swaps in the spec, rebuilds the input fields, the contact and account
 * lookups and the allocation sections, registers validators and refreshes. Most labels and sign
 * rules are read from the current spec's form config, and the type selector writes back into that
 * spec. Validators are wrapped so some run only when the spec uses allocations and others only
 * when it doesn't; saving hands the editor to a saver the spec creates.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.AccountRole;
import com.meltalor.business.AmountPair;
import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.Invoice;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.Job;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.Transaction;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.history.SettingsActions;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.platform.Platform;
import com.meltalor.ui.AccountListBase;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.Formats;
import com.meltalor.ui.InputValidator;
import com.meltalor.ui.JobOrDepartmentEditor;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.MessageResult;
import com.meltalor.ui.Validator;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import app.date.SimpleDate;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentEditor extends EditorPanelBase {

	/**
	 * Fired at the end of applyAccount after a contact is applied; callers subscribe through
	 * getAccountSource().
	 */
	private ListenerList listeners = new ListenerList();
	
	/**
	 * The current spec; initialize() replaces it and calls init() on the one it replaces. Labels,
	 * sign rules and the usesAllocations switch all come from it.
	 */
	AllocationSpec transaction;
	private InputValidator referenceField;
	InputValidator dateField;
	/**
	 * Stays null when initialize() got no account name, as for credit notes; hasLinkedPanel,
	 * isChanged, getSelectedPaymentAccount and addValidators test for that.
	 */
	private AccountLookup linkedPanel;
	String description;

	private InputValidator amountField;
	private ContactLookup contactLookup;
	/**
	 * Built by initialize() only when the spec has messages; currentAmount and isNothingAllocated
	 * read it when the spec uses allocations.
	 */
	AllocationModel advanceSection;
	/**
	 * Holds the entered lines; the total and the empty check come from here when the spec doesn't
	 * use allocations.
	 */
	AllocationSession allocationSection;

	/**
	 * These initializers run after super(...) returns but before the constructor body, so
	 * jobPicker is still null while the actions are built.
	 */
	private BaseAction paymentAction = createPaymentAction();
	private BaseAction incomeTaxAction = createIncomeTaxAction();
	JobPicker jobPicker;
	private BaseAction vatAction = newVatAction();
	/**
	 * When true, save() keeps the window open and passes a ReloadListener; it also picks the Save
	 * or OK button text.
	 */
	boolean keepOpen = false;
	private String notes;
	/**
	 * Cleared by every initialize(); only loadTransactionDetails sets it again, from the loaded
	 * transaction.
	 */
	TaxTreatment taxTreatment;
	/**
	 * Its selection is stored in the spec, not in the list, so it follows each new spec.
	 */
	private SelectableList typeModel = new PaymentTypeModel(this);
	/** The dialog context under the name the editor's actions and savers use. */
	final DialogContext session;

	/**
	 * Shared by every constructor: isNew only picks the heading text, the register call makes the
	 * listed dialog classes known to the context, and jobPicker is wired to the panel's error and
	 * message sources.
	 */
	private PaymentEditor(DialogContext context, boolean isNew) {
		super(context,
				isNew ? "Edit allocation details below" : "Edit payment details below");
		session = context;
		context.register(
			ContactEditor.class,
			AccountDialogModel.class,
			JobPickerPresenter.class,
			JobOrDepartmentEditor.class,
			IncomeTaxDetailsModel.class);

		jobPicker = new JobPicker(context, null, errorObservable, messageObservable);
	}

	PaymentEditor(
			DialogContext context,
			String contactName,
			String reference,
			String date,
			String amountText,
			String accountName,
			String description,
			AllocationSpec spec,
			boolean showMessages,
			Map amounts,
			boolean stayOpen,
			Job job,
			String notes) {
		// No account name gives the allocation heading and, later, no linked account panel.
		this(context, accountName == null);
		initialize(
			contactName, reference, date, amountText, accountName, description,
			spec, showMessages, amounts, stayOpen, job, notes);
	}
	
	public PaymentEditor(DialogContext context, MoneyDirection direction) {
		this(context, false);
		// Loads a blank entry with the next reference and the session's default date, job and
		// account.
		loadNewTransaction(direction);
	}

	public PaymentEditor(DialogContext context, CreditNote note) {
		// Passes no account name, so the credit-note editor has no linked account panel.
		this(context, true);
		loadInvoiceDetails(note, null, AllocationSpec.forCreditNote(context.session, note));
	}

	private static AllocationSpec createEditPayment(Workspace session, Invoice invoice) {
		return AllocationSpec.forInvoice(session, invoice);
	}

	public PaymentEditor(DialogContext context, Invoice invoice) {
		this(context, false);
		loadInvoice(invoice);
	}
	
	private void loadInvoice(Invoice invoice) {
		AllocationSpec spec = createEditPayment(context.session, invoice);
		// The invoice's purchase account becomes the starting account of the linked panel.
		loadInvoiceDetails(invoice, invoice.getPurchaseAccount().getName(), spec);
	}
	
	public PaymentEditor(DialogContext context, Transaction transaction, boolean reallocate) {
		this(context, false);
		// With reallocate the transaction is loaded as a new advance payment instead of being
		// edited as it stands.
		if (reallocate) {
			loadAdvancePayment(transaction);
		} else {
			loadTransaction(transaction);
		}
	}
	
	private void loadTransaction(Transaction transaction) {
		loadTransactionDetails(
			transaction,
			createTransactionSpec(context.session, transaction),
			transaction.getDate(),
			transaction.getDescription(),
			transaction.getVatTreatment());
	}
	
	private void loadAdvancePayment(Transaction transaction) {
		// The direction and reference sequence follow the original transaction, while the date
		// becomes the session default instead of the transaction's own date.
		MoneyDirection direction = transaction.isMoneyOut() ?
				MoneyDirection.MONEY_OUT :
				MoneyDirection.MONEY_IN;
		AllocationSpec spec = AllocationSpec.forDirection(context.session, direction);
		// Selects type index 3 on the new spec, the same index loadNewTransaction uses.
		spec.selectType(3);
		String reference = context.session.getNumbering().nextReference(
				transaction.isMoneyOut() ? ReportPeriod.MONEY_OUT : ReportPeriod.MONEY_IN);
		TaxRate rate = context.session.getVatSettings().getPostingDetails();
		// Keeps the transaction's VAT treatment but applies the session's posting rate to it.
		VatTreatment treatment = transaction.getVatTreatment().withRate(rate, true);
		loadTransactionDetails(
				transaction,
				spec,
				context.session.getSessionDefaults().getDefaultDate(),
				reference,
				treatment);
	}
	
	private static AllocationSpec createTransactionSpec(Workspace session, Transaction transaction) {
		String moneyOutTitle = "Money Paid Out";
		String moneyInTitle = "Money Received";
		// The same title fills both title arguments of the VatAwareEditor.
		String title = transaction.isMoneyOut() ? moneyOutTitle : moneyInTitle;
		ImportOptions options = transaction.isMoneyOut() ?
			AllocationSpec.optionsFor(MoneyDirection.MONEY_OUT, false, null) :
			moneyInOptions();
		return new VatAwareEditor(
				title,
				title,
				options,
				transaction,
				session);
	}

	private static ImportOptions moneyInOptions() {
		return AllocationSpec.optionsFor(MoneyDirection.MONEY_IN, false, null);
	}

	private void loadTransactionDetails(
			Transaction transaction,
			AllocationSpec spec,
			SimpleDate date,
			String reference,
			VatTreatment vat) {
		// A transaction with a non-none VAT treatment or any VAT on its lines is loaded with
		// stayOpen set for the allocation section.
		boolean stayOpen = hasVatOrTax(transaction);
		initialize(
			transaction.getContact() == null ? "" : transaction.getContact().getName(),
			reference,
			Formats.formatDate(date),
			Formats.formatAmount(transaction.getTotal(), transaction.getTotal().isCredit()),
			transaction.getAccount().getName(),
			transaction.getMemo(),
			spec,
			false,
			new HashMap(),
			stayOpen,
			transaction.getJob(),
			transaction.getNotes());
		// Must follow initialize(), which resets taxTreatment to null.
		taxTreatment = transaction.getTaxTreatment();
		// Both calls need the AllocationSession that initialize() just built, so they can't move
		// before it.
		getAllocationSection().setSelected(transaction.getDetails());
		getAllocationSection().applyLines(transaction.getLines(), vat);
	}
	
	private static boolean hasVatOrTax(Transaction transaction) {
		// For example, treatment none with every line's VAT zero gives false, while one line with
		// non-zero VAT gives true.
		if (!transaction.getVatTreatment().equals(VatTreatment.none())) {
			return true;
		}
		for (AccountLineItem line : transaction.getLines()) {
			if (!line.getVat().isZero()) {
				return true;
			}
		}
		return false;
	}

	private void loadInvoiceDetails(
			InvoiceBase invoice,
			String accountName,
			AllocationSpec spec) {
		Map amounts = new HashMap();
		// Each allocation is keyed by its invoice and formatted with the spec's creditSide, while
		// the total below is formatted with the opposite flag.
		for (AmountPair item : invoice.getAllocations()) {
			amounts.put(
					item.invoice,
					Formats.formatAmount(item.amount, spec.getFormConfig().creditSide));
		}
		String amount = Formats.formatAmount(
			invoice.getTotal(),
			!spec.getFormConfig().creditSide);
		initialize(
			invoice.getContact().getName(),
			invoice.getNumber(),
			Formats.formatDate(invoice.getDate()),
			amount,
			accountName,
			invoice.getReference(),
			spec,
			false,
			amounts,
			false,
			invoice.getJob(),
			invoice.getNotes());
	}

	private void loadNewTransaction(MoneyDirection direction) {
		boolean isSale = direction == MoneyDirection.MONEY_IN;
		ReportPeriod reportPeriod = isSale ? ReportPeriod.MONEY_IN : ReportPeriod.MONEY_OUT;
		// Takes the next reference from the direction's sequence; the role must have a default
		// account, since its name is read below.
		String reference = context.session.getNumbering().nextReference(reportPeriod);
		AccountRole role = isSale ?
				AccountRole.DEFAULT_PAID_INTO_ACCOUNT :
				AccountRole.DEFAULT_PAID_FROM_ACCOUNT;
		Account2 account = context.session.getAccountSettings().getDefaultAccounts().get(role);
		AllocationSpec spec = AllocationSpec.forDirection(context.session, direction);
		spec.selectType(3);
		SettingsActions actions = context.session.getSessionDefaults();
		Job job = actions.getDefaultJob();
		// Passes showMessages true, unlike the loaders for existing documents.
		initialize(
			"",
			reference,
			Formats.formatDate(actions.getDefaultDate()),
			"",
			account.getName(),
			"",
			spec,
			true,
			new HashMap(),
			false,
			job,
			"");
	}

	/**
	 * Rebuilds the editor's state for a new spec; the steps run in this order because later ones
	 * read fields that earlier ones set.
	 */
	private void initialize(
			String contactName,
			String reference,
			String date,
			String amount,
			String accountName,
			String description,
			AllocationSpec spec,
			boolean showMessages,
			Map amounts,
			boolean stayOpen,
			Job job,
			String notes) {
		setShowMessages(showMessages);
		// Null only on the first call; later calls let the outgoing spec reset itself before it is
		// dropped.
		if (transaction != null) {
			transaction.init();
		}
		transaction = spec;
		// The type list changes with the spec, so it is reloaded before anything reads the
		// selection.
		typeModel.setItems(spec.getAllocationTypes());
		this.description = description;
		jobPicker.setJob(job);
		taxTreatment = null;
		referenceField = new InputValidator("ID", reference);
		dateField = InputValidator.forDate(date);
		// getPlainLabel() reads the form config, so `transaction` must already hold the new
		// spec.
		amountField = InputValidator.forAmount(
			getPlainLabel(),
			amount,
			true);
		this.notes = notes;
		// Without an account name linkedPanel stays null. hasLinkedPanel, isChanged,
		// getSelectedPaymentAccount and addValidators all branch on that.
		if (accountName != null) {
			// The account lookup's action receives the starting account name.
			SubmitAction submit = new SubmitAction(
					this, context.session, accountName, false);
			linkedPanel = new AccountLookup(
					submit, AccountType.PAYMENT_ACCOUNTS, getParentComponent(), context);
		}
		// The contact lookup's action gets the starting contact name and the spec's creditSide.
		ApplyAction apply = new ApplyAction(
				this, context.session, contactName, spec.getFormConfig().creditSide);
		contactLookup = new ContactLookup(apply, getParentComponent(), context);
		RefreshTask refresh = new RefreshTask(this);
		// Form config and messages are validated before the sections that use them are built.
		spec.getFormConfig().validate();
		if (spec.getMessages() != null) {
			spec.getMessages().validate();
			advanceSection = new AllocationModel(amounts, apply, amountField, spec, context.session, refresh);
		}
		// Built for every spec, whether or not it uses allocations.
		allocationSection = new AllocationSession(
			amountField,
			spec,
			context,
			refresh,
			getParentComponent(),
			stayOpen);
		// Validators read the fields and sections above, and refresh() then shows their first
		// results.
		addValidators();
		refresh();
	}

	/**
	 * Lets the spec reset before listeners hear of the error change.
	 */
	@Override
	public void fireErrorChanged() {
		transaction.init();
		super.fireErrorChanged();
	}

	private BaseAction newVatAction() {
		return new ConfirmSaveAction(this, "VAT for Advance Payment...");
	}

	/**
	 * Uses the advance section's allocation, or the spec's default when none is set yet.
	 */
	final CashAllocation currentAdvance() {
		CashAllocation advance = advanceSection.getAllocation();
		if (advance == null) {
			advance = transaction.getDefaultAllocation();
		}
		return advance;
	}

	public ContactLookup getContactLookup() {
		return contactLookup;
	}

	/**
	 * The order here sets the order of messages. Advance checks added with flag false are skipped
	 * for advance payments, while those with true still run; AdvanceAwareCheck runs either kind
	 * only when the spec uses allocations, and addValidator wraps checks to run only when it
	 * doesn't.
	 */
	private void addValidators() {
		addMessageSource(new PrimaryCashSource(this));
		if (advanceSection != null) {
			addValidatorWithFlag(advanceSection.createUnallocatedValidator(), false);
			addValidatorWithFlag(advanceSection.createNoItemsValidator(), false);
		}
		addMessageSource(new NormalCashSource(this));
		addMessageSource(new ComputedCashSource(this));
		addMessageSource(dateField);
		addMessageSource(amountField);
		// The linked account is checked only when the panel exists.
		if (linkedPanel != null) {
			addMessageSource(
				AccountLookups.validatorFor(getLinkedAccount(), "Account"));
		}
		addMessageSource(referenceField);
		addMessageSource(new ConditionalMessageCheck(this));
		if (advanceSection != null) {
			addValidatorWithFlag(advanceSection.createAmountValidator(), true);
			addValidatorWithFlag(advanceSection.createOverAllocationValidator(), true);
		}
		addValidator(allocationSection.createValidator());
		addMessageSource(new AmountNonZeroCheck(this));
		addMessageSource(new VatRateCheck(this));
		addValidator(new VatChargeCheck(this));
		addMessageSource(new CustomerCheck(this));
		if (advanceSection != null) {
			addValidatorWithFlag(advanceSection.createWarningValidator(), true);
			addValidatorWithFlag(new AdvanceDateCheck(this), true);
		}
	}

	/**
	 * Returns null for a blank contact, an advance payment or a form without a party type;
	 * otherwise the contact must be chosen and of that type. For example, a contact of another
	 * type gives an error naming the form's field, the needed type and the selected payment type.
	 */
	final MessageResult validateAccountType() {
		if (isBlank()) {
			return null;
		}
		Contact2 contact = getCustomerLookup().getSelectedContact();
		ImportOptions options = transaction.getFormConfig();
		ContactType contactType = options.partyType;
		if (options.selector == PaymentType.ADVANCE_PAYMENT) {
			return null;
		}
		if (contactType != null) {
			if (contact == null) {
				return new MessageResult(
					"Unknown " + options.code + ": '"
					+ getCustomerLookup().getText() + "'", ActionCombo.ERROR);
			}
			if (contact.getType() != contactType) {
				return new MessageResult(
					"The " + options.name.replaceAll("&", "") + " field must be a "
					+ contactType.label.toLowerCase() + " when the type is '"
					+ options.selector.label + "'.", ActionCombo.ERROR);
			}
		}
		return null;
	}

	private void addValidator(Validator validator) {
		addMessageSource(new UnlessReadOnlyCheck(this, validator));
	}

	private void addValidatorWithFlag(Validator validator, boolean flag) {
		addMessageSource(new AdvanceAwareCheck(this, flag, validator));
	}

	/**
	 * The total comes from the advance rows when the spec uses allocations, otherwise from the
	 * line entries.
	 */
	final Amount currentAmount() {
		return transaction.usesAllocations() ?
				advanceSection.getTotalAllocated() :
				allocationSection.getAllocatedTotal();
	}

	public String getFormattedAmount() {
		return Formats.formatAmount(
				currentAmount(), transaction.getFormConfig().creditSide);
	}

	/**
	 * Without a linked panel only allocations count. With one, the amount text must be non-empty
	 * and the type must be advance payment or something must be allocated; for example, an amount
	 * of 50 with nothing allocated counts only for an advance payment.
	 */
	@Override
	protected boolean isChanged() {
		if (linkedPanel == null) {
			return !isNothingAllocated();
		}
		return !getAmountText().equals("") &&
			(isAdvancePayment() || !isNothingAllocated());
	}

	final boolean isAdvancePayment() {
		return getTypeModel().getSelectedItem() == PaymentType.ADVANCE_PAYMENT;
	}

	final boolean isNothingAllocated() {
		return transaction.usesAllocations() ?
				advanceSection.allEmpty() :
				allocationSection.allEntriesEmpty();
	}

	public String getTitle() {
		String title = transaction.getTitle();
		Job job = jobPicker.getJob();
		if (job != null) {
			title += " (" + job.getName() + ")";
		}
		return title;
	}

	public String getAccountName() {
		return transaction.getFormConfig().name;
	}

	public String getPartyName() {
		return transaction.getDescription();
	}

	public String getReference() {
		return referenceField.getText();
	}

	public String getDate() {
		return dateField.getText();
	}

	public String getDescription() {
		return description;
	}

	public String getAmountText() {
		return amountField.getText();
	}
	
	public void setAmountText(String text) {
		// The text is normalised before lines are reconciled, so the lines receive the same text
		// as the field.
		amountField.setText(Formats.normalizeAmount(text));
		reconcileAmountLines();
		refresh();
	}
	
	/**
	 * Skips when the amount doesn't parse. With exactly two line rows the first one gets the
	 * amount, and a single advance row gets it too, so these entries follow the total.
	 */
	private void reconcileAmountLines() {
		try {
			Formats.parseMoney(amountField.getText(), true);
		} catch (ParseException e) {
			return;
		}
		List rows = getAllocationSection().getRows();
		if (rows.size() == 2) {
			((LineItemEditor)rows.get(0)).updateAmount(amountField.getText());
		}
		if (advanceSection != null) {
			List advanceRows = getAdvanceSection().getRows();
			if (advanceRows.size() == 1) {
				((AllocationRow)advanceRows.get(0)).setAmount(amountField.getText());
			}		
		}
	}

	public void setDate(String date) {
		dateField.setText(Formats.normalizeDateText(date));
		refresh();
	}

	/**
	 * Null unless the type is advance payment; then the current advance's rate and return flag are
	 * paired with the entered amount.
	 */
	final com.meltalor.business.ScopedAmount getAdvanceAllocation() {
		CashAllocation advance = getAdvanceDetails();
		return advance == null ? null : new ScopedAmount(
				advance.rate, getAmountValue(), advance.includeInReturn);
	}

	CashAllocation getAdvanceDetails() {
		return isAdvancePayment() ? currentAdvance() : null;
	}

	final Account2 getSelectedPaymentAccount() {
		// Null when there is no linked panel.
		return linkedPanel == null ? null : getLinkedAccount().getRecords();
	}

	public void setDescription(String newDescription) {
		description = newDescription;
		refresh();
	}

	public void setReference(String newReference) {
		referenceField.setText(newReference);
		refresh();
	}

	/**
	 * The sign flag passed is the inverse of creditSide.
	 */
	final Amount getAmountValue() {
		return Formats.toAmount(
				amountField.getText(),
				!transaction.getFormConfig().creditSide);
	}

	public boolean hasLinkedPanel() {
		return linkedPanel != null;
	}

	public boolean isLinked() {
		return linkedPanel != null;
	}

	public AccountListBase getCustomerLookup() {
		return (AccountListBase)contactLookup.getList();
	}

	public AccountLookup getLinkedPanel() {
		return linkedPanel;
	}

	public AbstractRecordList getLinkedAccount() {
		return linkedPanel.getLookupModel();
	}

	public String getAmountLabel() {
		return transaction.getFormConfig().description;
	}
	
	public String getPlainLabel() {
		return getAmountLabel().replaceAll("&", "");
	}

	public IconFile getBanner() {
		return transaction.getFormConfig().banner;
	}

	public boolean isEditable() {
		return transaction.getFormConfig().showSelection;
	}

	public String getSectionLabel() {
		return transaction.getFormConfig().helpText;
	}

	public String getTotalLabel() {
		return transaction.getFormConfig().emptyText;
	}

	public String getLinkedAccountLabel() {
		return transaction.getFormConfig().tooltip;
	}

	public AllocationModel getAdvanceSection() {
		return advanceSection;
	}

	public AllocationSession getAllocationSection() {
		return allocationSection;
	}

	public boolean isPaidIntoAccount() {
		return transaction.usesAllocations();
	}

	/**
	 * Tests the customer lookup text: blank is an error for every type except general payment,
	 * worded with the form's code.
	 */
	final MessageResult validateAmountEntered() {
		if (getTypeModel().getSelectedItem() != PaymentType.GENERAL_PAYMENT && isBlank()) {
			return new MessageResult(transaction.getFormConfig().code + " must be entered", ActionCombo.ERROR);
		}
		return null;
	}

	private boolean isBlank() {
		return getCustomerLookup().getText().equals("");
	}

	public SelectableList getTypeModel() {
		return typeModel;
	}

	/**
	 * Refreshes, then selects the contact on the spec and rebuilds the description and advance
	 * rows. For a spec without allocations and a named contact, it copies the lines and VAT
	 * treatment of the transaction loadReturn finds, then refits them to the amount. The second
	 * refresh and the listener fire come last, so both see the result.
	 */
	private void applyAccount(Workspace session, String contactName) {
		refresh();
		transaction.selectContact(session, contactName);
		description = transaction.descriptionFor(contactName);
		if (advanceSection != null) {
			advanceSection.refreshRows();
		}
		if (!transaction.usesAllocations() && !contactName.equals("")) {
			Transaction payment = session.getReturnActions().loadReturn(contactName);
			if (payment != null) {
				getAllocationSection().applyLines(
					payment.getLines(), false, payment.getVatTreatment());
				reconcileAmountLines();
			}
		}
		refresh();
		listeners.fire();
	}

	public BaseAction getPaymentAction() {
		return paymentAction;
	}

	private BaseAction createPaymentAction() {
		return new RepeatScheduleAction(this, DocumentType2.PAYMENT);
	}

	private BaseAction createIncomeTaxAction() {
		return new NewTransactionAction(this, "Income Tax Details...");
	}

	/**
	 * The three actions are updated after the panel refreshes so they reflect its new state.
	 */
	@Override
	protected void refresh() {
		super.refresh();
		paymentAction.update();
		incomeTaxAction.update();
		vatAction.update();
	}

	public BaseAction createKeepOpenAction() {
		return new ToggleAction(this, "Keep Window Open After Saving", true);
	}

	public BaseAction getVatAction() {
		return vatAction;
	}

	public BaseAction getPrintOptionsAction() {
		return jobPicker.createOpenAction();
	}

	public BaseAction getIncomeTaxAction() {
		return incomeTaxAction;
	}

	TaxTreatment getTaxTreatment() {
		return taxTreatment;
	}

	/**
	 * True when the session's VAT settings have posting details.
	 */
	final boolean hasPaymentAccount() {
		return context.session.getVatSettings().getPostingDetails() != null;
	}

	public BaseAction createPrintAction() {
		return new ResultAction(this, "Print", OutputFormat.PRINT);
	}

	public BaseAction createPrintPreviewAction() {
		return new ViewAction(this, "Print Preview...", OutputFormat.PRINT_PREVIEW);
	}

	public BaseAction createEmailAction() {
		return new DispatchAction(this, "Email...", OutputFormat.EMAIL);
	}

	public BaseAction createExportPdfAction() {
		return new ResultAction(this, "Export to PDF...", OutputFormat.EXPORT_TO_PDF);
	}

	/**
	 * Keep-open saves without closing and passes a ReloadListener for the form's direction;
	 * otherwise the saver is told to close.
	 */
	public void save() {
		if (keepOpen) {
			MoneyDirection direction = transaction.getFormConfig().direction;
			saveWith(false, new ReloadListener(this, direction));
		} else {
			saveWith(true, null);
		}
	}

	/**
	 * Any extra handler is added before SaveCompleteListener, and start() is called last, once
	 * both are attached.
	 */
	protected final void saveWith(boolean shouldClose, ResultHandler listener) {
		TransactionSaver saver = transaction.createOperation(this, shouldClose);
		if (listener != null) {
			saver.addHandler(listener);
		}
		saver.addHandler(new SaveCompleteListener(this));
		saver.start();
	}

	public boolean isRecurring() {
		return transaction.getFormConfig().visible;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String newNotes) {
		notes = newNotes;
	}

	public String getSaveButtonText() {
		// Mac always shows Save; elsewhere the label depends on keepOpen.
		if (Platform.isMac()) {
			return "Save";
		} else {
			return keepOpen ? "Save" : "OK";		
		}
	}

	/**
	 * The private steps that the editor's callbacks call.
	 */
	static void applyAccount(PaymentEditor editor, Workspace session, String contactName) {
		editor.applyAccount(session, contactName);
	}

	static void loadDocument(PaymentEditor editor, MoneyDirection direction) {
		editor.loadNewTransaction(direction);
	}

	static void loadInvoice(PaymentEditor editor, Invoice invoice) {
		editor.loadInvoice(invoice);
	}

	static void loadTransaction(PaymentEditor editor, Transaction transaction) {
		editor.loadTransaction(transaction);
	}

	/**
	 * Fires when the lists the lookups offer may have changed.
	 */
	final ChangeSource getParentComponent() {
		return errorObservable;
	}

	/**
	 * The members above under the names the allocation dialog calls.
	 */
	public ChangeSource getAccountSource() {
		return listeners;
	}

	public BaseAction getAdvanceAction() {
		return getPaymentAction();
	}

	public ChangeSource getChanges() {
		return getMessageObservable();
	}
}
