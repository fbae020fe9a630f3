/*
 * Editor factory tied to one Adjustment. Construction registers a TransactionWatcher on the ledger
 * service's event bus, and createEditor builds VatFlatRateEditors that share this watcher,
 * adjustment and settings. unregisterListener removes the watcher; until it is called the watcher
 * stays on the bus.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.Adjustment;
import com.meltalor.business.TransactionLedger;
import com.meltalor.business.settings.AccountSettings;

final class TransactionListenerAction extends EditorFactory {

	TransactionWatcher listener;
	final Adjustment ledger;
	final AccountSettings ledgerService;
	
	TransactionListenerAction(String str, String str1, EditorContext context, Adjustment ledger, AccountSettings ls) {
		super(str, str1, context);
		this.ledger = ledger;
		this.ledgerService = ls;
		listener = new TransactionWatcher(this.ledger, TransactionLedger.LOCK);
		ledgerService.getLedgerService().getEventBus().addListener(listener);
	}

	@Override
	public void unregisterListener() {
		ledgerService.getLedgerService().getEventBus().removeListener(listener);
	}
	
	@Override
	public TransactionEditor createEditor(EditorPanel me, boolean CreateNew) {
		TransactionEditor te = new VatFlatRateEditor(this, me, CreateNew, ledger);
		return te;
	}

}
