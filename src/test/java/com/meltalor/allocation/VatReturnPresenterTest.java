package com.meltalor.allocation;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.meltalor.business.AccountRole;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.network.hmrc.HmrcClient;
import com.meltalor.ui.DialogContext;

import java.io.File;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The VAT return window's figures once they are with HMRC.
 */
class VatReturnPresenterTest {

	@Test
	void theVatPaymentIsTakenFromTheVatLiability(@TempDir File dir) throws Exception {
		EditorFixture fixture = new EditorFixture(dir);
		DialogContext context = fixture.context(VatReturnPresenter.class);
		ExportHandler none = report -> { };
		for (OutputFormat format : OutputFormat.values())
			context.extras.put(format, none);
		VatReturnPresenter presenter = new VatReturnPresenter(context, context, new HmrcClient(fixture.workspace));

		presenter.recordPaymentOrRefund(new BigDecimal("60.00"));

		PaymentEditor payment = (PaymentEditor) fixture.opened.get(fixture.opened.size() - 1);
		LineItemEditor line = (LineItemEditor) payment.getAllocationSection().getLines().get(0);
		assertSame(fixture.workspace.getBusiness().taxRules.getAccountsByRole().get(AccountRole.TAX_LIABILITY),
				line.getAccountEditor().getRecords());
	}
}
