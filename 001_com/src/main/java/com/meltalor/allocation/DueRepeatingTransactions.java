/*
 * Builds the list of repeating cash transactions and invoices whose schedules are due by a given
 * date, and backs the dialog that lets the user tick which ones to create. The create method scans
 * every ledger document through addDueTransactions, sorts the rows with
 * TransactionOrderComparator, and returns null when nothing is due. Each row is a
 * DueTransactionRow built by toRow. Saving goes through SaveDueTransactionsTask, which first calls
 * hasChanged. hasChanged reloads with the stored loadDate and compares the result to rows position
 * by position, so both lists must come from loadTransactions and its sort.
 */
package com.meltalor.allocation;

import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.business.Transaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.util.Clock;
import com.meltalor.util.IterableAdapter;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import app.date.SimpleDate;

/**
 * Model of the repeating transactions that are due.
 */
public class DueRepeatingTransactions implements ContextOwner {
    /**
     * Sorted due rows, each a DueTransactionRow; the constructor does not check this for null, and
     * the save task, hasChanged and hasUnchecked iterate it directly.
     */
    final List rows;

    /**
     * The date the rows were computed for. hasChanged reloads against this date rather than today,
     * and the save task records it in its closing FixTransactionAction.
     */
    final SimpleDate loadDate;

    private DialogContext context;

    public DueRepeatingTransactions(final DialogContext context,
            final List rows, final SimpleDate loadDate) {
        Validate.notNull(context);
        Validate.notNull(loadDate);
        this.loadDate = loadDate;
        this.context = context;
        this.rows = rows;
    }

    public List getRows() {
        return rows;
    }

    /**
     * Add zero or more entries to <code>list</code> for document
     * <code>document</code> that is due on or before <code>date</code>.
     */
    public static void addDueTransactions(final List list, final Document document,
            final SimpleDate date) {
        // Only Transaction and InvoiceTransaction documents can yield a schedule; any other
        // document, or a null schedule, adds nothing.
        final Schedule schedule = findDueSchedule(document);
        if (schedule == null)
            return;
        // Only include transactions if the schedule is due to run.
        if (schedule.nextDue.isAfter(date))
            return;
        // Exclude any transactions that have already been added.
        for (final Iterator iter = list.iterator(); iter.hasNext();) {
            final DueTransactionRow row = (DueTransactionRow) iter.next();
            if (row.matches(document))
                return;
        }
        // One row for every due date up to and including date.
        for (SimpleDate due = schedule.nextDue; !due.isAfter(date); due = schedule
                .nextAfter(due))
            list.add(toRow(document, due));
    }

    public static DueRepeatingTransactions create(final DialogContext context) {
        final SimpleDate date = Clock.today();
        final List list = loadTransactions(context.session, date);
        // A null result tells the caller there is nothing due, so no model or dialog is built.
        if (list.isEmpty())
            return null;
        return new DueRepeatingTransactions(context, list, date);
    }

    private static List loadTransactions(final Workspace workspace,
            final SimpleDate date) {
        // Rows are gathered for every ledger document in the order getAll yields them, and are
        // then sorted so that the order does not depend on the ledger.
        final List list = new IterableAdapter(workspace.getLedger().getAll());
        final ArrayList result = new ArrayList();
        for (final Iterator iter = list.iterator(); iter.hasNext();) {
            final Document document = (Document) iter.next();
            addDueTransactions(result, document, date);
        }
        // This sort order is what hasChanged depends on when it compares the old and reloaded
        // lists index by index.
        Collections.sort(result, new TransactionOrderComparator());
        return result;
    }

    private static DueTransactionRow toRow(final Document document,
            final SimpleDate date) {
        // Only documents that findDueSchedule accepted reach here, so anything that is not a
        // Transaction is treated as an InvoiceTransaction.
        if (document instanceof Transaction)
            return DueTransactionRow.forCashflow((Transaction) document, date);
        else
            return DueTransactionRow.forInvoice((InvoiceTransaction) document, date);
    }

    private static Schedule findDueSchedule(final Document document) {
        if (document instanceof Transaction)
            return ((Transaction) document).getDetails();
        if (document instanceof InvoiceTransaction)
            return ((InvoiceTransaction) document).getSchedule();
        return null;
    }

    public void save(final boolean includeUnchecked) {
        new SaveDueTransactionsTask(this, context, includeUnchecked).save();
    }

    /**
     * Reports a change when the reloaded list differs in length, or when any position holds a
     * different source document (compared by identity) or a different due date.
     */
    protected boolean hasChanged() {
        final List list = loadTransactions(context.session, loadDate);
        if (rows.size() != list.size())
            return true;
        for (int i = 0; i < rows.size(); i++) {
            final DueTransactionRow row = (DueTransactionRow) rows.get(i);
            final DueTransactionRow reloaded = (DueTransactionRow) list.get(i);
            if (row.transaction != reloaded.transaction)
                return true;
            if (!row.dueDate.equals(reloaded.dueDate))
                return true;
        }
        return false;
    }

    public String getTitle() {
        // The singular or plural wording depends only on whether there is more than one row.
        return hasMultiple() ? "Repeating Transactions Are Due"
                : "A Repeating Transaction Is Due";
    }

    private boolean hasMultiple() {
        return getRows().size() > 1;
    }

    public String getMessage() {
        return hasMultiple() ? "You have " + getRows().size()
                + " repeating transactions which are due."
                + LineBreakConstants.SYSTEM_LINE_BREAK
                + "Tick the transactions you wish to create and press OK."
                : "You have a repeating transaction which is due."
                        + LineBreakConstants.SYSTEM_LINE_BREAK
                        + "Tick the transaction and press OK to create it.";
    }

    /**
     * Returns a message when the first row using the previous standard VAT rate is found, naming
     * both the old and the current standard rate, and returns null when no row uses the old rate.
     */
    public String getVatWarning() {
        final TaxRate oldRate = TaxRates.getPreviousStandardRate();
        for (final Iterator iter = rows.iterator(); iter.hasNext();) {
            final DueTransactionRow row = (DueTransactionRow) iter.next();
            if (row.usesVatRate(oldRate)) {
                final TaxRate rate = TaxRates.getStandardRate();
                return "One or more of the above transactions uses the old VAT rate of "
                        + Formats.formatRate(oldRate)
                        + ". You may need to change this to "
                        + Formats.formatRate(rate)
                        + " after the transactions have been created.";
            }
        }
        return null;
    }

    /**
     * True as soon as any row has been unticked; false for an empty list.
     */
    public boolean hasUnchecked() {
        for (final Iterator iter = rows.iterator(); iter.hasNext();) {
            final DueTransactionRow row = (DueTransactionRow) iter.next();
            if (!row.isEnabled())
                return true;
        }
        return false;
    }

    @Override
    public DialogContext getSettings() {
        return context;
    }
}
