/*
 * Builds and syncs the editors for a taxed posting: an expense account lookup, a contact lookup, a
 * tax-rate list and a VAT treatment editor. Each editor's model writes edits back by replacing the
 * current group's match with a new TaxedPostingStrategy and refreshing the data model. In the
 * other direction, refresh copies the current match into the editors. The text-model callbacks and
 * refresh return early unless the match is a TaxedPostingStrategy, while applyRate expects one to
 * be present.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.TaxRate;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.AccountListBase;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.ui.SingleTypeLookupModel;
import com.meltalor.ui.VatRateOptionsList;

public class LedgerPanel {

	/**
	 * Created for expense-type accounts; refresh resets its account group to that of the current
	 * transaction type.
	 */
	final AccountLookup categoryBox;

	private final ContactLookup contactField;

	/**
	 * Its model is a RateInputField, whose selected rate applyRate reads.
	 */
	final VatRateOptionsList splitField;

	/**
	 * Created by createRateField; RateLookup offers only the rate currently selected in
	 * splitField.
	 */
	final VatTreatmentEditor rateField;

	final BankImportController owner;

	public LedgerPanel(BankImportController owner) {
		this.owner = owner;

		CategoryTextField categoryText = new CategoryTextField(this,
				owner.dialog.session, "", false, owner);
		categoryBox = new AccountLookup(categoryText, AccountType.ExpenseType,
				owner.validationModel, owner.dialog);

		contactField = new ContactLookup(createContactTask(),
				owner.validationModel, owner.dialog);

		rateField = createRateField(owner.dialog, VatTreatment.none());

		RateInputField splitText = new RateInputField(this, "", owner);
		this.splitField = new VatRateOptionsList(splitText,
				owner.validationModel, owner.dialog.getRegistry(),
				owner.dialog.classes.lookup(DefaultSchemeContext.class));

	}

	private VatTreatmentEditor createRateField(DialogContext dialog,VatTreatment rate) {

		ClassRegistry rateClass = dialog.classes.lookup(VatTreatmentModel.class);
		TaxRate defaultRate = owner.company.getVatRate();
		AccountingBasis basis = null;
		return new RateLookup(this, dialog.registry, rateClass,
				rate, defaultRate, basis);
	}

	private SingleTypeLookupModel createContactTask() {
		return new ContactSelectorField(this, owner.dialog.session, "", true);
	}

	public AccountListBase getContactSelector() {
		// The cast holds because the model is the ContactSelectorField built by createContactTask.
		return (AccountListBase) contactField.getModel();
	}

	public AbstractRecordList getCategoryText() {
		return categoryBox.getLookupModel();
	}

	public AccountLookup getCategoryBox() {
		return categoryBox;
	}

	public ContactLookup getContactField() {

		return contactField;
	}

	public VatRateOptionsList getSplitField() {
		return splitField;
	}

	public VatTreatmentEditor getRateField() {
		return rateField;
	}

	/**
	 * Returns null for any other kind of match, and the field models then skip their updates.
	 */
	final TaxedPostingStrategy getSelectedItem() {
		if (owner.currentGroup.getMatch() instanceof TaxedPostingStrategy) {
			return (TaxedPostingStrategy) owner.currentGroup.getMatch();
		}
		return null;
	}

	/**
	 * With no rate selected, the posting keeps its own tax code. Rate and treatment replace the
	 * match together in one new strategy.
	 */
	final void applyRate() {
		TaxedPostingStrategy posting = getSelectedItem();
		TaxRate selectedRate = splitField.getModel().getSelectedRate();
		if (selectedRate == null)
			selectedRate = posting.taxCode;
		VatTreatment treatment = rateField.buildState();
		owner.currentGroup.setMatch(posting.withTaxAndCategory(selectedRate, treatment));
	}

	final void refresh() {
		TaxedPostingStrategy posting = getSelectedItem();
		if (posting == null) {
			return;
		}
		String rateText = Formats.formatRate(posting.taxCode);
		splitField.getModel().setText(rateText);
		rateField.applyState(posting.category);
		Account2 account = posting.account;
		String accountName = account == null ? "" : account.getName();
		getCategoryText().setText(accountName);
		// Customers are listed first when the current transaction type is not outgoing.
		getContactSelector().setCustomersFirst(
				!owner.getCurrentType().isOutgoing);
		categoryBox.setAccount(owner.getCurrentType().accountGroup);
		contactField.getModel().setText(posting.getDisplayName());
	}

	// The import dialog's names for the fields above.
	public ContactLookup getPartyField() {
		return contactField;
	}

	public AccountLookup getAccountField() {
		return categoryBox;
	}

	public VatRateOptionsList getVatField() {
		return splitField;
	}

	public VatTreatmentEditor getPeriodOptions() {
		return rateField;
	}

}
