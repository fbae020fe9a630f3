/*
 * Name lookup for a document line's item. When the typed name matches a known item, the line is
 * auto-filled: the account name, a tax rate and the unit price come from the item's stored line,
 * and the price is grossed up when amounts include VAT. The unit price goes in through
 * DocumentModel.setAmountFromText, which recomputes the line total. When there is no match, or
 * auto-fill does not apply, the editor only keeps a trailing blank line and refreshes.
 */
package com.meltalor.allocation;

import com.meltalor.business.ContactType;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.ui.LineEntry;
import com.meltalor.ui.NameLookupModel;

import java.util.Arrays;
import java.util.Locale;

final class CustomerLookupField extends NameLookupModel {

	CustomerLookupField(DocumentModel model, Workspace workspace) {
		super(workspace, "");
		this.model = model;
	}

	@Override
	protected void onNameChanged(String oldText, String newText) {
		// The document's credit flag picks which stored line the matched item supplies.
		boolean credit = model.owner.getDocumentType().credit;
		// Matching ignores case, because the typed text is lower-cased with English rules before
		// the map lookup.
		LineEntry item = (LineEntry) buildNameMap().get(
				newText.toLowerCase(Locale.ENGLISH));
		// Auto-fill needs all three of these: a matching item, a line that is not a no-tax line,
		// and an editor set to auto-populate prices.
		if (item != null && !model.isNoTax() && model.owner.isAutoPopulateInvoicePrices()) {
			InvoiceLine line = item.getLine(credit);
			model.getContact().setText(line.getAccount().getName());

			Amount total = line.getPricePerUnit();

			TaxRate rate = resolveRate(line);
			model.getRateList().updateName(Formats.formatRate(rate));

			if (model.owner.isAmountsIncludeVat()) {
				// With the item's own rate, the gross price is rebuilt from the stored tax amount,
				// price and quantity to 4 places. With any other rate, tax at that rate is added
				// to the net price; false marks the price as excluding VAT.
				if (rate.equals(line.getTaxRate()))
					total = DocumentEditor.calculateLineAmount(
							line.getTaxAmount(), total, line.getQuantity(),
							4);
				else
					total = total.add(rate.taxFor(total, false));
			}

			model.setAmountFromText(Formats.formatAmountCurrent(total,
					model.owner.getDocumentType().isEditable()));
		} else {
			model.owner.ensureTrailingLine();
			model.owner.refreshState();
		}
	}

	private TaxRate resolveRate(InvoiceLine line) {

		// A business that is not VAT-registered always gets the zero rate, whatever the item or
		// selection says.
		if (!model.owner.isVatRegistered())
			return TaxRate.zero();

		TaxRate lineRate = line.getTaxRate();
		TaxRate selectedRate = model.getRateList().getSelectedRate();
		// With nothing selected in the rate list, the standard rate stands in as the selected
		// rate.
		if (selectedRate == null)
			selectedRate = TaxRates.getStandardRate();

		// rates other than zero, standard and reduced give way to the selected rate
		if (isSpecialRule(lineRate))
			return selectedRate;
		else
			return lineRate;
	}

	/**
	 * Membership uses TaxRate equality, so a rate counts as special unless it equals one of the
	 * zero, standard or reduced rates.
	 */
	private boolean isSpecialRule(TaxRate rate) {
		return !Arrays.asList(new TaxRate[] { TaxRate.zero(),
				TaxRates.getStandardRate(), TaxRates.getReducedRate() })
				.contains(rate);
	}

	@Override
	protected ContactType getContactType() {
		// The contact type comes from the editor's customer field, so the item names offered
		// follow the chosen customer's type.
		return model.owner.getCustomerField().getContactType();
	}

	final DocumentModel model;
}
