package com.meltalor.allocation;

import java.util.List;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.TaxRate;
import com.meltalor.business.VatTreatment;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextRegistry;

/**
 * VatTreatmentEditor for an invoice editor: its options are the live per-line tax rates from
 * LineItemsList, and each view refresh is sent on to the editor's refreshState.
 */
class LineItemsModel extends VatTreatmentEditor {
	
	final DocumentEditor owner;
	
	LineItemsModel(DocumentEditor editor, 
		ContextRegistry reg, 
		ClassRegistry classes, 
		VatTreatment treatment,
		TaxRate rate,
		AccountingBasis basis
	) {
		super(reg, classes, treatment, rate, basis);
		this.owner = editor;
	}
	
	@Override
	protected List getOptions() {
		return new LineItemsList(this);
	}
	
	@Override
	protected void refreshView() {
		owner.refreshState();
	}
	
}
