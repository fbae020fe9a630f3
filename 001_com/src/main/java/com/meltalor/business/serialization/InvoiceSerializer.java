/*
 * Converts a SubmissionRecord to and from the stream and reads every layout from version 100 to
 * 284. read pulls the header fields, then the version-guarded optional fields, then a counted list
 * of line items and finally the trailing fields, filling defaults for anything an older version
 * lacks. write emits the newest layout, or the version 234 layout when AppConstants.IS_DOWNGRADING
 * is set, and getTypeId reports the matching id. The unlinked flag read in the header also decides
 * whether each line item stores a tax code name or a tax rate.
 */
package com.meltalor.business.serialization;

import com.meltalor.AppConstants;
import com.meltalor.business.Currency;
import com.meltalor.business.ExchangeRate;
import com.meltalor.business.JobKey;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.history.Allocation;
import com.meltalor.business.history.SubmissionRecord;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import app.date.SimpleDate;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvoiceSerializer implements Codec {

    @Override
    public int getTypeId() {
        // The downgrade id must match what write emits. With the flag set, write stops after the
        // line items, which is exactly the version 234 layout read expects: no notes, exchange
        // rate or tax treatment.
        if (AppConstants.IS_DOWNGRADING) {
            return 234;
        }
        return 284;
    }

    @Override
    public int[] getTypeIds() {
        // 259 and 167 have no branch of their own: 259 reads the 234 layout plus notes, and 167
        // reads the 155 layout plus freeText.
        return new int[] { 284, 268, 259, 234, 227, 188, 167, 155, 123, 118, 100 };
    }

    @Override
    public Class getValueClass() {
        return SubmissionRecord.class;
    }

    @Override
    public SubmissionRecord read(ObjectReader reader, int version) throws IOException {
        int id = reader.readInt();
        int type = reader.readInt();
        AccountReference ledgerAccount = (AccountReference) reader.readObject(
                new TransactionRefSerializer());
        AccountHandle controlAccount = null;
        // An unlinked record has no control account in the stream, which is why the reference is
        // read only when the flag is false.
        boolean unlinked = readFlagForVersion(reader, version);
        if (!unlinked) {
            controlAccount = (AccountHandle) reader.readObject(new AccountRefSerializer());
        }
        SimpleDate date = (SimpleDate)
                reader.readObject(new IntTripleSerializer());
        String journalMemo = reader.readString();
        String shipTo = reader.readString();
        String number = reader.readString();
        String contactReference = reader.readString();
        String comments = reader.readString();
        boolean taxInclusive = reader.readBoolean();
        String termsName = reader.readString();
        // Each "version <= N" guard covers a field added after version N. Older streams consume
        // nothing for it and get a default: null, "" for freeText, true for needsRecalculation.
        VatTreatment vatTreatment = version <= 118 ? null : (VatTreatment)
                reader.readObject(new TaxRateSerializer());
        AccountHandle adjustmentAccount = version <= 123 ? null : (AccountHandle) reader.readObject(new AccountRefSerializer());
        String freeText = version <= 155 ? "" : reader.readString();
        // The bounds are inclusive. A version 188 stream has no job reference, yet its line items
        // do carry a third amount, because readLineItem checks version >= 188.
        JobKey job = version <= 188 ? null : (JobKey) reader.readObject(new DescribedIdSerializer());
        Schedule schedule = version <= 227 ? null : (Schedule) reader.readObject(new ScheduleSerializer());
        boolean needsRecalculation = version <= 227 ? true : reader.readBoolean();
        List<Allocation> items = new ArrayList<Allocation>();
        // The count comes after the header fields, and each item is decoded with the record's
        // unlinked flag and version.
        int count = reader.readInt();
        for (int index = 0; index < count; index++) {
            items.add(readLineItem(reader, unlinked, version));
        }
        // Fills in a VAT treatment when none was read. If no line carries a non-zero tax amount,
        // including when the list is empty, it becomes none(); otherwise it becomes sale(null).
        if (vatTreatment == null) {
            vatTreatment = allSettled(items) ? VatTreatment.none() : VatTreatment.sale(null);
        }
        // The notes sit after the line items in the stream, and only versions above 234 store them.
        String notes = version <= 234 ? "" : reader.readString();
        ExchangeRate exchangeRate = null;
        if (version >= 268) {
            if (reader.readBoolean()) {
                // The currency is stored as its enum ordinal, so reordering Currency's constants
                // changes which currency older files decode to.
                Currency currency = Currency.values()[reader.readInt()];
                BigDecimal rate = (BigDecimal) reader.readObject(new BigDecimalSerializer());
                exchangeRate = new ExchangeRate(currency, rate);
            }
        }
        TaxTreatment taxTreatment = null;
        if (version >= 284) {
            taxTreatment = (TaxTreatment) reader.readObject(new HmrcSettingsSerializer());
        }
        return new SubmissionRecord(id, type, ledgerAccount, controlAccount, items, date, journalMemo, shipTo,
                number, contactReference, comments, taxInclusive, termsName, vatTreatment, adjustmentAccount, freeText, job, notes, schedule, needsRecalculation, exchangeRate, taxTreatment);
    }

    /**
     * Returns false at the first line whose tax amount is non-null and non-zero; null amounts
     * count as settled.
     */
    private boolean allSettled(List list) {
        for (Allocation line: (List<Allocation>) list) {
            if (line.taxAmount != null && !line.taxAmount.isZero()) {
                return false;
            }
        }
        return true;
    }

    // version 100 has no stored flag and is always read as true
    private boolean readFlagForVersion(ObjectReader reader, int version) throws IOException {
        if (version == 100) {
            return true;
        }
        return reader.readBoolean();
    }

    private Allocation readLineItem(ObjectReader reader, boolean unlinked, int version) throws IOException {
        String name = reader.readString();
        // A false flag means the line has no account and nothing more follows for it; only the
        // description was stored.
        if (!reader.readBoolean()) {
            return new Allocation(name);
        }
        BigDecimal amount = (BigDecimal) reader.readObject(new BigDecimalSerializer());
        AccountReference accountRef = (AccountReference) reader.readObject(new TransactionRefSerializer());
        String taxCodeName = null;
        TaxRate taxRate = null;
        // Unlinked records keep a tax code name per line and linked ones keep a tax rate value,
        // matching the branch in writeLineItem.
        if (unlinked) {
            taxCodeName = reader.readString();
        } else {
            taxRate = new TaxRate((BigDecimal) reader.readObject(new BigDecimalSerializer()));
        }
        // The three amounts are positional: write fills the same three slots, and the third slot
        // exists only from version 188.
        Amount netAmount = (Amount) reader.readObject(new LineAmountSerializer());
        Amount grossAmount = (Amount) reader.readObject(new LineAmountSerializer());
        Amount taxAmount = version >= 188
                ? (Amount) reader.readObject(new LineAmountSerializer())
                : roundAmount(amount, grossAmount);
        if (unlinked) {
            return new Allocation(amount, name, accountRef, taxCodeName, netAmount, grossAmount, taxAmount);
        }
        return new Allocation(amount, name, accountRef, taxRate, netAmount, grossAmount, taxAmount);
    }

    private Amount roundAmount(BigDecimal amount, Amount gross) {
        return gross.scaledBy(amount, 4);
    }

    public void write(ObjectWriter writer, SubmissionRecord record) throws IOException {
        writer.writeInt(record.id);
        writer.writeInt(record.type);
        writer.writeObject(new TransactionRefSerializer(), record.ledgerAccount);
        // The flag is always written, so a record rewritten here carries the flag that version 100
        // streams lack.
        boolean unlinked = record.isUnlinked();
        writer.writeBoolean(unlinked);
        if (!unlinked) {
            writer.writeObject(new AccountRefSerializer(), record.controlAccount);
        }
        writer.writeObject(new IntTripleSerializer(), record.date);
        writer.writeString(record.journalMemo);
        writer.writeString(record.shipTo);
        writer.writeString(record.number);
        writer.writeString(record.contactReference);
        writer.writeString(record.comments);
        writer.writeBoolean(record.taxInclusive);
        writer.writeString(record.termsName);
        // The optional fields are written unconditionally, in the order read checks its version
        // guards, since write never produces a layout older than 234.
        writer.writeObject(new TaxRateSerializer(), record.vatTreatment);
        writer.writeObject(new AccountRefSerializer(), record.adjustmentAccount);
        writer.writeString(record.freeText);
        writer.writeObject(new DescribedIdSerializer(), record.job);
        writer.writeObject(new ScheduleSerializer(), record.schedule);
        writer.writeBoolean(record.needsRecalculation);
        writer.writeInt(record.items.size());
        for (Allocation line: (List<Allocation>) record.items) {
            writeLineItem(writer, line, unlinked);
        }
        // Skipped when downgrading, so the output ends at the line items, as read expects for
        // version 234.
        if (!AppConstants.IS_DOWNGRADING) {
            writer.writeString(record.notes);
            boolean hasWindow = record.exchangeRate != null;
            // hasWindow is the presence flag for the exchange rate; read checks it before
            // expecting the ordinal and the rate.
            writer.writeBoolean(hasWindow);
            if (hasWindow) {
                writer.writeInt(record.exchangeRate.currency.ordinal());
                writer.writeObject(new BigDecimalSerializer(), record.exchangeRate.rate);
            }
            writer.writeObject(new HmrcSettingsSerializer(), record.taxTreatment);
        }
    }

    private void writeLineItem(ObjectWriter writer, Allocation line, boolean unlinked) throws IOException {
        writer.writeString(line.description);
        // Lines without an account store only their description and a false flag.
        boolean linked = !line.hasNoAccount();
        writer.writeBoolean(linked);
        if (linked) {
            writer.writeObject(new BigDecimalSerializer(), line.quantity);
            writer.writeObject(new TransactionRefSerializer(), line.account);
            if (unlinked) {
                writer.writeString(line.taxCode);
            } else {
                writer.writeObject(new BigDecimalSerializer(), line.taxRate.getValue());
            }
            writer.writeObject(new LineAmountSerializer(), line.taxAmount);
            writer.writeObject(new LineAmountSerializer(), line.unitPrice);
            writer.writeObject(new LineAmountSerializer(), line.lineTotal);
        }
    }

    @Override
    public void write(ObjectWriter writer, Object value) throws IOException {
        // Untyped entry point; anything other than a SubmissionRecord fails the cast with
        // ClassCastException.
        write(writer, (SubmissionRecord)value);
    }

}
