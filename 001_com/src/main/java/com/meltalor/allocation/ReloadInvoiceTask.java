/*
 * Action that edits the editor's cashDetails as income-tax details. It builds a details model with
 * the current journal type's category and publishes it through the dispatcher binding. A listener
 * on that model writes each new value back to cashDetails.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.BaseAction;

class ReloadInvoiceTask extends BaseAction {

	ReloadInvoiceTask(DocumentEditor editor, String title) {
		super(title);
		outer = editor;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	protected void execute() {

		IncomeTaxDetailsModel model = new IncomeTaxDetailsModel(
				outer.cashDetails, false,
				outer.context.workspace.recordFacade().getJournal()
						.getType().category);
		// The listener is attached before the model is bound, so it is already in place once the
		// model is published.
		model.getValueHolder().addListener(
				new InvoiceChangeListener(this));
		outer.context
				.dispatcher.getBinding(
						IncomeTaxDetailsModel.class).setModel(
						model);
	}

	final DocumentEditor outer;
}
