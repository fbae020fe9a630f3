/*
 * Holds a transaction as fixed values for the history. Capturing from a Transaction goes through
 * the private constructor, which turns accounts into handles or references, the job into a JobKey
 * and each AccountLineItem into a ReturnDraft, then runs validate. isSameAs compares captured
 * values, and rows and differences lay two snapshots side by side as FormattedPair rows.
 * toTransaction and updateTransaction go the other way, resolving every stored reference against a
 * BusinessFile and passing the rebuilt records to its lineItemEditor. contactId is the only field
 * that can change, through setContact.
 */
package com.meltalor.business.history;

import app.date.SimpleDate;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.ContactRegistry;
import com.meltalor.business.Contact2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.JobKey;
import com.meltalor.business.JobList;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountLookup;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * History snapshot of a transaction. Accounts, job and contact are held as references or ids and
 * are resolved against a document only when converting back. Lines are ReturnDraft entries and
 * must not be empty.
 */
public class TransactionSnapshot {

    /**
     * -2 means no linked contact. The field is not final because setContact can rebind it.
     */
    private int contactId;

    /**
     * The linked contact's name at capture time, or a free-text name; null is allowed only without
     * a linked contact.
     */
    public final String contactName;

    /**
     * The invoice number, shown in the ID row of differences.
     */
    public final String number;

    /**
     * Never null after validate; accountFor resolves it through its handle against the file's
     * company.
     */
    public final AccountReference account;

    /**
     * When captured from line items, this is the sum worked out by Transaction.sumLines rather
     * than a value passed in.
     */
    public final Amount total;

    /**
     * When null, no line may carry a source and toTransaction falls back to the default bank
     * account; when set, every line must have a source. The capture constructor always wraps the
     * given account, so null arrives only through the full constructor.
     */
    public final AccountHandle bankAccount;

    /**
     * ReturnDraft entries, never empty after validate; only the blank baseline holds an empty
     * list.
     */
    public final List lines;

    /**
     * Must be set whenever vatTreatment has a flat rate; otherwise it may be null.
     */
    public final AccountHandle taxAccount;

    public final JobKey job;

    public final String reference;

    /**
     * Also picks the wording of the payee, amount and account rows in differences, and is copied
     * into the blank baseline so both columns use the same wording.
     */
    public final boolean noVat;

    public final String notes;

    public final TaxTreatment taxTreatment;

    public final boolean enabled;

    /**
     * -1 when no sequence is known; toTransaction ignores it and takes the sequence from its
     * caller.
     */
    public final int sequence;

    public final SimpleDate date;

    public final VatTreatment vatTreatment;

    public final Schedule schedule;

    /**
     * Takes every value already in stored form and keeps the given lines list itself rather than a
     * copy, so later changes to that list show through.
     */
    public TransactionSnapshot(int sequence, SimpleDate date, String reference,
            String invoiceNumber, int contactId, String contactName,
            AccountReference account, Amount total, boolean noVat,
            AccountHandle bankAccount, List lines, VatTreatment vatTreatment,
            AccountHandle taxAccount, Schedule schedule, JobKey job,
            String notes, TaxTreatment taxTreatment, boolean enabled) {
        this.bankAccount = bankAccount;
        this.sequence = sequence;
        this.date = date;
        this.reference = reference;
        number = invoiceNumber;
        this.job = job;
        this.contactId = contactId;
        this.contactName = contactName;
        this.account = account;
        this.total = total;
        this.noVat = noVat;
        this.lines = lines;
        this.vatTreatment = vatTreatment;
        this.taxAccount = taxAccount;
        this.schedule = schedule;
        this.notes = notes;
        this.taxTreatment = taxTreatment;
        this.enabled = enabled;
        // Runs last because validate reads the fields, not the arguments.
        validate();
    }

    /**
     * Throws IllegalArgumentException, from commons-lang Validate, on the first broken rule, and
     * also runs each line's own validate.
     */
    public void validate() {
        Validate.notNull(date);
        Validate.notNull(reference);
        Validate.notNull(number);
        Validate.notNull(account);
        Validate.notNull(total);
        Validate.notEmpty(lines);
        Validate.notNull(vatTreatment);
        Validate.notNull(notes);
        // A linked contact requires a name. Without one the name may be null, but it is never
        // allowed to be empty.
        if (contactId != -2) {
            Validate.notNull(contactName);
        }
        if (contactName != null) {
            Validate.isTrue(!contactName.equals(""));
        }
        // A flat-rate VAT treatment needs a tax account to post to.
        if (vatTreatment.flatRate != null) {
            Validate.notNull(taxAccount);
        }
        boolean noBankAccount = bankAccount == null;
        for (Iterator iter = lines.iterator(); iter.hasNext();) {
            ReturnDraft line = (ReturnDraft) iter.next();
            // Lines and transaction must agree: every line has a source exactly when the
            // transaction has no bank account.
            Validate.isTrue((line.source == null) == noBankAccount);
            line.validate();
        }
    }

    /**
     * Captures from loose values; pass contactName only when contact is null, because the
     * delegated constructor rejects a name alongside a contact.
     */
    public TransactionSnapshot(List lines, SimpleDate transactionDate,
            String memo, String invoiceNumber, Contact2 contact,
            Account2 accountsReceivableAccount, Account2 bankAccount,
            VatTreatment vatTreatment, Account2 taxAccount,
            Schedule schedule, Job job, String notes,
            TaxTreatment taxTreatment, String contactName, boolean enabled) {
        // Sequence -1 is passed when no sequence is known.
        this(lines, transactionDate, memo, invoiceNumber, contact,
                accountsReceivableAccount, bankAccount, vatTreatment,
                taxAccount, schedule, job, notes, taxTreatment, contactName,
                enabled, -1);
    }

    /**
     * Relies on List.equals, so it matches only when every compared value, the ReturnDraft lines
     * included, has value equality; a null argument throws NullPointerException.
     */
    public boolean isSameAs(TransactionSnapshot transaction) {
        return comparisonValues().equals(transaction.comparisonValues());
    }

    /**
     * The fields that define sameness. sequence, enabled, bankAccount and taxAccount are left out,
     * so transactions differing only in those count as the same.
     */
    private List comparisonValues() {
        // Integer and Boolean wrappers let the primitive fields join the Object list compared by
        // equals.
        return Arrays.asList(new Object[] { lines, date, reference, number,
                new Integer(getContactId()), contactName, account, total,
                new Boolean(noVat), vatTreatment, schedule, job, notes,
                taxTreatment });
    }

    private TransactionSnapshot(List lines, SimpleDate transactionDate,
            String memo, String invoiceNumber, Contact2 contact,
            Account2 accountsReceivableAccount, Account2 bankAccount,
            VatTreatment vatTreatment, Account2 taxAccount,
            Schedule schedule, Job job, String notes,
            TaxTreatment taxTreatment, String contactName, boolean enabled,
            int sequence) {
        this.vatTreatment = vatTreatment;
        account = new AccountReference(accountsReceivableAccount);
        // bankAccount is never null here, because the argument is wrapped without a null check,
        // unlike taxAccount below.
        this.bankAccount = new AccountHandle(bankAccount);
        this.taxAccount = taxAccount == null ? null : new AccountHandle(
                taxAccount);
        // With no contact, the free-text name is kept. With a contact, the name comes from the
        // contact and the caller must pass null.
        if (contact == null) {
            contactId = -2;
            this.contactName = contactName;
        } else {
            contactId = contact.getId();
            this.contactName = contact.getName();
            Validate.isTrue(contactName == null);
        }
        // Each AccountLineItem is turned into a ReturnDraft, in the same order, so this.lines is
        // never the caller's list itself.
        this.lines = new ArrayList();
        for (Iterator i = lines.iterator(); i.hasNext();) {
            AccountLineItem line = (AccountLineItem) i.next();
            this.lines.add(new ReturnDraft(line));
        }
        reference = memo;
        number = invoiceNumber;
        date = transactionDate;
        // total and noVat are computed from the incoming AccountLineItem list, not from the
        // ReturnDraft copies.
        total = com.meltalor.business.Transaction.sumLines(lines);
        noVat = com.meltalor.business.Transaction.hasNoVat(lines);
        this.sequence = sequence;
        this.schedule = schedule;
        // Stored as a JobKey; jobFor looks the job up again later through findJob.
        this.job = job == null ? null : new JobKey(job);
        this.notes = notes;
        this.taxTreatment = taxTreatment;
        this.enabled = enabled;
        validate();
    }

    /**
     * Mapping of the Transaction getters: getDescription becomes the number, getDetails the
     * schedule and getAdjustment the tax treatment.
     */
    public TransactionSnapshot(com.meltalor.business.Transaction transaction) {
        // A copy keeps the source sequence, carries no free-text name and is enabled.
        this(transaction.getLines(), transaction.getDate(),
                transaction.getMemo(), transaction.getDescription(),
                transaction.getContact(), transaction.getAccount(),
                transaction.getBankAccount(),
                transaction.getVatTreatment(),
                transaction.getTaxAccount(), transaction.getDetails(),
                transaction.getJob(), transaction.getNotes(),
                transaction.getAdjustment(), null, true, transaction
                        .getSequence());
    }

    /**
     * Blank baseline used by rows. It skips validate, which would reject its null date and empty
     * lines.
     */
    private TransactionSnapshot(boolean noVat) {
        // Every value field stays null so each pair in differences shows that side empty; only
        // noVat is taken from the caller.
        account = null;
        contactId = -2;
        lines = new java.util.ArrayList();
        reference = null;
        contactName = null;
        date = null;
        number = null;
        total = null;
        this.noVat = noVat;
        vatTreatment = null;
        bankAccount = null;
        taxAccount = null;
        schedule = null;
        job = null;
        sequence = -1;
        notes = null;
        taxTreatment = null;
        enabled = true;
    }

    public List rows(boolean variantView) {
        // For example, with variantView false the ID row pairs null with this number, and with
        // variantView true it pairs this number with null.
        TransactionSnapshot empty = new TransactionSnapshot(noVat);
        // With variantView, this transaction fills the first slot of each pair. Otherwise the
        // blank fills the first slot and this transaction the second.
        return variantView ? differences(empty) : empty.differences(this);
    }

    /**
     * This snapshot fills the first slot of every pair and other the second. Fields come in a
     * fixed order, and lines are matched by position, not by account, so inserting a line shifts
     * the rows of every later line.
     */
    public List differences(TransactionSnapshot other) {
        // The wording for both columns is chosen from this transaction's noVat.
        String payeeFormatKey = noVat ? "Received From" : "Paid To";
        String totalText = noVat ? "Amount Received" : "Amount Paid";
        String typeText = noVat ? "Paid Into Account" : "Paid From Account";
        List rows = new ArrayList();
        rows.add(pairOf(FormatKey.forStringDefault("ID"), number,
                other.number));
        rows.add(pairOf(FormatKey.forStringDefault(payeeFormatKey),
                contactName, other.contactName));
        rows.add(pairOf(FormatKey.forFlag(totalText, !noVat), total, other.total));
        rows.add(pairOf(FormatKey.forObject("Date"), date, other.date));
        rows.add(pairOf(FormatKey.forStringDefault("Memo"), reference,
                other.reference));
        rows.add(pairOf(FormatKey.forFactor(typeText), account, other.account));
        rows.add(pairOf(FormatKey.forStringDefault("VAT Treatment"),
                describeVatTreatment(vatTreatment),
                describeVatTreatment(other.vatTreatment)));
        rows.add(pairOf(FormatKey.forStringDefault("Schedule"),
                describeSchedule(schedule), describeSchedule(other.schedule)));
        // Only the stored job name is shown; the job is not looked up.
        rows.add(pairOf(FormatKey.forStringDefault("Job"), jobName(),
                other.jobName()));
        rows.add(pairOf(FormatKey.forStringDefault("Notes"), notes,
                other.notes));
        rows.add(pairOf(FormatKey.forStringDefault("HMRC Code"), taxLabel(taxTreatment),
                taxLabel(other.taxTreatment)));
        rows.add(pairOf(FormatKey.forStringDefault("Disallowable Portion"),
                describeDisallowable(taxTreatment), describeDisallowable(
                        other.taxTreatment)));
        rows.add(pairOf(FormatKey.forObject("Cash Date"), cashDateOf(taxTreatment),
                cashDateOf(other.taxTreatment)));
        // The shorter list is padded with blank ReturnDraft entries so both columns line up. Each
        // index adds three rows after the thirteen header rows, so 2 lines against 3 gives 13 + 3
        // × 3 = 22 rows.
        for (int i = 0; i < Math.max(lines.size(), other.lines.size()); i++) {
            ReturnDraft ourLine = lineAt(lines, i);
            ReturnDraft theirLine = lineAt(other.lines, i);
            rows.add(pairOf(FormatKey.forLineFactor("Account", i),
                    ourLine.details, theirLine.details));
            rows.add(pairOf(FormatKey.forLineNoFlag("VAT", i),
                    describeVatRate(ourLine), describeVatRate(theirLine)));
            // The amount label takes this snapshot's noVat for both columns.
            rows.add(pairOf(FormatKey.forLine("Amount (inc tax)", noVat, i),
                    ourLine.getPeriodDue(), theirLine.getPeriodDue()));
        }
        return rows;
    }

    private String jobName() {
        return job == null ? null : job.name;
    }

    private String describeSchedule(Schedule schedule) {
        return schedule == null ? null : Formats.describeDue(schedule);
    }

    private String describeVatTreatment(VatTreatment vatTreatment2) {
        return vatTreatment2 == null ? null : vatTreatment2.getDescription();
    }

    private String describeVatRate(ReturnDraft line) {
        // A pending key takes priority over a formatted source rate. A line with neither shows
        // null.
        return line.pendingKey != null ? line.pendingKey
                : line.source != null ? Formats.formatRate(line.source) : null;
    }

    /**
     * An index past the end yields a new empty ReturnDraft for padding; nothing is added to the
     * list.
     */
    private ReturnDraft lineAt(List list, int i) {
        return i < list.size() ? (ReturnDraft) list.get(i)
                : new ReturnDraft();
    }

    private FormattedPair pairOf(FormatKey key, Object o1, Object o2) {
        return new FormattedPair(key, o1, o2);
    }

    private static String taxLabel(TaxTreatment taxTreatment2) {
        return taxTreatment2 == null ? null : taxTreatment2.getLabel();
    }

    private static String describeDisallowable(TaxTreatment taxTreatment2) {
        return taxTreatment2 == null ? null : Formats
                .format(taxTreatment2.disallowablePortion);
    }

    private static SimpleDate cashDateOf(TaxTreatment c) {
        return c == null ? null : c.cashDate;
    }

    /**
     * Resolves every stored reference against the file in turn and builds a new transaction
     * through the lineItemEditor; the sequence argument, not the stored field, becomes the new
     * transaction's sequence.
     */
    public com.meltalor.business.Transaction toTransaction(
            int sequence, BusinessFile file, ChangeListener listener) {
        Account2 bankAccount = bankAccountFor(file);
        Contact2 contact = resolveContact(file.contactRegistry);
        return file.lineItemEditor.createTransaction(sequence,
                toRecords(file.company, file.taxCodes), date,
                reference, number, contact, accountFor(file),
                bankAccount, vatTreatment, taxAccountFor(file),
                schedule, jobFor(file.valueTracker), notes,
                taxTreatment, listener);
    }

    private Account2 bankAccountFor(BusinessFile file) {
        // With no stored bank account, the document's default bank account is used.
        return bankAccount == null ? file.taxRules.getDefaultBankAccount()
                : (Account2) bankAccount.resolve(file.company);
    }

    /**
     * account is not null-checked here; validate guarantees it for every snapshot except the blank
     * baseline.
     */
    private Account2 accountFor(BusinessFile file) {
        return (Account2) account.getHandle().resolve(file.company);
    }

    private Account2 taxAccountFor(BusinessFile file) {
        return taxAccount == null ? null : (Account2) taxAccount
                .resolve(file.company);
    }

    /**
     * Each line converts itself through toRecord against the given lookup and codec registry, and
     * the records keep the lines' order.
     */
    public List toRecords(AccountLookup book,
            TaxCodecRegistry taxCodecs) {
        List records = new ArrayList();
        for (Iterator iter = lines.iterator(); iter.hasNext();) {
            ReturnDraft line = (ReturnDraft) iter.next();
            records.add(line.toRecord(book, taxCodecs));
        }
        return records;
    }

    public void updateTransaction(
            com.meltalor.business.Transaction transaction,
            BusinessFile file, ChangeListener changeListener) {
        // The contact is looked up by id on every call, so a setContact made before this call
        // changes which contact the updated transaction gets.
        Contact2 contact = resolveContact(file.contactRegistry);
        // Unlike toTransaction, no bank account is passed here.
        file.lineItemEditor.updateTransaction(transaction,
                toRecords(file.company, file.taxCodes), date,
                reference, number, contact, accountFor(file),
                vatTreatment, taxAccountFor(file), schedule,
                jobFor(file.valueTracker), notes, taxTreatment,
                changeListener);
    }

    public int getContactId() {
        return contactId;
    }

    /**
     * Null when no job was stored; otherwise whatever findJob returns for the list.
     */
    public Job jobFor(JobList valueTracker) {
        return job == null ? null : job.findJob(valueTracker);
    }

    /**
     * Only the id is used; contactName plays no part in the lookup.
     */
    public Contact2 resolveContact(ContactRegistry accounts) {
        return accounts.findById(getContactId());
    }

    /**
     * Only the id changes; contactName keeps its stored value.
     */
    public void setContact(Contact2 actualContact) {
        Validate.notNull(actualContact);
        contactId = actualContact.getId();
    }
}
