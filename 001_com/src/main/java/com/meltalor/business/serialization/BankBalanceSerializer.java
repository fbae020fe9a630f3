/*
 * Stores a Target, a map from string keys to TransactionCategory. The format is a count, then per
 * entry: the key, the category type's ordinal, two strings, an optional tax rate as a BigDecimal,
 * an optional tax scheme, and a final string. read rebuilds each category from these fields in the
 * same order, so the two methods must change together.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Counterparty;
import com.meltalor.business.TransactionCategory;
import com.meltalor.business.TaxRate;
import com.meltalor.business.Target;
import com.meltalor.business.VatTreatment;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;

public class BankBalanceSerializer implements Codec {
	@Override
	public Target read(ObjectReader r, int version)
			throws IOException {
		Target target = new Target();
		int size = r.readInt();
		for (int i = 0; i < size; i++) {
			String sid = r.readUTF();
			// The stored ordinal indexes Counterparty.valuesCopy(). Reordering or inserting enum
			// constants changes what saved data means, and an ordinal past the end throws
			// ArrayIndexOutOfBoundsException.
			Counterparty customer = Counterparty.valuesCopy()[r.readInt()];
			String description = r.readUTF();
			String reference = r.readUTF();
			BigDecimal taxVal = (BigDecimal) r.readObject(new BigDecimalSerializer());
			// A null BigDecimal from the stream means the category had no tax rate, mirroring the
			// null check in write.
			TaxRate vatRate = taxVal == null ? (TaxRate) null : new TaxRate(taxVal);
			VatTreatment vatPackage = (VatTreatment) r.readObject(new TaxRateSerializer());
			String internalReference = r.readUTF();
			target.put(sid, new TransactionCategory(customer, description, reference, vatRate, vatPackage, internalReference));
		}
		return target;
	}
	
	@Override
	public int[] getTypeIds() {
		return new int[] {98};
	}

	@Override
	public int getTypeId() {
		return 98;
	}

	@Override
	public Class getValueClass() {
		return Target.class;
	}

	public void write(ObjectWriter w, Target obj)
			throws IOException {
		// The entry count goes first so read knows how many entries follow; entries are written in
		// the map's iteration order.
		w.writeInt(obj.size());
		for (Iterator i = obj.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			w.writeUTF((String) e.getKey());
			TransactionCategory t = (TransactionCategory) e.getValue();
			w.writeInt(t.type.ordinal());
			w.writeUTF(t.name);
			w.writeUTF(t.description);
			// TaxRate is reduced to its BigDecimal value; a null rate is written as a null object
			// through BigDecimalSerializer.
			BigDecimal taxVal = t.taxRate == null ? (BigDecimal) null : t.taxRate.getValue();
			w.writeObject(new BigDecimalSerializer(), taxVal);
			w.writeObject(new TaxRateSerializer(), t.taxScheme);
			w.writeUTF(t.code);
		}
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (Target) obj);
	}
}
