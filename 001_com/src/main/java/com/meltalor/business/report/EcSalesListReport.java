/*
 * Builds an EC sales list that keeps only sales to EU customers where the customer accounts for
 * the VAT, grouped by customer and trade type. The constructor passes the columns and period to
 * LedgerReport and then calls buildRows, which hands over to buildTotals. addEntry filters each
 * entry and records its gross amount under a CustomerKey through addAmount. buildTotals reads the
 * keyed rows and totals held by the base class in sorted key order. For each group it writes a
 * heading, the rows and a subtotal, then ends with a grand total.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Contact;
import com.meltalor.business.Contact2;
import com.meltalor.business.Direction;
import com.meltalor.business.Document;
import com.meltalor.business.Location;
import com.meltalor.business.TradeType;
import com.meltalor.business.VatHandling;
import com.meltalor.business.VatTreatment;
import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EcSalesListReport extends LedgerReport
{

    public EcSalesListReport(BusinessFile file, Period period)
    {
        super("EC Sales List Detail", file, defaultColumns(), period, false);
        this.buildRows();
    }

    /**
     * There are five columns, so every heading, subtotal and total row below passes five cell
     * values to ReportRow.rowOf.
     */
    private static List defaultColumns()
    {
        List cols = new ArrayList();
        cols.add(new Column("VAT Reg. No.", false, true, 90));
        cols.add(new Column("Date", false, false, 80));
        cols.add(new Column("ID", false, false, 50));
        cols.add(new Column("Memo", false, false, 190));
        cols.add(new Column("Amount", true, false, 90));
        return cols;
    }

    @Override
    protected void buildRows()
    {
        this.buildTotals();
    }

    @Override
    protected void buildTotals()
    {
        this.addBlankLine();

        // The keys are copied into a list so they can be sorted by name and then type without
        // changing the map.
        List customers = new ArrayList(this.rows.keySet());
        Collections.sort(customers);

        for (Object customerObj : customers)
        {
            CustomerKey customer = (CustomerKey) customerObj;
            List rows = this.rowsFor(customer);
            // A key with no rows is skipped, so no heading or zero subtotal appears for it.
            if (!rows.isEmpty())
            {
                // The key with no party keeps a null source and the placeholder name.
                RowKey source = null;
                String customerName = "[No Customer or Supplier]";
                if (customer.party != null)
                {
                    source = RowKey.forContact(customer.party);
                    // The heading shows the EU VAT registration, or ??? when there is none, followed
                    // by the customer name in brackets.
                    customerName = this.customerName(customer.party);
                    customerName = customerName + " (" + customer.party.getName() + ")";
                }
                // For a customer named Acme with goods sales, this gives the described VAT
                // details, then " (Acme) - Goods".
                String headingText = customerName + " - " + this.tradeTypeName(customer.type);
                
                ReportRow heading = ReportRow.rowOf(
                        RowStyle.HEADING_MINOR, headingText, "", "", "", "");
                heading.source = source;
                this.addRow(heading);

                this.addRows(rows);

                String customerTotalSummary = Formats.formatDecimal(
                        this.getTotal(customer));
                
                // The subtotal reuses the heading text, so it reads like "... - Goods Total" and
                // links to the same source as the heading.
                ReportRow subtotal = ReportRow.rowOf(
                        RowStyle.SUBTOTAL_MAJOR, headingText + " Total", "", "", "", customerTotalSummary);
                subtotal.source = source;
                this.addRow(subtotal);
                this.addBlankLine();
            }
        }
        // The grand total sums every entry in the totals map, not only the groups printed above.
        this.addRow(ReportRow.rowOf(
                RowStyle.TOTAL, "Total for " + PeriodReport.describePeriod(this.period), "", "", "", this.totalValue()));
        this.addBlankLine();
    }

    private String tradeTypeName(TradeType type)
    {
        // Any trade type other than these two ends in a RuntimeException, so a new TradeType value
        // needs a case here.
        switch (type)
        {
            case SERVICE:
                return "Services";
            case GOODS:
                return "Goods";
        }
        throw new RuntimeException("Unknown trade type: " + type);
    }

    private String totalValue()
    {
        BigDecimal total = BigDecimal.ZERO;

        // The sum starts from zero, so an empty totals map still gives a formatted zero grand
        // total.
        for (Object rowTotal : this.totals.values())
        {
            total = total.add((BigDecimal) rowTotal);
        }
        return Formats.formatDecimal(total);
    }

    private String customerName(Contact2 customer)
    {
        // A customer with no EU VAT details shows as ??? instead of being dropped.
        Contact contact = customer.getEuVatDetails();
        if (contact == null)
        {
            return "???";
        }
        return contact.describe();
    }

    @Override
    protected void addEntry(Document sale, VatTreatment treatment, BigDecimal net, BigDecimal gross, Contact2 customer, SimpleDate date)
    {
        // An entry passes only if all three tests hold: it is a sale, to an EU location, and the
        // customer accounts for the VAT. Anything else returns before a key is made.
        if (treatment.direction != Direction.SALE
                || treatment.location != Location.EU
                || treatment.handling != VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT)
        {
            return;
        }
        // A null customer is allowed, because CustomerKey only rejects a null type; such sales
        // group under "[No Customer or Supplier]".
        CustomerKey key = new CustomerKey(treatment.tradeType, customer);
        this.addAmount(key, sale, gross);
    }
}
