/*
 * Builds the VAT detail report, grouped by VAT box, either from saved return data or from a
 * period's entries. Postings are kept as TransactionSnapshot objects keyed by document sequence;
 * they reach that map through addDocumentLine and addBoxEntry. addLedger turns every snapshot
 * posting into a line and then calls buildRows, which adds the period heading and one section per
 * box with its total. Box 3 and Box 5 amounts are worked out from other boxes instead of being
 * read from stored totals. toReturnData packs the entries map back up for saving.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.AmountPair;
import com.meltalor.business.BoxAmount;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact2;
import com.meltalor.business.Document;
import com.meltalor.business.Invoice;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.TransactionSnapshot;
import com.meltalor.business.VatAdjustment;
import com.meltalor.business.VatBox;
import com.meltalor.business.VatReturnData;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.sorting.NullsOrderComparator;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generates a report showing all VAT transactions. Objects of this class are
 * built either from a VatReturnData object or for a period.
 */
public class VatReturnReport extends LedgerReport
{

    /**
     * Creates the report from saved return data.
     *
     * @param file business file
     * @param returnData data which is used to populate this report
     */
    public VatReturnReport(BusinessFile file, VatReturnData returnData)
    {
        super("VAT Return Detail", file, defaultColumns(), returnData);
        // Saved entries go straight to addLedger, which calls cancelOffsetting on each before
        // reading its postings.
        this.addLedger(returnData.entries);
    }

    /**
     * Creates the report for a period.
     *
     * @param file      business file
     * @param period    period for which to generate the report
     */
    public VatReturnReport(BusinessFile file, Period period)
    {
        this(file, period, false);
    }

    /**
     * Creates the report for a period.
     *
     * @param file                business file
     * @param period              period for which to generate the report
     * @param includeAdjustments  true to include VAT adjustments
     */
    public VatReturnReport(BusinessFile file, Period period, boolean includeAdjustments)
    {
        super("VAT Period Detail", file, defaultColumns(), period, includeAdjustments);
        // Saved returns are walked newest first. A snapshot whose id is not yet in entries is
        // copied in. For an id already present, the incoming snapshot's negated postings are put
        // on the existing one.
        for (VatReturnData data : (List<VatReturnData>) this.sortedPeriods())
        {
            for (TransactionSnapshot snapshot : (Collection<TransactionSnapshot>) data.entries.values())
            {
                TransactionSnapshot existing = (TransactionSnapshot) this.entries.get(snapshot.id);
                if (existing == null)
                {
                    this.entries.put(snapshot.id, snapshot.copy());
                }
                else
                {
                    List<BoxAmount> negated = snapshot.negatedPostings();
                    // Each call to addFirst puts a posting at the head, so the negated postings
                    // end up ahead of the existing ones, in reverse order.
                    negated.forEach(p -> {existing.postings.addFirst(p);});
                }
            }
        }
        this.addLedger(this.entries);
    }

    private void addLedger(Map entries)
    {
        for (Object value : entries.values())
        {
            TransactionSnapshot entry = (TransactionSnapshot) value;
            entry.cancelOffsetting();
            for (BoxAmount posting : (List<BoxAmount>) entry.postings)
            {
                this.addLine(entry.id, entry.key, entry.name, posting.box, posting.amount, posting.date);
            }
        }
        // Rows are built only after every snapshot has added its lines.
        this.buildRows();
    }

    private List sortedPeriods()
    {
        ArrayList<VatReturnData> periods = new ArrayList<>(this.extraSources);
        // Periods sort by start date, descending, so the most recent period comes first.
        Collections.sort(periods, (left, right) -> right.period.start.compareDates(left.period.start));
        return periods;
    }

    @Override
    protected void buildTotals()
    {
        for (VatBox box : VatBox.copyValues())
        {
            // Every box is visited, including empty ones, because each box still gets a total
            // line.
            List rows = rowsFor(box);
            boolean empty = rows.isEmpty();
            if (!empty)
            {
                this.addRow(ReportRow.rowOf(RowStyle.HEADING_MINOR, box.label + ":", "", "", "", ""));
            }
            // Rows sort by the source's thirdRef and then by its id, with true passed as
            // NullsOrderComparator's first argument.
            Collections.sort(rows, new NullsOrderComparator(
                    true,
                    (row) -> ((ReportRow) row).source.thirdRef,
                    (row) -> ((ReportRow) row).source.id
            ));
            this.addRows(rows);
            String totalText = Formats.formatDecimal(this.boxAmount(box));
            // An empty box still prints its total row; headingType picks the style.
            this.addRow(ReportRow.rowOf(this.headingType(box, empty), box.label, "", "", "", totalText));
            // The Flat Rate note follows Box 6 only when vatRegistered is set.
            if (box == VatBox.BOX_6 && this.vatRegistered)
            {
                this.addRow(ReportRow.rowOf(RowStyle.NORMAL, "(Note: Under the Flat Rate Scheme Box 6 includes VAT)", "", "", "", ""));
            }
            this.addBlankLine();
        }
    }

    @Override
    protected void buildRows()
    {
        this.addPeriodHeading();
        this.buildTotals();
    }

    private void addPeriodHeading()
    {
        this.addBlankLine();
        this.addRow(ReportRow.rowOf(RowStyle.HEADING_MAJOR, "For " + this.getPeriodLabel() + ":", "", "", "", ""));
        this.addBlankLine();
    }

    /**
     * Boxes 1 to 4 with rows, and Box 3 even when empty, get SUBTOTAL_MAJOR. Box 5 always gets
     * TOTAL, as does any other box with rows. Any other empty box gets HEADING_MAJOR, so an empty
     * Box 7 returns HEADING_MAJOR.
     */
    private RowStyle headingType(VatBox box, boolean empty)
    {
        if (!empty || box == VatBox.BOX_3 || box == VatBox.BOX_5)
        {
            if (Arrays.asList(
                    VatBox.BOX_1,
                    VatBox.BOX_2,
                    VatBox.BOX_3,
                    VatBox.BOX_4
            ).contains(box))
            {
                return RowStyle.SUBTOTAL_MAJOR;
            }
            return RowStyle.TOTAL;
        }
        return RowStyle.HEADING_MAJOR;
    }

    @Override
    protected void addEntry(
            Document item,
            VatTreatment treatment,
            BigDecimal net,
            BigDecimal gross,
            Contact2 customer,
            SimpleDate date)
    {
        // calculateBoxes splits this treatment's gross and net into amounts per box, and each box
        // is recorded with the entry's own date.
        Map<VatBox, BigDecimal> boxes = treatment.calculateBoxes(gross, net);
        for (VatBox box : boxes.keySet())
        {
            this.addAmount(box, item, boxes.get(box), date);
        }
    }

    @Override
    protected void addJournal(JournalTransaction adjustment)
    {
        VatAdjustment details = adjustment.getVatAdjustment();
        if (details != null)
        {
            // Each box amount of a journal adjustment is added through the addAmount form without
            // a date, unlike sale entries.
            for (Object amountEntry : details.amounts.entrySet())
            {
                Map.Entry e = (Map.Entry) amountEntry;
                this.addAmount(e.getKey(), adjustment, (BigDecimal) e.getValue());
            }
        }
    }

    /**
     * Returns a VAT box amount including inferred totals. For example Box 3
     * entries can be inferred as the sum of Boxes 1 and 2.
     *
     * @param box   box to get amount for
     * @return      amount in box
     */
    public BigDecimal boxAmount(VatBox box)
    {
        // Box 5 recurses through Box 3. With 100, 20 and 30 in Boxes 1, 2 and 4, Box 3 is 120 and
        // Box 5 is 90.
        if (box == VatBox.BOX_3)
        {
            return this.boxAmount(VatBox.BOX_1).add(
                    this.boxAmount(VatBox.BOX_2));
        }
        else if (box == VatBox.BOX_5)
        {
            return this.boxAmount(VatBox.BOX_3).subtract(
                    this.boxAmount(VatBox.BOX_4));
        }
        // Stored totals are read only for boxes other than Box 3 and Box 5.
        return this.getTotal(box);
    }

    private static List defaultColumns()
    {
        List cols = new ArrayList();
        cols.add(new Column("Box", false, true, 50));
        cols.add(new Column("Date", false, false, 80));
        cols.add(new Column("ID", false, false, 50));
        cols.add(new Column("Memo", false, false, 190));
        cols.add(new Column("Amount", true, false, 90));
        return cols;
    }

    @Override
    protected void addInvoiceLines(Invoice item)
    {
        // Only invoices that have an adjustment and a non-zero amount add lines.
        if (!item.hasAdjustment())
            return;
        ScopedAmount amount = item.getDetails();
        Amount entryAmount = amount.amount();
        if (entryAmount.isZero())
            return;

        // When the amount is signed, the payment amount is the settlement; otherwise the entry
        // amount is taken off it, so a payment of 100 with an entry of 20 settles 80.
        Amount settlementAmount = amount.signed ? amount.paymentAmount : amount.paymentAmount.subtract(entryAmount);
        this.addInvoiceEntries(item, entryAmount, settlementAmount, item.getDate());
        ReportBalanceProvider provider = new ReportBalanceProvider(this, entryAmount);
        // each allocation gets its share of the adjustment
        AmountTracker splitter = new AmountTracker(item, amount.paymentAmount.negated(), provider);
        for (AmountPair pair : item.getAllocations())
        {
            // Each allocation is added to the splitter before its share is read.
            splitter.add(pair);
            Amount share = splitter.amountFor(provider);
            // Allocation lines take the allocated invoice's date, while the whole amount above
            // took the item's own date.
            this.addInvoiceEntries(item, share, amount.signed ? pair.amount : pair.amount.subtract(share), pair.invoice.getDate());
        }
    }

    private void addInvoiceEntries(Invoice item, Amount entryAmount, Amount settlementAmount, SimpleDate date)
    {
        // Settled invoices post to Boxes 1 and 6; unsettled ones post to Boxes 4 and 7 with both
        // amounts negated.
        VatBox entryBox = VatBox.BOX_1;
        VatBox settlementBox = VatBox.BOX_6;
        boolean amend = false;

        if (!item.isSettled())
        {
            entryBox = VatBox.BOX_4;
            settlementBox = VatBox.BOX_7;
            amend = true;
        }
        this.addAmount(entryBox, item, entryAmount.negatedIf(amend).getValue(true), date);
        this.addAmount(settlementBox, item, settlementAmount.negatedIf(amend).getValue(true), date);
    }

    protected void addBoxEntry(Document doc, VatBox box, BigDecimal amount, SimpleDate date)
    {
        // Entries are keyed by document sequence, so several postings from one document gather in
        // one snapshot, in the order they were added.
        TransactionSnapshot entry = (TransactionSnapshot) this.entries.get(doc.getSequence());
        if (entry == null)
        {
            entry = new TransactionSnapshot(doc);
            this.entries.put(doc.getSequence(), entry);
        }
        entry.postings.add(new BoxAmount(box, amount, date));
    }

    public VatReturnData toReturnData()
    {
        // The entries map is passed as it is, without a copy.
        return new VatReturnData(
                this.getBasis(),
                this.period,
                this.entries,
                this.filtered
        );
    }

    @Override
    protected boolean isCashBasis(SimpleDate date)
    {
        // A date inside any saved return's period takes the basis of the first matching return.
        // Only dates outside all of them fall back to the base rule.
        for (VatReturnData data : (Set<VatReturnData>) extraSources)
        {
            if (data.period.contains(date))
            {
                return data.basis == AccountingBasis.CASH_BASIS;
            }
        }
        return super.isCashBasis(date);
    }

    /** The business the return is worked out from. */
    public BusinessFile getLedger()
    {
        return getBusinessFile();
    }

    /**
     * This builds a new VatReturnData on every call.
     */
    public VatReturnData getReturnData()
    {
        return toReturnData();
    }

    public String getPeriodLabel()
    {
        AccountingBasis basis = this.getBasis();
        return describePeriodWith(this.period, basis);
    }

    @Override
    protected void addDocumentLine(Document sale, Object box, BigDecimal amount, SimpleDate date)
    {
        // The box is cast to VatBox, so this report only handles VatBox keys.
        this.addBoxEntry(sale, (VatBox) box, amount, date);
    }
}
