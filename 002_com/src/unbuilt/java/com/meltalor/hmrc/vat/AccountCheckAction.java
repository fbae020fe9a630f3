/*
 * Worker action that shows a selection dialog for the editor panel and routes the dialog's result,
 * through a DialogResultListener, to the panel's allocator. It is enabled whenever the selected
 * rate differs from the default rate. Otherwise it is enabled only when the account is open and
 * the panel is openable.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Rate;
import com.meltalor.ui.ValueConsumer;
import com.meltalor.ui.action.Worker;
import com.meltalor.ui.SelectionDialog;

class AccountCheckAction extends Worker {

	final EditorPanel owner;

	AccountCheckAction(EditorPanel owner, String category) {
		super(category);
		this.owner = owner;
	}

	@Override
	public boolean isEnabled() {
		if (hasForeignOwner())
			return true;
		return owner.context.settings.getAccountState().getAccount().isOpen() && owner.isOpenable();
	}

	private boolean hasForeignOwner() {
		RateSelection oi = owner.model.getSelection();
		// No selection counts as no foreign rate, so enablement falls back to the account and
		// panel checks.
		if (oi == null)
			return false;
		Rate dr = Rate.getDefault();
		return !oi.rate.equals(dr);
	}

	@Override
	protected void perform() {
		ValueConsumer vc = owner.context.services.getService(SelectionDialog.class);
		SelectionDialog choice = new SelectionDialog(owner.model.getDetails().name, owner.getTitle(), owner.getDisplayName());
		choice.getEvents().addListener(new DialogResultListener(this));
		vc.accept(choice);
	}

}
