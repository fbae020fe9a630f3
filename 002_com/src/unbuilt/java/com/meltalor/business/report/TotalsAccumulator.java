/*
 * Accumulates invoices, payments and charges into register rows with debit and credit columns, on
 * either a cash or an accrual basis chosen at construction. Every item is kept in the entries
 * list; each add method maps its item to a debit, credit and cis amount, and addRow sends them to
 * the cash or accrual row builder. Items dated before the cutoff produce no row; on the cash basis
 * they still move the running balance, so getTotal can recover the opening balance.
 */
package com.meltalor.business.report;

import app.date.SimpleDate;
import com.meltalor.business.Adjustment;
import com.meltalor.business.Invoice;
import com.meltalor.business.Payment;
import com.meltalor.business.Transaction2;
import com.meltalor.business.ledger.Amount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TotalsAccumulator
{

	private Amount balance = Amount.ZERO;
	private Amount debits = Amount.ZERO;
	private Amount credits = Amount.ZERO;
	private Amount adjustment = Amount.ZERO;
	private List rows = new ArrayList();
	private List entries = new ArrayList();
	private final boolean cashBasis;
	private final boolean invertSign;
	private boolean balanced = true;
	private final SimpleDate cutoff;

	public TotalsAccumulator(boolean cashBasis, boolean invertSign, SimpleDate cutoff)
	{
		this.cashBasis = cashBasis;
		this.invertSign = invertSign;
		this.cutoff = cutoff;
	}

	public void addEntry(Invoice i)
	{
		entries.add(i);
		// On cash basis the invoice total is the debit; on accrual the adjusted total plus the
		// amount paid is the debit and the amount paid goes in the cis column.
		if (cashBasis)
		{
			addRow(i, i.getTotal(), Amount.ZERO, Amount.ZERO);
		}
		else
		{
			Amount a = i.getAmountPaid();
			addRow(i, i.getAdjustedTotal().add(a), Amount.ZERO, a);
		}
	}

	public void addPayment(Payment p)
	{
		entries.add(p);
		// Payments produce a row only on the cash basis; on accrual they are only kept in entries.
		if (cashBasis)
		{
			Amount a = p.getAmount();
			addRow(p, Amount.ZERO, a, Amount.ZERO);
		}
	}

	public void addCharge(Adjustment c)
	{
		entries.add(c);
		if (cashBasis)
		{
			BigDecimal decimal = c.getAmount().toDecimal();
			Amount a = new Amount(decimal, !c.isDebit());
			// The debit a and credit -a cancel, so a charge never moves the cash balance; e.g. a =
			// 30 gives delta 30 + (-30) = 0.
			addRow(c, a, a.negate(), Amount.ZERO);
		}
		else
		{
			Amount debit = c.getAmount().toAmount();
			Amount credit = c.getCredit();
			addRow(c, debit, Amount.ZERO, credit);
		}
	}

	private void addCashRow(Transaction2 t, Amount debit, Amount credit, Amount cis)
	{
		Amount delta = debit.add(credit);
		// The balance moves before the cutoff check, while debits and credits grow only for rows
		// that are shown.
		balance = balance.add(delta);
		if (t.getDate().isBefore(cutoff))
		{
			return;
		}
		Row row = new Row();
		row.kind = RowStyle.NORMAL;
		row.source = new ReportRowKey(t);
		Cell[] cells = new Cell[7];
		cells[0] = Cell.ofText("");
		cells[1] = Cell.ofDate(t.getDate());
		cells[2] = Cell.ofText(t.getId());
		cells[3] = Cell.ofText(t.getMemo());
		debits = debits.add(debit);
		credits = credits.add(credit);
		cells[4] = debit.isZero() ? Cell.ofText("") : Cell.ofMoney(debit, invertSign);
		// Credits are shown with the sign flag flipped relative to debits.
		cells[5] = credit.isZero() ? Cell.ofText("") : Cell.ofMoney(credit, !invertSign);
		cells[6] = Cell.ofMoney(balance, invertSign);
		row.setCells(cells);
		rows.add(row);
	}

	private void addAccrualRow(Transaction2 t, Amount debit, Amount credit, Amount cis)
	{
		if (t.getDate().isBefore(cutoff))
		{
			return;
		}
		Row row = new Row();
		row.kind = RowStyle.NORMAL;
		row.source = new ReportRowKey(t);
		Cell[] cells = new Cell[7];
		cells[0] = Cell.ofText("");
		cells[1] = Cell.ofDate(t.getDate());
		cells[2] = Cell.ofText(t.getId());
		cells[3] = Cell.ofText(t.getMemo());
		debits = debits.add(debit);
		credits = credits.add(credit);
		cells[4] = Cell.ofMoney(debit, invertSign);
		if (cashBasis)
		{
			cells[5] = Cell.ofMoney(balance, invertSign);
		}
		else
		{
			// Any non-zero cis amount marks the accumulator as unbalanced; nothing sets it back.
			if (!cis.isZero())
			{
				balanced = false;
			}
			adjustment = adjustment.add(cis);
			Amount m = debit.subtract(cis);
			cells[5] = Cell.ofMoney(cis, invertSign);
			cells[6] = Cell.ofMoney(m, invertSign);
		}
		row.setCells(cells);
		rows.add(row);
	}

	private void addRow(Transaction2 t, Amount debit, Amount credit, Amount cis)
	{
		if (cashBasis)
		{
			addCashRow(t, debit, credit, cis);
		}
		else
		{
			addAccrualRow(t, debit, credit, cis);
		}
	}

	public boolean isEmpty()
	{
		return rows.isEmpty() && balance.isZero();
	}

	public Amount getTotal()
	{
		// Yields the balance carried in from skipped pre-cutoff items: e.g. 100 before the cutoff,
		// then debit 50 and credit -20, gives 130 - (50 - 20) = 100.
		return balance.subtract(debits.add(credits));
	}

	public Amount getBalance()
	{
		return balance;
	}

	public Amount getNetDebits()
	{
		return debits.add(credits);
	}

	public Amount getDebits()
	{
		return debits;
	}

	public Amount getCredits()
	{
		return credits;
	}

	public Amount getAdjustment()
	{
		return adjustment;
	}

	public List getRows()
	{
		return rows;
	}

	public boolean isBalanced()
	{
		return balanced;
	}

	public List getEntries()
	{
		return entries;
	}

}
