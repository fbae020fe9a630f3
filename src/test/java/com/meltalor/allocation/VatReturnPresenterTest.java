/*
 * Checks what VatReturnPresenter.recordPaymentOrRefund produces. It should be a PaymentEditor
 * whose first allocation line points at the business's tax-liability account. When that editor is
 * shown in a real SWT AllocationDialog, the amount field should use the current currency symbol,
 * and pressing OK should post the payment. The presenter is built with every export format wired
 * to a handler that does nothing.
 */
package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.meltalor.business.AccountRole;
import com.meltalor.business.CurrencyFormat;
import com.meltalor.business.Transaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.swt.ui.EditorDialogFactoriesTest;
import com.meltalor.swt.ui.dialog.AllocationDialog;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The VAT return window's figures once they are with HMRC.
 */
class VatReturnPresenterTest {

	@Test
	void theVatPaymentIsTakenFromTheVatLiability(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		VatReturnPresenter presenter = presenter(fixture);

		// The resulting editor is taken as the last model the fixture recorded as opened.
		presenter.recordPaymentOrRefund(new BigDecimal("60.00"));

		PaymentEditor payment = (PaymentEditor) fixture.opened.get(fixture.opened.size() - 1);
		LineItemEditor line = (LineItemEditor) payment.getAllocationSection().getLines().get(0);
		// assertSame requires the very account object held under TAX_LIABILITY, not an equal copy.
		assertSame(fixture.workspace.getBusiness().taxRules.getAccountsByRole().get(AccountRole.TAX_LIABILITY),
				line.getAccountEditor().getRecords());
	}

	@Test
	void theVatPaymentDialogShowsTheAmountInTheCurrencySymbolSetAndOkRecordsIt(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		// Platform services are installed before any widget is built. The currency format is
		// switched to the "GB£" symbol so the field text shows which format was applied.
		Platform.install(new DefaultPlatformServices());
		Formats.applyLocale(new CurrencyFormat("GB\u00A3", false));
		try {
			presenter(fixture).recordPaymentOrRefund(new BigDecimal("200"));
			PaymentEditor payment = (PaymentEditor) fixture.opened.get(fixture.opened.size() - 1);
			AllocationDialog dialog = new AllocationDialog(new Shell(Display.getDefault()), payment);
			dialog.setBlockOnOpen(false);
			dialog.open();
			// The amount field is found as the control after the amount label's text plus a colon.
			// The 200 passed in is shown with two decimals.
			Text amount = (Text) EditorDialogFactoriesTest.after(dialog.getShell(), payment.getAmountLabel() + ":");
			assertEquals("GB\u00A3200.00", amount.getText());
			// FocusOut is sent first, as if the user had left the field; then a Selection event on
			// the default button acts as pressing OK.
			amount.notifyListeners(SWT.FocusOut, new Event());
			dialog.getShell().getDefaultButton().notifyListeners(SWT.Selection, new Event());
			fixture.settle();
			List documents = fixture.workspace.ledger().getDocuments();
			// The newest ledger document is the payment, with a credit total of 200.00.
			assertEquals(new Amount("200.00", true), ((Transaction) documents.get(documents.size() - 1)).getTotal());
		} finally {
			// Restores the default currency format even when an assertion fails, so later tests
			// see the usual symbol.
			Formats.applyLocale(CurrencyFormat.DEFAULT);
		}
	}

	private static VatReturnPresenter presenter(EditorFixture fixture) {
		DialogContext context = fixture.context(VatReturnPresenter.class);
		// Each OutputFormat is given a handler that does nothing, stored in context.extras.
		ExportHandler none = report -> { };
		for (OutputFormat format : OutputFormat.values())
			context.extras.put(format, none);
		// The same context is passed for both of the first two arguments, and the HmrcClient is
		// built over the fixture's workspace.
		return new VatReturnPresenter(context, context, new HmrcClient(fixture.workspace));
	}
}
