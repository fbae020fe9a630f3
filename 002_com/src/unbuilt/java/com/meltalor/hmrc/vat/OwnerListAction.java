/*
 * ItemSelector bound to an OwnerListPanel: its owner task runs the panel's runnable, and its items
 * are a new OwnerItemList around this selector. The UI consumer, account set, rate and currency
 * pass straight to the superclass.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Currency2;
import com.meltalor.business.Rate;
import com.meltalor.business.AccountSet;
import com.meltalor.ui.ValueConsumer;

import java.util.List;

class OwnerListAction extends ItemSelector {

	final OwnerListPanel owner;

	OwnerListAction(OwnerListPanel owner,
			ValueConsumer ui, AccountSet set, Rate dr, Currency2 ec) {
		super(ui, set, dr, ec);
		this.owner = owner;
	}

	@Override
	protected void runOwnerTask() {
		owner.runnable.run();
	}

	@Override
	protected List createItems() {
		return new OwnerItemList(this);
	}

}
