/*
 * Writes every JournalTransaction in the ledger as a FormSnapshot list through
 * VatAdjustmentSerializer, under type id 21. The TransactionService argument itself is not used.
 * When downgrading, a transaction whose VatAdjustment is present with adjustment false is left out
 * of the list. A console warning is printed for it, with a second one when it has entries.
 */
package com.meltalor.business.serialization;

import com.meltalor.AppConstants;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Ledger;
import com.meltalor.business.TransactionService;
import com.meltalor.business.VatAdjustment;
import com.meltalor.business.history.FormSnapshot;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VatAdjustmentWriter implements Serializer {
	private Ledger cache;

	public VatAdjustmentWriter(Ledger tc) {
		this.cache = tc;
	}

	public void write(ObjectWriter w, TransactionService m)
			throws IOException {
		List txns = cache.getTransactionsOfType(JournalTransaction.class);
		List vats = new ArrayList();
		for (Iterator i = txns.iterator(); i.hasNext();) {
			JournalTransaction vatAdjustment = (JournalTransaction) i.next();
			// Skipped transactions are absent from the written list, so a reload will not contain
			// them.
			if (AppConstants.IS_DOWNGRADING && isDowngradeBlocked(vatAdjustment)) {
				System.out.println("Warning: VAT Adjustment " + vatAdjustment.getDescription() + " dated " + vatAdjustment.getDate() + " cannot be downgraded");
				// The stronger warning appears only when the skipped transaction has entries.
				if (!vatAdjustment.getEntries().isEmpty())
					System.out.println("WARNING: THIS VAT ADJUSTMENT HAS TRANSACTION ITEMS!!! It will need to be recreated");
			} else {
				vats.add(new FormSnapshot(vatAdjustment));
			}
		}
		w.writeList(vats, new VatAdjustmentSerializer());
	}

	/**
	 * Only a present VatAdjustment with adjustment false blocks a downgrade; a null one lets the
	 * transaction through.
	 */
	private boolean isDowngradeBlocked(JournalTransaction vatAdjustment) {
		VatAdjustment box = vatAdjustment.getContact2();
		return box != null && !box.adjustment;
	}

	@Override
	public int getTypeId() {
		return 21;
	}

	@Override
	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (TransactionService) obj);
	}
}
