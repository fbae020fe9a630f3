/*
 * Builds customer and supplier statement reports over a custom period range and compares the rows,
 * as strings from OutstandingInvoicesReportTest's helper, with expected values. STATEMENTS lists
 * each invoice with gross, VAT and net. BALANCES lists invoices and payments with a running
 * balance in the last column. The checks start at row 4 or 5.
 */
package com.meltalor.business.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.date.SimpleDate;

import com.meltalor.allocation.AllocationFactory;
import com.meltalor.allocation.EditorFixture;
import com.meltalor.allocation.LineItemEditor;
import com.meltalor.allocation.MoneyDirection;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.allocation.PaymentType;
import com.meltalor.business.ContactType;
import com.meltalor.business.history.CompanyFixture;
import com.meltalor.business.history.Workspace;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatementReportTest {

	@TempDir
	File dir;

	@Test
	void statementsShowGrossVatAndNetAndBalancesTheRunningBalance() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addSales(workspace);
		// One period covers the whole quarter, so both SalesFixture invoices and the receipt
		// between them fall inside the range.
		CustomPeriodRange quarter = new CustomPeriodRange(Arrays.asList(new Period(new SimpleDate(2023, 4, 1), new SimpleDate(2023, 6, 30))));

		List rows = OutstandingInvoicesReportTest.rows(new StatementReport(workspace.getModel(), ContactType.CUSTOMER, quarter, ReportType.STATEMENTS));
		assertEquals(Arrays.asList("[, 03/04/2023, INV-1, , £120.00, £20.00, £100.00]", "[, 10/06/2023, INV-2, , £60.00, £10.00, £50.00]",
				"[Total Bob Builder, , , , £180.00, £30.00, £150.00]"), rows.subList(4, 7));
		rows = OutstandingInvoicesReportTest.rows(new StatementReport(workspace.getModel(), ContactType.CUSTOMER, quarter, ReportType.BALANCES));
		// The running balance is traced as 120.00 after the first invoice. The 70.00 receipt
		// brings it to 50.00, and the 60.00 second invoice brings it to 110.00.
		assertEquals(Arrays.asList("[, 03/04/2023, INV-1, , £120.00, , £120.00]", "[, 01/05/2023, 1, Receipt, , £70.00, £50.00]",
				"[, 10/06/2023, INV-2, , £60.00, , £110.00]"), rows.subList(4, 7));
		// The journal of 2 May was entered before INV-1 of 3 April: the documents are read in date order.
		CustomPeriodRange april = new CustomPeriodRange(Arrays.asList(new Period(new SimpleDate(2023, 4, 1), new SimpleDate(2023, 4, 30))));
		rows = OutstandingInvoicesReportTest.rows(new StatementReport(workspace.getModel(), ContactType.CUSTOMER, april, ReportType.BALANCES));
		// With the range cut to April, the first data row must still be the invoice, carrying its
		// own 120.00 as the balance.
		assertEquals("[, 03/04/2023, INV-1, , £120.00, , £120.00]", rows.get(4));
		CompanyFixture.finish(workspace);
	}

	@Test
	void aSupplierStatementShowsACisInvoiceAtItsTotal() throws Exception {
		Workspace workspace = CompanyFixture.open(new File(dir, "journal.slr"));
		CompanyFixture.addTrading(workspace);
		SalesFixture.addCisInvoice(workspace, "Sam Supplies",
				SalesFixture.cisLine(workspace, "Subcontractor Costs", "1200.00", false, "Joinery (CIS labour)"),
				SalesFixture.cisLine(workspace, "Income Tax and NI Liability", "160.00", true, "Less CIS Deduction 20%"));
		CustomPeriodRange quarter = new CustomPeriodRange(Arrays.asList(new Period(new SimpleDate(2023, 4, 1), new SimpleDate(2023, 6, 30))));

		List rows = OutstandingInvoicesReportTest.rows(new StatementReport(workspace.getModel(), ContactType.SUPPLIER, quarter, ReportType.STATEMENTS));
		// Row 5 is the supplier's total. The gross is 1200.00 less the 160.00 deduction, which is
		// 1040.00. The deduction appears as negative VAT, and the net is the 1200.00 cost line.
		assertEquals("[Total Sam Supplies, , , , £1,040.00, -£160.00, £1,200.00]", rows.get(5));
		CompanyFixture.finish(workspace);
	}

	@Test
	void aSuppliersBalancesShowAPaymentOfNoInvoiceAsBoughtAndPaid() throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		fixture.contact("Sam Supplies", ContactType.SUPPLIER);
		PaymentEditor payment = AllocationFactory.createForMode(fixture.context(PaymentEditor.class), MoneyDirection.MONEY_OUT);
		// A general payment settles no invoice, so its one line is coded to Rent at 0%. The
		// payment amount is then set to the same 360.00 so the two agree.
		payment.getTypeModel().setSelectedItem(PaymentType.GENERAL_PAYMENT);
		payment.getContactLookup().setText("Sam Supplies");
		payment.setDate("01/05/2023");
		LineItemEditor line = (LineItemEditor) payment.getAllocationSection().getRows().get(0);
		line.getAccountEditor().setText("Rent");
		line.getAccountField().setText("0%");
		line.updateAmount("360.00");
		payment.setAmountText("360.00");
		payment.save();
		fixture.settle();
		CustomPeriodRange year = new CustomPeriodRange(Arrays.asList(new Period(new SimpleDate(2023, 4, 1), new SimpleDate(2024, 3, 31))));
		List rows = OutstandingInvoicesReportTest.rows(new StatementReport(fixture.workspace.getModel(), ContactType.SUPPLIER, year, ReportType.BALANCES));
		// The total row shows 360.00 in both amount columns and a closing balance of 0.00, rather
		// than an amount of 360.00 standing against the supplier.
		assertEquals("[Total Sam Supplies, , , , £360.00, £360.00, £0.00]", rows.get(5));
	}
}
