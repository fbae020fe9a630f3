/*
 * Holds one invoice transaction and its supplier details and turns them into printable report
 * data. createData passes both to InvoiceReport.buildReport with a left-sided VAT template.
 * buildColumns then reads the column layout from the template carried on that data, so it depends
 * on data produced by createData.
 */
package com.meltalor.network.billing;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.Side;
import com.meltalor.invoiceprint.InvoiceReport;
import com.meltalor.h.receipt.NoticeData;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.Rect;
import com.meltalor.report.TextMeasurer;

import java.util.List;

/**
 * A single subscription invoice. Page content comes from createData and buildColumns, never from
 * fillPage.
 */
final class InvoiceDocument extends ReportBase {

	final String title;
	final InvoiceTransaction invoice;
	final CompanyDetails supplier;

	InvoiceDocument(String title, InvoiceTransaction invoice, CompanyDetails supplier) {
		this.title = title;
		this.invoice = invoice;
		this.supplier = supplier;
	}

	@Override
	public void fillPage(NoticeData data, PageCanvas ren) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected Rect getPrintArea() {
		// Fixed rectangle that does not depend on the invoice contents.
		return new Rect(150.0F, 1100.0F, 1800.0F, 1250.0F);
	}

	@Override
	public String getFileName() {
		// The title doubles as the file name; InvoiceExporter builds it with slashes replaced by
		// hyphens.
		return title;
	}

	@Override
	public NoticeData createData(boolean isDuplicate, boolean isForAllInvoices) {
		return InvoiceReport.buildReport(invoice, DocumentType.INVOICE, isDuplicate, supplier, DocumentTemplate.createVatDefault(Side.LEFT));
	}

	@Override
	protected List buildColumns(NoticeData data, TextMeasurer req) {
		// The TextMeasurer is not consulted; columns come only from the template's main page.
		return data.template.getMainPage().getColumns();
	}
}
