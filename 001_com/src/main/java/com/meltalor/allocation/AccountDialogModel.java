/*
 * Holds the editable state behind an account dialog: the name, the description, the
 * opening-balance text and three selectable lists for type, parent and HMRC category. One pair of
 * factories builds a model for a new account, where the type comes from the type list; the other
 * builds one for an existing account, where the type comes from that account. Each setter that can
 * change validity calls validate, which rebuilds the cached status that the status getters read.
 * Saving, the editability flags and the duplicate-name check are delegated to an AccountTreatment
 * chosen at construction.
 */
package com.meltalor.allocation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;

import com.meltalor.business.ChangeListener;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.business.history.DocumentFacade;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

public final class AccountDialogModel implements ContextOwner, ListProvider {	

	/**
	 * Current name text; it comes from the account when editing and from the factory argument when
	 * creating.
	 */
	private String name;
	/**
	 * Null for a new account; isNew, getAccountType, refreshHmrcCodes and formatOpeningBalance all
	 * branch on this.
	 */
	private final Account originalAccount;
	/**
	 * Last result of buildStatus; the status getters read this cached value, so it must be
	 * refreshed through validate after every change.
	 */
	StatusMessage status;
	private final DialogContext context;
	/**
	 * Latches: it starts true and is only re-checked while still true, so once a non-empty name
	 * has been seen it stays false. Example: name "" gives the "Enter an account name" prompt;
	 * after setName("A") and then setName(""), the error "Account Name must be entered" is shown
	 * instead.
	 */
	private boolean nameEmpty = true;
	/**
	 * Filled and selected only by the new-account constructor; for existing accounts the type is
	 * read from originalAccount instead.
	 */
	private final SelectableList typeField = new AccountTypeList(this);
	final SelectableList parentField = new SimpleListModel(this);
	final SelectableList hmrcField = new HmrcSelectionModel(this);
	private final AccountTreatment model;
	private String openingBalance;
	/**
	 * Exposed to callers as a ChangeSource through newAmountFormat.
	 */
	final ListenerList statusMessages = new ListenerList();
	private String description = "";
	/**
	 * Set by setOpeningBalanceText and cleared by resetOpeningBalance; while set, a lone minus
	 * sign is not reported as invalid.
	 */
	private boolean openingBalanceEdited = false;
	
	/**
	 * New account with the standard treatment and an empty starting name.
	 */
	public static AccountDialogModel create(DialogContext context, Account account) {
		return new AccountDialogModel(
			context, 
			AccountTreatment.createStandardTreatment(), 
			account,
			""
		);
	}

	/**
	 * New account with the special treatment and a caller-supplied starting name.
	 */
	public static AccountDialogModel create(DialogContext context, Account account, String defaultName) {
		return new AccountDialogModel(context, AccountTreatment.createSpecialTreatment(), account, defaultName);
	}
	
	public static AccountDialogModel create(Account account, DialogContext context) {
		return create(account, context, null);
	}
	
	/**
	 * Existing account; the listener is passed on to the treatment and may be null.
	 */
	public static AccountDialogModel create(Account account, DialogContext context, ChangeListener listener) {
		return new AccountDialogModel(account, context, listener);
	}

	// The lookups' names for the factories above.
	public static AccountDialogModel createNew(DialogContext context, Account account, String defaultName) {
		return create(context, account, defaultName);
	}

	public static AccountDialogModel createExisting(Account account, DialogContext context) {
		return create(account, context);
	}

	/**
	 * The model must be built before refreshAccounts, because collectAccounts asks it which
	 * accounts match, and validate must run last because buildStatus reads the model, the name and
	 * the opening balance.
	 */
	private AccountDialogModel(Account account, DialogContext context, ChangeListener listener) {
		// Rejects a null account or context with an exception before any field is set.
		Validate.notNull(account);
		Validate.notNull(context);
		this.originalAccount = account;
		this.context = context;
		this.name = account.getName();
		this.description = account.getDescription();
		this.model = createModel(account, context, listener);
		// The credit flag of the account type is passed so the amount is formatted with the sign
		// convention of that type.
		openingBalance = 
			Formats.formatAmount(account.getOpeningBalance(), getAccountType().isCredit());
		refreshAccounts();
		// The parent list is selected from the account's sibling found in the documents, not from
		// the account itself.
		parentField.assignItem(context.session.getDocuments().findSibling(originalAccount));		
		refreshHmrcCodes();
		validate();
	}

	/**
	 * Account2 instances get a query-based treatment; every other account gets the generic one,
	 * both backed by the session's documents.
	 */
	private AccountTreatment createModel(Account account, DialogContext dialog, ChangeListener listener) {
		DocumentFacade accounts = dialog.session.getDocuments();
		if(account instanceof Account2) return AccountTreatment.forAccountQuery(
			accounts,
			(Account2) account,
			listener
		);
		else
			return AccountTreatment.forAccount(
				account, 
				listener,
				accounts
			);
	}

	/**
	 * Leaves originalAccount null, so this model counts as new; the account argument supplies only
	 * the initial type and the preselected parent.
	 */
	private AccountDialogModel(DialogContext context, AccountTreatment model, Account account, String name) {
		Validate.notNull(account);
		this.context = context;
		this.originalAccount = null;
		this.name = name;
		// The type list has to be filled and selected before getAccountType is first called below,
		// since for a new account the type is read from that list.
		typeField.setItems(AccountType.ORDER);
		typeField.assignItem(account.getType());
		this.model = model;
		openingBalance =
			Formats.formatAmount(Amount.ZERO, getAccountType().isCredit());
		refreshAccounts();
		// The passed account becomes the initial parent selection.
		parentField.assignItem(account);
		refreshHmrcCodes();
		validate();
	}

	/**
	 * Rebuilds the parent choices from the root document found for the current account type,
	 * flattened by collectAccounts.
	 */
	void refreshAccounts() {
		List list = collectAccounts(getAccountList().findDocument(getAccountType()));
		parentField.setItems(list);
	}
	
	/**
	 * Keeps only categories whose account type and business type both match the current ones,
	 * ordered by display name ignoring case. A preselection happens only for an existing Account2
	 * that already has a category for this business type; otherwise the list's selection is left
	 * as setItems leaves it.
	 */
	void refreshHmrcCodes() {
		BusinessType businessType = 
			context.session.getFile().getCompanyDetails().getType().category;
		List categories = Arrays
			.stream(HmrcCategory.getAll())
			.filter(category -> category.getCategory() == getAccountType() && category.getBusinessType() == businessType)
			.sorted(Comparator.comparing(HmrcCategory::getDisplayName, String.CASE_INSENSITIVE_ORDER))
			.collect(Collectors.toList());
		hmrcField.setItems(categories);
		if(originalAccount instanceof Account2) {
			HmrcCategory current = ((Account2) originalAccount).getHmrcCategory(businessType);
			if(current != null) hmrcField.assignItem(current);
		}
	}
	
	public String getAccountTypeName() {
		return getAccountType().getDisplayName();
	}

	public boolean isNew() {
		return originalAccount == null;
	}
	
	public String getName() {		
		return name;
	}

	/**
	 * New accounts take the type selected in the list; existing accounts always report their own
	 * type.
	 */
	AccountType getAccountType() {
		if(originalAccount == null) return (AccountType)typeField.getSelectedItem();
		return originalAccount.getType();
	}

	public void setName(String name) {
		// Null or over-long names throw before the field changes, so the previous name and status
		// stay in place.
		if(name == null || name.length() > getMaxNameLength()) 
			throw new IllegalArgumentException();
		this.name = name;
		validate();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMaxNameLength() {
		return 255;
	}

	/**
	 * Only nameEmpty's latch and the cached status are updated here; callers must invoke this
	 * after any change that can affect validity.
	 */
	void validate() {
		if(nameEmpty) nameEmpty = name.equals("");
		status = buildStatus();
	}

	/**
	 * Checks run in a fixed order and the first match wins, so an unparsable opening balance is
	 * reported even when the name is still empty. A true result from validateInput is treated as a
	 * clash with an existing account name.
	 */
	private StatusMessage buildStatus() {		
		if(isOpeningBalanceInvalid()) return new StatusMessage(
			"Opening Balance '" + openingBalance + "' is invalid", ActionCombo.ERROR);
		if(model.matchesTransaction(parseOpeningBalance())) return new StatusMessage(
			"This is the balancing account - the opening balance cannot be changed", ActionCombo.ERROR);
		if(model.matchesInvoice(parseOpeningBalance())) return new StatusMessage(
			"This is the earnings account - the opening balance cannot be changed", ActionCombo.ERROR);
		// Only this message passes a third argument, false.
		if(nameEmpty) return new StatusMessage("Enter an account name", ActionCombo.NORMAL, false);
		if(name.equals("")) return new StatusMessage("Account Name must be entered", ActionCombo.ERROR);
		if(model.validateInput(getAccountList(), name)) return new StatusMessage(
			"Account with name '" + name + "' already exists", ActionCombo.ERROR);
		return new StatusMessage(originalAccount == null ? 
			"Enter account details" : "Edit the account details below", ActionCombo.NORMAL
		);
	}

	private boolean isOpeningBalanceInvalid() {
		List partialInputs = Arrays.asList(new String[] {"-", "-\u00A3"});
		if(openingBalanceEdited && partialInputs.contains(openingBalance)) return false;
		return parseOpeningBalance() == null;
	}

	private DocumentFacade getAccountList() {
		return context.session.getDocuments();
	}

	public String getStatusMessage() {
		return status.getMessage();
	}

	public boolean isStatusValid() {
		return status.isAllowed();
	}
	
	public ActionCombo getStatusLevel() {
		return status.getLevel();
	}

	/**
	 * Parsable text is rewritten in the canonical format for the type, and unparsable text is left
	 * as it is. Clearing the edited flag before validate means a lone minus left here is now
	 * reported as invalid.
	 */
	public void resetOpeningBalance() {
		if(parseOpeningBalance() != null) openingBalance = Formats.formatAmount(
			parseOpeningBalance(), 
			getAccountType().isCredit()
		);
		openingBalanceEdited = false;
		validate();
	}

	/**
	 * Returns null instead of throwing when the text cannot be parsed; the result depends on the
	 * account type's credit flag.
	 */
	Amount parseOpeningBalance() {
		try {
			return Formats.parseMoney(openingBalance, getAccountType().isCredit());
		} catch(ParseException e) {
			return null;
		}
	}

	/**
	 * The treatment builds the dialog, and a DocumentSavedListener holding this model is attached
	 * before the dialog is shown.
	 */
	public void openAccountPicker() {
		ReconcileSaveAction dialog = model.buildRow(this);
		dialog.addCallback(new DocumentSavedListener(this));
		dialog.show();
	}

	public String getDescription() {
		return description;
	}

	public String getDefaultCategory() {
		return model.getTitle();
	}

	public String getDefaultTaxRate() {
		return model.getDescription();
	}

	/**
	 * Depth-first, parent before children; an account that fails matchesCategory is left out
	 * together with its whole subtree.
	 */
	private List collectAccounts(Account account) {
		List list = new ArrayList<>();
		if(model.matchesCategory(getAccountType(), account)) {
			list.add(account);
			for(Account child : (List<Account>) account.getChildren()) list.addAll(collectAccounts(child));			
		}
		return list;
	}

	/**
	 * True for new accounts and for existing ones the documents do not contain.
	 */
	public boolean isCustomAccount() {
		return originalAccount == null || !getAccountList().containsDocument(originalAccount);
	}

	public boolean isEditable() {
		return model.isApplicable();
	}

	public String getOpeningBalanceText() {
		return openingBalance;
	}

	public boolean isReadOnly() {
		return model.isExclusive();
	}

	/**
	 * Gives the balance that would result from the entered opening balance. A new account shows
	 * the entered amount, or zero if it cannot be parsed. An existing account with unparsable text
	 * shows its current balance.
	 */
	public String formatOpeningBalance() {
		Amount entered = parseOpeningBalance();
		if(originalAccount == null) return Formats.formatAmount(
			entered == null ? Amount.ZERO : entered,
			getAccountType().isCredit()
		);
		else if(entered == null) return Formats.formatAmount(
			originalAccount.getBalance(), 
			getAccountType().isCredit()
		);
		else {
			// Shifts the current balance by the change in opening balance. Example: opening 100,
			// balance 250, entered 120 gives a difference of -20, so 250 - (-20) = 270 is shown.
			Amount difference = originalAccount.getOpeningBalance().subtract(entered);
			return Formats.formatAmount(
				originalAccount.getBalance().subtract(difference), 
				getAccountType().isCredit()
		);
		}
	}

	/**
	 * Stores the raw text without parsing it, so partial input survives until resetOpeningBalance
	 * reformats it.
	 */
	public void setOpeningBalanceText(String openingBalance) {
		this.openingBalance = openingBalance;
		openingBalanceEdited = true;
		validate();
	}

	public void save() {
		model.onSelect();
	}

	public boolean canEditHmrc() {
		AccountType type = getAccountType();
		// Requires all three: the treatment allows editing, the type is INCOME or EXPENSE, and the
		// company is VAT registered.
		return model.isApplicable() 
			&& (type == AccountType.INCOME || type == AccountType.EXPENSE)
			&& context.session.getFile().getCompanyDetails().isVatRegistered();
	}

	public boolean isLocked() {
		return model.isDefault();
	}

	@Override
	public ChangeSource newAmountFormat() {
		return statusMessages;
	}

	public SelectableList getParentField() {
		return parentField;
	}

	public SelectableList getTypeField() {
		return typeField;
	}

	public SelectableList getHmrcField() {
		return hmrcField;
	}

	@Override
	public DialogContext getContext() {
		return context;
	}

}
