package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import com.meltalor.ui.AdvanceVatRate;
import com.meltalor.ui.ClassRegistry;

class VatAdvanceLinkListener extends SelectionAdapter {
	
	final TransactionFormComposite owner;

	VatAdvanceLinkListener(TransactionFormComposite owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Each click builds a new AdvanceVatRate from the selected transaction's validity, the
		// current advance payment and whether an account binding exists. A new listener is
		// attached each time, so later rate changes are written back to the model.
		ClassRegistry registry = owner.model.getImportContext().dispatcher.registryFor(AdvanceVatRate.class);
		AdvanceVatRate selectionKeeper =new AdvanceVatRate(owner.model.isValid(owner.model.getSelectedTransaction()), 
				owner.model.getAdvancePayment(), owner.model.hasAccountBinding());
		selectionKeeper.getRateChanges().addListener(new InvoiceSelectionListener(this));
		registry.register(selectionKeeper);
	}

}
