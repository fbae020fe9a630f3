/*
 * Saves a purchase invoice with a subcontractor labour line and a credited deduction line, then
 * pays it in full through the payment editor. It then checks where the cash-basis quarterly update
 * report places that payment. The editor fixture supplies the workspace, the contact and the
 * editor context. settle runs after the save so the payment is in the model before the report
 * reads it.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.AllocationRow;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.allocation.MoneyDirection;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuarterlyUpdateReportTest {

	@TempDir
	File dir;

	@Test
	void onCashBasisAPaidSubcontractorInvoiceFallsUnderItsAccount() throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.contact("Colin Carpenter", ContactType.SUPPLIER);
		BusinessFile file = fixture.workspace.getModel();
		SalesFixture.addCisInvoice(fixture.workspace, "Colin Carpenter",
				SalesFixture.cisLine(fixture.workspace, "Subcontractor Costs", "1000.00", false, "Joinery (CIS labour)"),
				SalesFixture.cisLine(fixture.workspace, "Income Tax and NI Liability", "200.00", true, "Less CIS Deduction 20%"));
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_OUT);
		payment.getContactLookup().setText("Colin Carpenter");
		payment.setDate("20/05/2023");
		// 800.00 is the invoice's 1000.00 of labour less its 200.00 credited deduction. Ticking
		// the first row of the advance section therefore settles the invoice exactly.
		payment.setAmountText("800.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		payment.save();
		fixture.settle();

		// The quarter runs from 6 April to 5 July, so the payment of 20 May falls inside it.
		// subList(5, 8) takes rows 5 to 7: the section heading, the single payment line and the
		// section total.
		List rows = OutstandingInvoicesReportTest.rows(QuarterlyUpdateReport.createReport(file,
				new Period(new SimpleDate(2023, 4, 6), new SimpleDate(2023, 7, 5)), AccountingBasis.CASH_BASIS));
		// Paid in full, the invoice counts at its gross labour under its account's category, the
		// deduction left out; not as an unallocated 800.00.
		assertEquals(Arrays.asList("[Payments to Subcontractors, , , , ]",
				"[   Subcontractor Costs, PAY1, 20/05/2023, Invoice Payment to Colin Carpenter, £1,000.00]",
				"[Total Payments to Subcontractors, , , , £1,000.00]"), rows.subList(5, 8));
	}
}
