/*
 * Reads and writes ContactOpeningBalance actions, accepting stored type ids 101, 145 and 178 but
 * always writing 178. Records with a version below 178 hold one entry laid out as record id,
 * details, amount and date, with no VAT rate. Later records hold the details, an entry count, then
 * each entry's record id, amount, date and VAT rate. Both layouts start with the delete flag and
 * the contact id.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ContactDetails;
import com.meltalor.business.ContactType;
import com.meltalor.business.TaxRate;
import com.meltalor.business.serialization.BigDecimalSerializer;
import com.meltalor.business.serialization.ContactCodec;
import com.meltalor.business.serialization.IntTripleSerializer;
import com.meltalor.business.serialization.LineAmountSerializer;
import com.meltalor.business.accounts.Amount;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import app.date.SimpleDate;

public class ContactOpeningBalanceSerializer extends ActionSerializer {
    List contactTypes = Arrays.asList(new ContactType[] {
	    ContactType.CUSTOMER, ContactType.SUPPLIER });

    public ContactOpeningBalanceSerializer() {
	super(145);
    }

    public Class getValueClass() {
	return ContactOpeningBalance.class;
    }

    protected ContactOpeningBalance readEntityWithSettings(ObjectReader reader, int version, Date recordDate, String userName,
            NumberSequenceSettings numberFormat) throws IOException {
	// These two fields come first in both layouts and are read before branching on version.
	boolean delete = reader.readBoolean();
	int openingBalanceId = reader.readInt();
	List entries = new ArrayList();
	
	ContactDetails details;
	// In this layout the entry's record id is stored before the contact details, so the read order
	// differs from the later branch.
	if(version<178) {
	    // Older versions stored a single entry without a VAT rate
	    OpeningBalanceEntry entry = new OpeningBalanceEntry();
	    entry.recordId = reader.readInt();
	    details = (ContactDetails) reader.readObject(new ContactCodec());
	    entry.amount = (Amount) reader.readObject(new LineAmountSerializer());
	    entry.valueDate = (SimpleDate) reader
            .readObject(new IntTripleSerializer());
	    // An entry that was posted (record id not -1) but stored without a date gets the action's
	    // record date, taken in the default time zone.
	    if(entry.recordId!=-1 && entry.valueDate==null) {
	        entry.valueDate = new SimpleDate(TimeZone.getDefault(),recordDate);
	    }
	    // A zero amount is dropped rather than kept, because OpeningBalanceEntry.validate would
	    // reject it when the action is constructed.
	    if(!entry.amount.isZero()) {
	        entries.add(entry);
	    }
	} else {
	    details = (ContactDetails) reader.readObject(new ContactCodec());
	    int entryCount = reader.readInt();
	    for(int i=0;i<entryCount;i++) {
	        OpeningBalanceEntry entry = new OpeningBalanceEntry();
	        entry.recordId = reader.readInt();
	        entry.amount = (Amount) reader.readObject(new LineAmountSerializer());
	        entry.valueDate = (SimpleDate) reader
	        .readObject(new IntTripleSerializer());
	        // A null rate leaves vatRate null, which makes posting use no VAT treatment.
	        BigDecimal vat = (BigDecimal)reader.readObject(new BigDecimalSerializer());
	        entry.vatRate = vat==null ? null : new TaxRate(vat);
	        entries.add(entry);
	    }
	}
	return new ContactOpeningBalance(recordDate, userName,
            delete, openingBalanceId, details, numberFormat,entries);

    }

    protected void writeEntity(ObjectWriter writer,
            ContactOpeningBalance action) throws IOException {
	// Always writes the later layout; the order here must match the version-178 read branch field
	// for field.
	writer.writeBoolean(action.isDelete);
	writer.writeInt(action.openingBalanceId);
	writer.writeObject(new ContactCodec(), action.details);
	// The count is written first so the reader knows how many entries to loop over.
	writer.writeInt(action.entries.size());
	for(Iterator i = action.entries.iterator();i.hasNext();) {
	    OpeningBalanceEntry entry = (OpeningBalanceEntry)i.next();
	    writer.writeInt(entry.recordId);
	    writer.writeObject(new LineAmountSerializer(), entry.amount);
	    writer.writeObject(new IntTripleSerializer(), entry.valueDate);
	    TaxRate vatRate = entry.vatRate;
	    // The rate is stored as its BigDecimal value, or null when the entry has no VAT rate.
	    writer.writeObject(new BigDecimalSerializer(), vatRate==null ? null : vatRate.getValue());
	}
    }

    /**
     * Every listed id is routed here for reading, and each is then parsed according to the version
     * comparison above.
     */
    public int[] getTypeIds() {
	return new int[] { 101,145,178 };
    }

    public int getTypeId() {
	return 178;
    }

    protected void writeEntityBase(ObjectWriter writer, UndoableAction action) throws IOException {
	writeEntity(writer, (ContactOpeningBalance) action);
    }
}
