/*
 * Produces a VAT period detail report that lists, under each VAT box, the transactions
 * contributing to it and the box total. Amounts passed to addLineFrom go to addToBox, which stores
 * them as VatEntry items in one TransactionSnapshot per transaction key inside extraData. The
 * constructor merges in snapshots saved with linked VAT returns, turns every snapshot entry into a
 * line, then calls setup to add the period heading and the per-box sections; snapshot packages
 * extraData with the period and basis.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.Allocation;
import com.meltalor.business.AllocationAmount;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.Currency2;
import com.meltalor.business.PartyEntry;
import com.meltalor.business.Payment;
import com.meltalor.business.Transaction;
import com.meltalor.business.Transaction2;
import com.meltalor.business.TransactionSnapshot;
import com.meltalor.business.VatAdjustment;
import com.meltalor.business.VatBox;
import com.meltalor.business.VatCode;
import com.meltalor.business.VatEntry;
import com.meltalor.business.VatReturnValidator;
import com.meltalor.business.ledger.Amount;
import com.meltalor.business.sort.ChainedComparator;
import com.meltalor.ui.AmountFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VatPeriodReport extends BaseReport
{

	public VatPeriodReport(BusinessDocument document, Period period)
	{
		this(document, period, false);
	}

	public VatPeriodReport(BusinessDocument document, Period period, boolean includeOtherEntries)
	{
		super("VAT Period Detail", document, buildHeaders(), period, includeOtherEntries);
		// Linked returns are visited newest period start first; the first snapshot seen for a
		// transaction id is copied in, and entries from older returns are each pushed onto the
		// front of that copy.
		for (Iterator i = sortedPeriods().iterator(); i.hasNext();)
		{
			VatReturnValidator vatReturn = (VatReturnValidator) i.next();
			for (Iterator ii = vatReturn.snapshots.values().iterator(); ii.hasNext();)
			{
				TransactionSnapshot ts2 = (TransactionSnapshot) ii.next();
				TransactionSnapshot ts1 = (TransactionSnapshot) extraData.get(ts2.id);
				if (ts1 == null)
				{
					extraData.put(ts2.id, ts2.copy());
				}
				else
				{
					ts2.copyEntries().forEach(e -> ts1.entries.addFirst(e));
				}
			}
		}
		for (Iterator i = extraData.values().iterator(); i.hasNext();)
		{
			TransactionSnapshot ts = (TransactionSnapshot) i.next();
			// consolidate runs before the entries are read, so lines come from the consolidated
			// list.
			ts.consolidate();
			for (Iterator ii = ts.entries.iterator(); ii.hasNext();)
			{
				VatEntry ve = (VatEntry) ii.next();
				addLine(ts.id, ts.description, ts.name, ve.box, ve.amount, ve.account);
			}
		}
		setup();
	}

	private List sortedPeriods()
	{
		ArrayList a = new ArrayList(linkedEntries);
		Collections.sort(a, (o1, o2) -> {
			VatReturnValidator vr1 = (VatReturnValidator) o1;
			VatReturnValidator vr2 = (VatReturnValidator) o2;
			return vr2.period.start.compareDates(vr1.period.start);
		});
		return a;
	}

	@Override
	protected void buildRows()
	{
		for (VatBox b : VatBox.copyValues())
		{
			List list = rowsFor(b);
			boolean empty = list.isEmpty();
			// Empty boxes get no minor heading but still get a total row.
			if (!empty)
			{
				addLine(Row.create(RowStyle.HEADING_MINOR, b.title + ":", "", "", "", ""));
			}
			// Rows in a box are ordered by tertiaryKey, then by source id.
			Collections.sort(list, new ChainedComparator(true, object -> {
				Row r = (Row) object;
				return r.source.tertiaryKey;
			}, object -> {
				Row r = (Row) object;
				return r.source.id;
			}));
			addLines(list);
			BigDecimal total = getBoxTotal(b);
			String label = AmountFormat.formatAmount(total);
			addLine(Row.create(headingFor(b, empty), b.title, "", "", "", label));
			if (b == VatBox.BOX_6 && vatRegistered)
			{
				addLine(Row.create(RowStyle.NORMAL, "(Note: Under the Flat Rate Scheme Box 6 includes VAT)", "", "", "", ""));
			}
			addBlankLine();
		}
	}

	@Override
	protected void setup()
	{
		addSummary();
		buildRows();
	}

	private void addSummary()
	{
		addBlankLine();
		String title = "For " + periodLabel() + ":";
		addLine(Row.create(RowStyle.HEADING_MAJOR, title, "", "", "", ""));
		addBlankLine();
	}

	private RowStyle headingFor(VatBox b, boolean empty)
	{
		// Boxes 3 and 5 get a total style even when empty, as getBoxTotal derives them from other
		// boxes; e.g. an empty Box 2 gets HEADING_MAJOR, an empty Box 5 gets TOTAL and a filled
		// Box 6 gets TOTAL.
		if (!empty || b == VatBox.BOX_3 || b == VatBox.BOX_5)
		{
			List a = Arrays.asList(new VatBox[] { VatBox.BOX_1, VatBox.BOX_2, VatBox.BOX_3, VatBox.BOX_4 });
			return a.contains(b) ? RowStyle.SUBTOTAL_MAJOR : RowStyle.TOTAL;
		}
		return RowStyle.HEADING_MAJOR;
	}

	@Override
	protected void processEntry(Transaction2 t, VatCode vatCode, BigDecimal decimal, BigDecimal decimal2, PartyEntry party, SimpleDate date)
	{
		// boxAmounts maps each affected VAT box to its amount; every pair is recorded against the
		// transaction on the given date.
		Map m = vatCode.boxAmounts(decimal2, decimal);
		for (Iterator i = m.keySet().iterator(); i.hasNext();)
		{
			VatBox box = (VatBox) i.next();
			addAmountOn(box, t, (BigDecimal) m.get(box), date);
		}
	}

	@Override
	protected void onSection(Transaction c)
	{
		// Transactions with a VAT adjustment add each of its per-box values; those without add
		// nothing.
		VatAdjustment adj = c.getCategory();
		if (adj != null)
		{
			for (Iterator i = adj.values.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				BigDecimal amount = (BigDecimal) entry.getValue();
				addAmount(entry.getKey(), c, amount);
			}
		}
	}

	public BigDecimal getBoxTotal(VatBox b)
	{
		// Box 3 and Box 5 are derived, not read: e.g. Box 1 = 200, Box 2 = 0 and Box 4 = 50 give
		// Box 3 = 200 and Box 5 = 150.
		if (b == VatBox.BOX_3)
		{
			return getBoxTotal(VatBox.BOX_1).add(getBoxTotal(VatBox.BOX_2));
		}
		if (b == VatBox.BOX_5)
		{
			return getBoxTotal(VatBox.BOX_3).subtract(getBoxTotal(VatBox.BOX_4));
		}
		return totalFor(b);
	}

	private static List buildHeaders()
	{
		List columns = new ArrayList();
		columns.add(new Column("Box", false, true, 50));
		columns.add(new Column("Date", false, false, 80));
		columns.add(new Column("ID", false, false, 50));
		columns.add(new Column("Memo", false, false, 190));
		columns.add(new Column("Amount", true, false, 90));
		return columns;
	}

	@Override
	protected void onBillPayment(Payment p)
	{
		if (!p.isIncludedInVat())
		{
			return;
		}
		AllocationAmount allocated = p.getAllocation();
		Amount advance = allocated.amount();
		// Payments outside VAT or with a zero allocation amount add nothing.
		if (advance.isZero())
		{
			return;
		}
		// The advance is booked on the payment's own date; when positive is false, the type amount
		// is reduced by the advance.
		addPaymentBoxes(p, advance, allocated.positive ? allocated.type : allocated.type.subtract(advance), p.getDate());
		BoxBalanceSource dataSource = new BoxBalanceSource(this, advance);
		// The tracker starts from the negated allocation type; each allocation then yields the
		// change in the advance's share, booked on the allocation target's date.
		BalanceTracker balanceTracker = new BalanceTracker(p, allocated.type.negate(), dataSource);
		for (Iterator i = p.getAllocations().iterator(); i.hasNext();)
		{
			Allocation a = (Allocation) i.next();
			balanceTracker.applyChange(a);
			Amount vatAmount = balanceTracker.getAmount(dataSource);
			addPaymentBoxes(p, vatAmount, allocated.positive ? a.amount : a.amount.subtract(vatAmount), a.target.getDate());
		}
	}

	private void addPaymentBoxes(Payment p, Amount vatAmount, Amount typeAmount, SimpleDate date)
	{
		VatBox box6;
		VatBox vatbox;
		boolean negate = false;
		// Sales go to Box 1 and Box 6 as they are; other payments go to Box 4 and Box 7 with
		// negate set.
		if (p.isSales())
		{
			vatbox = VatBox.BOX_1;
			box6 = VatBox.BOX_6;
		}
		else
		{
			vatbox = VatBox.BOX_4;
			box6 = VatBox.BOX_7;
			negate = true;
		}
		addAmountOn(vatbox, p, vatAmount.signedValue(negate), date);
		addAmountOn(box6, p, typeAmount.signedValue(negate), date);
	}

	protected void addToBox(Transaction2 t, VatBox box, BigDecimal amount, SimpleDate date)
	{
		TransactionSnapshot ts = (TransactionSnapshot) extraData.get(t.getKey());
		if (ts == null)
		{
			// The first amount for a transaction creates its snapshot; later ones append to it.
			ts = new TransactionSnapshot(t);
			extraData.put(t.getKey(), ts);
		}
		ts.entries.add(new VatEntry(box, amount, date));
	}

	public VatReturnValidator snapshot()
	{
		return new VatReturnValidator(getAccountingBasis(), period, extraData, useLinkedEntries);
	}

	@Override
	protected boolean isCashBasisFor(SimpleDate date)
	{
		for (Iterator i = linkedEntries.iterator(); i.hasNext();)
		{
			VatReturnValidator vatReturn = (VatReturnValidator) i.next();
			// The first linked return whose period covers the date decides the basis; with none,
			// the inherited rule applies.
			if (vatReturn.period.overlaps(date))
			{
				return vatReturn.basis == Currency2.CASH_BASIS;
			}
		}
		return super.isCashBasisFor(date);
	}

	public String periodLabel()
	{
		Currency2 basis = getAccountingBasis();
		return describePeriodWithCurrency(period, basis);
	}

	@Override
	protected void addLineFrom(Transaction2 t, Object key, BigDecimal amount, SimpleDate date)
	{
		// The key is cast to VatBox, so keys passed here must be boxes.
		addToBox(t, (VatBox) key, amount, date);
	}

}
