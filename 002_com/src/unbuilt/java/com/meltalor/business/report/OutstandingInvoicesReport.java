/*
 * Builds the outstanding-invoices report for one party type as of a date. balancesByEntry first
 * nets every invoice and settlement dated on or before that date into a balance per transaction.
 * Transactions with a zero balance or another party type are dropped, and the rest are sorted and
 * routed into InvoiceRow groups, either five fixed overdue buckets or one group per contact code.
 * The groups are then emitted in sorted order, each with a heading, its rows and a subtotal,
 * followed by a grand total; all of this happens in the constructor.
 */
package com.meltalor.business.report;

import com.meltalor.business.Allocation;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Invoice;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.PartyType;
import com.meltalor.business.Settlement;
import com.meltalor.business.Transaction2;
import com.meltalor.business.Payment;
import com.meltalor.business.ledger.Amount;
import com.meltalor.business.sort.DefaultSortComparator;
import com.meltalor.ui.AmountFormat;

import app.date.SimpleDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class OutstandingInvoicesReport extends PeriodReport {

    /**
     * Keyed by group title; in aging mode the five buckets are created up front, while contact
     * groups are created on demand by groupFor.
     */
    private Map groups = new HashMap(); // K: String V: InvoiceRow
    private final AgingParams params;

    public OutstandingInvoicesReport(BusinessDocument document, PartyType type, AgingParams params) {
        super("Outstanding Invoices",
              document,
              columns(params));

        this.params = params;
        // Both the column headings and each row's fifth cell depend on this flag.
        final boolean isAging = params.groupBy == GroupingMode.DAYS_OVERDUE;

        // addGroup gives these buckets priorities 0 to 4 in the order listed.
        if (isAging) {
            addGroup("Current");
            addGroup("1 - 30 Days Overdue");
            addGroup("31 - 60 Days Overdue");
            addGroup("61 - 90 Days Overdue");
            addGroup("More than 90 Days Overdue");
        }

        addBlankLine();
        String asOf = "As of Date: " + AmountFormat.formatDate(params.asOfDate);
        // Eight cells, matching the eight columns built by columns().
        addLine(Row.create(RowStyle.HEADING_MAJOR, asOf, "", "", "", "", "", "", ""));
        addBlankLine();

        // Keys are invoices, settlements and allocation targets; values are their remaining
        // balances as of the date.
        final Map items = balancesByEntry(document, params.asOfDate);
        final List transactions = new ArrayList(items.keySet());
        // Rows within each group keep this order because they are appended while walking the
        // sorted list.
        Collections.sort(transactions, new DefaultSortComparator());

        for (Iterator it = transactions.iterator(); it.hasNext();) {
            Transaction2 transaction = (Transaction2)it.next();
            // entityOf throws for anything but an invoice or settlement; the map keys are only
            // those, so the call succeeds here.
            if (entityOf(transaction).getPartyType() != type) continue;

            Amount amount = (Amount)items.get(transaction);
            // Transactions netting to zero are skipped; partly paid ones show what remains.
            if (amount.isZero()) continue;

            // Non-invoices always get 0 days, so in aging mode they land in Current.
            int days = daysOverdue(transaction);
            InvoiceRow section = groupFor(transaction, days);
            section.addInvoiceRow(transaction, days, type, isAging, amount);
        }

        Amount total = Amount.ZERO;

        // show each category
        ArrayList sections = new ArrayList(groups.values());
        // Sorted by the sections' own ordering, since HashMap iteration order is unpredictable.
        Collections.sort(sections);

        // In aging mode all five buckets are emitted, even empty ones, each with its heading and
        // subtotal.
        for (Iterator it = sections.iterator(); it.hasNext();) {
            InvoiceRow section = (InvoiceRow)it.next();

            // heading
            Row row = Row.create(RowStyle.HEADING_MINOR, section.title, "", "", "", "", "", "", "");
            addLine(row);

            // rows
            addLines(section.getRows());

            // total
            String totalSection = AmountFormat.formatAmount(section.getTotal(), !type.payable);
            // The subtotal sits in the eighth, Balance, column.
            row = Row.create(RowStyle.SUBTOTAL_MAJOR, "Total " + section.title, "", "", "", "", "", "", totalSection);
            addLine(row);
            addBlankLine();

            // The grand total is the sum of the group totals, so it covers only rows of this party
            // type.
            total = total.add(section.getTotal());
        }

        // grand total
        String totalText = AmountFormat.formatAmount(total, !type.payable);
        Row row = Row.create(RowStyle.TOTAL, "TOTAL", "", "", "", "", "", "", totalText);
        addLine(row);
        addBlankLine();
    }


    private int daysOverdue(Transaction2 trans) {
        if (trans instanceof Invoice) {
            // Days from the due date to the as-of date, e.g. due 2010-01-01 and as of 2010-01-31
            // give 30.
            return ((Invoice)trans).getDueDate().daysUntil(params.asOfDate);
        }

        return 0;
    }


    public static PartyEntry entityOf(Transaction2 trans) {
        if (trans instanceof Invoice) {
            return ((Invoice)trans).getCustomer();
        } else if (trans instanceof Settlement) {
            return ((Settlement)trans).getCustomer();
        }

        // Any other transaction type throws IllegalArgumentException, so callers may pass only
        // invoices or settlements.
        throw new IllegalArgumentException();
    }


    public static String displayNameOf(Transaction2 trans) {
        if (trans instanceof Invoice) {
            return ((Invoice)trans).getNumber();
        }

        // Non-invoices have no document number and show an empty cell.
        return "";
    }


    private Map balancesByEntry(BusinessDocument file, SimpleDate asOfDate) {
        Validate.notNull(file);
        Validate.notNull(file.store);
        HashMap balances = new HashMap();
        for (Iterator it = file.store.getTransactions().iterator(); it.hasNext();) {
            Transaction2 transaction = (Transaction2)it.next();
            // Transactions dated after the as-of date are ignored; those on that date count.
            if (transaction.getDate().isAfter(asOfDate)) continue;

            if (transaction instanceof Invoice) {
                Invoice invoice = (Invoice)transaction;
                // An invoice starts from its full total; allocations against it are added below.
                Amount bal = invoice.getTotalAmount();
                accumulate(balances, invoice, bal);
            }

            if (transaction instanceof Settlement) {
                Settlement settlement = (Settlement)transaction;
                // Only Payment settlements hold a balance of their own; other settlements affect
                // the report only through the invoices they are allocated to.
                boolean isPayment = settlement instanceof Payment;
                if (isPayment) {
                    Amount bal = settlement.getAmountDue();
                    accumulate(balances, settlement, bal);
                }

                for (Iterator it2 = settlement.getPayments().iterator(); it2.hasNext();) {
                    Allocation pay = (Allocation)it2.next();
                    // Allocations to invoices dated after the as-of date are skipped, even when
                    // the settlement itself is in range.
                    if (pay.target.getDate().isAfter(asOfDate)) continue;

                    // The target is given the allocation's displayValue, while a payment below is
                    // given the raw amount.
                    accumulate(balances, pay.target, pay.amount.displayValue());

                    if (isPayment) {
                        // The payment's own balance takes the raw allocated amount, so its
                        // remainder reflects what it has allocated.
                        accumulate(balances, settlement, pay.amount);
                    }
                }
            }
        }

        return balances;
    }


    private void accumulate(Map balances, Transaction2 invoice, Amount amt) {
        Amount bal = (Amount)balances.get(invoice);
        // The first entry for a transaction starts from zero; lookups rely on Transaction2's
        // equals and hashCode.
        if (bal == null) bal = Amount.ZERO;
        balances.put(invoice, bal.add(amt));
    }


    private InvoiceRow groupFor(Transaction2 transaction, int days) {
        if (params.groupBy == GroupingMode.DAYS_OVERDUE) {
            // bucketLabel only returns names of the five buckets made in the constructor, so this
            // lookup is never null in aging mode.
            return (InvoiceRow)groups.get(bucketLabel(days));
        } else {
            String name = entityOf(transaction).getCode();
            InvoiceRow entry = (InvoiceRow)groups.get(name);
            if (entry == null) {
                // Contact groups all get priority 0.
                entry = new InvoiceRow(name, 0);
                groups.put(name, entry);
            }
            return entry;
        }
    }


    private void addGroup(String name) {
        // The priority is the number of groups already present, giving 0, 1, 2 and so on in call
        // order.
        createGroup(name, groups.size());
    }


    private InvoiceRow createGroup(String name, int priority) {
        // A duplicate name fails validation instead of replacing the existing group.
        Validate.isTrue(groups.get(name) == null);
        InvoiceRow section = new InvoiceRow(name, priority);
        groups.put(name, section);
        return section;
    }


    private String bucketLabel(int days) {
        // Upper bounds are inclusive: 30 goes to 1 - 30, 31 to 31 - 60, 91 to More than 90, and
        // zero or less is Current.
        if (days <= 0) return "Current";
        else if (days <= 30) return "1 - 30 Days Overdue";
        else if (days <= 60) return "31 - 60 Days Overdue";
        else if (days <= 90) return "61 - 90 Days Overdue";
        return "More than 90 Days Overdue";
    }


    private static List columns(AgingParams params) {
        List columns = new ArrayList();

        final boolean isAging = params.groupBy == GroupingMode.DAYS_OVERDUE;

        // Eight columns in display order, the same count as the cells of each row; only Balance
        // sets the first flag, and only this first column sets the second.
        columns.add(new Column(isAging ? "Type" : "Name", false, true, 50));
        columns.add(new Column("Date", false, false, 80));
        columns.add(new Column("ID", false, false, 50));
        columns.add(new Column("P.O. No.", false, false, 60));
        columns.add(new Column(isAging ? "Name" : "Memo", false, false, 120));
        columns.add(new Column("Due Date", false, false, 80));
        columns.add(new Column("Days", false, false, 50));
        columns.add(new Column("Balance", true, false, 90));

        return columns;
    }

}
