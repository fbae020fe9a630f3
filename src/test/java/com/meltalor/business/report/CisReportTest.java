/*
 * Raises a subcontractor invoice with labour, materials and a deduction line, pays its net through
 * a money-out PaymentEditor, then checks the CIS report's totals over a period wide enough to hold
 * every date.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.AllocationRow;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.allocation.MoneyDirection;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.ContactType;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CisReportTest {

	@TempDir
	File dir;

	@Test
	void aPaidSubcontractorInvoiceGivesItsGrossLabourAndDeduction() throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.contact("Colin Carpenter", ContactType.SUPPLIER);
		BusinessFile file = fixture.workspace.getModel();
		// Labour of 1000.00 and materials of 250.00 are on the debit side, and the 200.00
		// deduction is a credit to the liability. Net payable is 1000 + 250 − 200 = 1050.
		SalesFixture.addCisInvoice(fixture.workspace, "Colin Carpenter",
				SalesFixture.cisLine(fixture.workspace, "Subcontractor Costs", "1000.00", false, "Joinery (CIS labour)"),
				SalesFixture.cisLine(fixture.workspace, "Subcontractor Costs", "250.00", false, "Timber"),
				SalesFixture.cisLine(fixture.workspace, "Income Tax and NI Liability", "200.00", true, "Less CIS Deduction 20%"));
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_OUT);
		payment.getContactLookup().setText("Colin Carpenter");
		// The payment is exactly the 1050.00 net.
		payment.setAmountText("1050.00");
		((AllocationRow) payment.getAdvanceSection().getRows().get(0)).setSelected(true);
		payment.save();
		// The report is built only after save and settle.
		fixture.settle();

		List rows = OutstandingInvoicesReportTest.rows(new CisReport(file, new CustomPeriodRange(Arrays.asList(
				new Period(new SimpleDate(2000, 1, 1), new SimpleDate(2100, 1, 1)))), ContactType.SUPPLIER));
		// Gross, labour, materials and the 20% deducted from the labour, all shown as positive.
		assertEquals("[TOTAL, , , £1,250.00, £1,000.00, £250.00, £200.00]", rows.get(rows.size() - 2));
	}
}
