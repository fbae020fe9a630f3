/*
 * Reads and writes a FormSnapshot record. The layout is an int, a date, two strings, and a counted
 * list of account reference and amount pairs. Three version-dependent tails follow: VAT boxes from
 * version 170, details from 229, and notes from 256. When AppConstants.IS_DOWNGRADING is set,
 * write drops the notes and getTypeId reports 229, so the written layout is the one read expects
 * below 256.
 */
package com.meltalor.business.serialization;

import com.meltalor.AppConstants;
import com.meltalor.business.JobKey;
import com.meltalor.business.VatAdjustment;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.AccountKey;
import com.meltalor.business.history.FormSnapshot;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import app.date.SimpleDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VatAdjustmentSerializer implements Codec {
	@Override
	public int getTypeId() {
		// This follows the same flag that decides whether write emits the notes string.
		return AppConstants.IS_DOWNGRADING ? 229 : 256;
	}

	@Override
	public int[] getTypeIds() {
		// read branches at 170, 229 and 256; 10 is the oldest id, whose records carry none of the
		// three tails.
		return new int[] {256, 229, 170, 10};
	}

	@Override
	public Class getValueClass() {
		return FormSnapshot.class;
	}

	@Override
	public FormSnapshot read(ObjectReader r, int version)
			throws IOException {
		int id = r.readInt();
		SimpleDate dt = (SimpleDate) r.readObject(new IntTripleSerializer());
		String label = r.readString();
		String reference = r.readString();
		List entries = new ArrayList();
		// The pair count precedes the pairs, matching the size written by write.
		int size = r.readInt();
		for (int i = 0; i < size; i++) {
			AccountReference txnHandle = (AccountReference) r.readObject(new TransactionRefSerializer());
			Amount amount = (Amount) r.readObject(new LineAmountSerializer());
			entries.add(new AccountKey(txnHandle, amount));
		}
		// Example: version 200 reads the boxes, but details stay null and notes become an empty
		// string.
		VatAdjustment box = version < 170 ? (VatAdjustment) null : (VatAdjustment) r.readObject(new VatBoxesSerializer());
		JobKey details = version < 229 ? (JobKey) null : (JobKey) r.readObject(new DescribedIdSerializer());
		// Older records get an empty string rather than null for notes.
		String notes = version < 256 ? "" : r.readString();
		return new FormSnapshot(dt, id, label, entries, box, reference, details, notes);
	}

	public void write(ObjectWriter w, FormSnapshot v)
			throws IOException {
		w.writeInt(v.version);
		w.writeObject(new IntTripleSerializer(), v.date);
		w.writeString(v.reference);
		w.writeString(v.name);
		w.writeInt(v.getEntries().size());
		for (Iterator i = v.getEntries().iterator(); i.hasNext();) {
			AccountKey entry = (AccountKey) i.next();
			w.writeObject(new TransactionRefSerializer(), entry.account);
			w.writeObject(new LineAmountSerializer(), entry.rate);
		}
		// The boxes and details are always written, so every record written here has both of those
		// tails.
		w.writeObject(new VatBoxesSerializer(), v.status);
		w.writeObject(new DescribedIdSerializer(), v.details);
		// Without notes, the record ends after the details, which is the 229 layout.
		if (!AppConstants.IS_DOWNGRADING)
			w.writeString(v.notes);
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (FormSnapshot) obj);
	}
}
