/*
 * Reads and writes a DocumentNumbering as label and count pairs, one per entry of TXN_TYPES in
 * array order. Writing always emits all ten pairs. Reading takes only as many as the stream's
 * version held. Any new type therefore has to be appended at the end of the array.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.ReportPeriod;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

/**
 * Serializes the label and count of each transaction type.
 */
public class AllocationSerializer implements Codec {
	/**
	 * The array order is the wire order; older streams hold only a leading prefix of it.
	 */
	private static final ReportPeriod[] TXN_TYPES = {ReportPeriod.ALLOC_CREDIT, ReportPeriod.GENERAL_TXN, ReportPeriod.SALES_INVOICE, ReportPeriod.MONEY_IN, ReportPeriod.MONEY_OUT, ReportPeriod.SALES_CREDIT_NOTE, ReportPeriod.PURCHASE_INVOICE, ReportPeriod.PURCHASE_CREDIT_NOTE, ReportPeriod.QUOTE, ReportPeriod.PURCHASE_ORDER};

	@Override
	public int getTypeId() {
		return 187;
	}

	@Override
	public int[] getTypeIds() {
		// 133 and 187 are also the version thresholds used in typeCount.
		return new int[] {16, 133, 187};
	}

	@Override
	public Class getValueClass() {
		return DocumentNumbering.class;
	}

	@Override
	public DocumentNumbering read(ObjectReader r, int version)
			throws IOException {
		DocumentNumbering accounts = new DocumentNumbering();
		// Example: version 150 gives 8, so ALLOC_CREDIT through PURCHASE_INVOICE are read, and
		// QUOTE and PURCHASE_ORDER stay as the new DocumentNumbering has them.
		for (int i = 0; i < typeCount(version); i++) {
			accounts.setLabel(TXN_TYPES[i], r.readString());
			accounts.setCount(TXN_TYPES[i], r.readInt());
		}
		return accounts;
	}

	private int typeCount(int version) {
		// Below 133 only the first five types were stored.
		if (version < 133)
			return 5;
		if (version < 187)
			return 8;
		return TXN_TYPES.length;
	}

	public void write(ObjectWriter w, DocumentNumbering obj)
			throws IOException {
		// All ten pairs are always written, whatever version the data was loaded from.
		for (int i = 0; i < TXN_TYPES.length; i++) {
			w.writeString(obj.getLabel(TXN_TYPES[i]));
			w.writeInt(obj.getCount(TXN_TYPES[i]));
		}
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (DocumentNumbering) obj);
	}
}
