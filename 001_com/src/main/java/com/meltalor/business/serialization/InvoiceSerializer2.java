/*
 * Reads and writes one transaction snapshot in this order: header fields, contact, account and
 * total, an optional payment account, the lines, then trailing fields added in later formats. read
 * accepts nine versions, from 107 to 285, and fills in defaults for fields that older versions
 * lack. writeInvoice emits the version 285 layout, or the version 230 layout when
 * AppConstants.IS_DOWNGRADING is set. The flag saying that no payment account was stored also
 * decides whether each line holds a string key or a tax rate, so read and write must branch on it
 * the same way.
 */
package com.meltalor.business.serialization;

import app.date.SimpleDate;
import com.meltalor.AppConstants;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.JobKey;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.ReturnDraft;
import com.meltalor.business.history.TransactionSnapshot;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InvoiceSerializer2 implements Codec {
	@Override
    public int getTypeId() {
	    // When downgrading, output is tagged 230 to match what writeInvoice then leaves out: the
	    // notes, the second boolean and the tax treatment, with the contact name written as a
	    // plain string.
	    if(AppConstants.IS_DOWNGRADING) {
	        return 230;
	    }
	    
        return 285;
    }
	
	@Override
	public int[] getTypeIds() {
		return new int[] {
			285, 264, 263, 257, 230, 190, 156, 119, 107
		};
	}

	@Override
	public Class getValueClass() {
		return TransactionSnapshot.class;
	}

	@Override
	public TransactionSnapshot read(ObjectReader reader, int version) throws IOException {
		int id = reader.readInt();
		SimpleDate date = (SimpleDate) reader.readObject(new IntTripleSerializer());
		String reference = reader.readString();
		String description = reader.readString();
		// Version 257 files store a missing contact as -1; it is mapped to -2 here.
		int contactId = reader.readInt();
		if (contactId == -1 && version == 257) {
			contactId = -2;
		}
		// Example: a version 200 file with an empty name yields null, while a version 263 file
		// reads a nullable string directly.
		String contactName = readLabel(reader, version);
		AccountReference account = (AccountReference) reader.readObject(new TransactionRefSerializer());
		Amount amount = (Amount) reader.readObject(new LineAmountSerializer());
		boolean sale = reader.readBoolean();
		AccountHandle paymentAccount = null;
		// When set, no payment account is stored and each line carries a key instead of a tax rate.
		boolean noPaymentAccount = readAccountFlag(reader, version);
		if (!noPaymentAccount) {
			paymentAccount = (AccountHandle) reader.readObject(new AccountRefSerializer());
		}
		List lines = new ArrayList();
		int lineCount = reader.readInt();
		for (int i=0; i<lineCount; i++) {
			ReturnDraft line = new ReturnDraft();
			line.details = (AccountReference) reader.readObject(new TransactionRefSerializer());
			line.period = (Amount) reader.readObject(new LineAmountSerializer());
			if (noPaymentAccount) {
				line.pendingKey = reader.readString();
			} else {
				line.source = new TaxRate((BigDecimal) reader.readObject(new BigDecimalSerializer()));
			}
			line.dueDates = (Amount) reader.readObject(new LineAmountSerializer());
			lines.add(line);
		}
		VatTreatment vatTreatment = readSettlement(reader, version, lines, sale);
		// Trailing fields are read only when the version is new enough. For a version 230 file,
		// the tax account, schedule and job are read, the notes become an empty string,
		// reportAsSale copies sale, and the tax treatment is null.
		AccountHandle secondaryAccount = version <= 119 ? null : (AccountHandle) reader.readObject(new AccountRefSerializer());
		Schedule schedule = version <= 156 ? null : (Schedule) reader.readObject(new ScheduleSerializer());
		JobKey jobKey = version <= 190 ? null : (JobKey) reader.readObject(new DescribedIdSerializer());
		String notes = version <= 230 ? "" : reader.readString();
		// reportAsSale is read from version 264 onward and the tax treatment from 285; both
		// thresholds match ids listed in getTypeIds.
		boolean reportAsSale = version <= 263 ? sale : reader.readBoolean();
		TaxTreatment taxTreatment = (version < 285) ? null : (TaxTreatment) reader.readObject(new HmrcSettingsSerializer());
		return new TransactionSnapshot(id, date, reference, description, contactId, contactName, account, amount, sale, paymentAccount, lines, vatTreatment, secondaryAccount, schedule, jobKey, notes, taxTreatment, reportAsSale);
	}
	
	private String readLabel(ObjectReader reader, int version) throws IOException {
		if (version < 263) {
			// Older versions stored an empty string instead of null.
			String label = reader.readString();
			return label.isEmpty() ? null : label;
		} else {
			return reader.readNullableString();
		}
	}
	
	private VatTreatment readSettlement(ObjectReader reader, int version, List lines, boolean sale) throws IOException {
		// Version 107 did not store the VAT treatment, so it is derived from the lines.
		if (version == 107) {
			// Example: if every line's dueDates amount is zero, the result is VatTreatment.none();
			// a single nonzero line makes it sale or purchase, depending on the sale flag, with a
			// null argument.
			if (allSettled(lines)) {
				return VatTreatment.none();
			} else if (sale) {
				return VatTreatment.sale(null);
			} else {
				return VatTreatment.purchase(null);
			}
		} else {
			return (VatTreatment) reader.readObject(new TaxRateSerializer());
		}		
	}
	private boolean allSettled(List lines) {
		// Returns true for an empty line list, so a version 107 transaction with no lines gets no
		// VAT treatment.
		Iterator iterator = lines.iterator();
		while (iterator.hasNext()) {
			if (!((ReturnDraft) iterator.next()).dueDates.isZero()) {
				return false;
			}
		}
		return true;
	}
	
	private boolean readAccountFlag(ObjectReader reader, int version) throws IOException {
		// Version 107 stores no flag and is treated as having no payment account, which also makes
		// its lines carry string keys.
		if (version == 107) {
			return true;
		} else {
			return reader.readBoolean();
		}
	}
	
	public void writeInvoice(ObjectWriter writer, TransactionSnapshot transaction) throws IOException {
		writer.writeInt(transaction.sequence);
		writer.writeObject(new IntTripleSerializer(), transaction.date);
		writer.writeString(transaction.reference);
		writer.writeString(transaction.number);
		// The field order from here on mirrors read; changing one side without the other shifts
		// every later field.
		writer.writeInt(transaction.getContactId());
		if (AppConstants.IS_DOWNGRADING) {
		    writer.writeString(transaction.contactName);
		} else {
		    writer.writeNullableString(transaction.contactName);
		}
		writer.writeObject(new TransactionRefSerializer(), transaction.account);
		writer.writeObject(new LineAmountSerializer(), transaction.total);
		// This boolean is the one read back as sale.
		writer.writeBoolean(transaction.noVat);
		// A null bankAccount writes true and skips the reference, matching the noPaymentAccount
		// branch in read.
		boolean noPaymentAccount = transaction.bankAccount == null;
		writer.writeBoolean(noPaymentAccount);
		if (!noPaymentAccount) {
			writer.writeObject(new AccountRefSerializer(), transaction.bankAccount);
		}
		writer.writeInt(transaction.lines.size());
		Iterator iterator = transaction.lines.iterator();
		while (iterator.hasNext()) {
			ReturnDraft line = (ReturnDraft) iterator.next();
			writer.writeObject(new TransactionRefSerializer(), line.details);
			writer.writeObject(new LineAmountSerializer(), line.period);
			if (noPaymentAccount) {
				writer.writeString(line.pendingKey);
			} else {
				writer.writeObject(new BigDecimalSerializer(), line.source.getValue());
			}
			writer.writeObject(new LineAmountSerializer(), line.dueDates);
		}
		writer.writeObject(new TaxRateSerializer(), transaction.vatTreatment);
		writer.writeObject(new AccountRefSerializer(), transaction.taxAccount);
		writer.writeObject(new ScheduleSerializer(), transaction.schedule);
		writer.writeObject(new DescribedIdSerializer(), transaction.job);
		if (!AppConstants.IS_DOWNGRADING) {
		    writer.writeString(transaction.notes);
		    // The enabled flag is written in the position where read expects reportAsSale.
		    writer.writeBoolean(transaction.enabled);
		    writer.writeObject(new HmrcSettingsSerializer(), transaction.taxTreatment);
		}
	}

	@Override
	public void write(ObjectWriter writer, Object object) throws IOException {
		writeInvoice(writer, (TransactionSnapshot) object);
	}
}
