/*
 * Rebuilds the customer statement layout so that its item band uses a given description style.
 * When applied, it takes that page's main band and relabels the description-column cells. It then
 * builds a replacement band with the same bounds and the new style, swaps it into the page's
 * element list and writes the format settings back.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.documents.DescriptionStyle;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.InvoiceItemsReport;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.report.Report;
import com.meltalor.report.ReportCell;
import com.meltalor.util.io.Callback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class DescriptionAction implements Callback<BusinessFile> {

	DescriptionStyle entity;

	public DescriptionAction(DescriptionStyle type) {
		// A null style is rejected here with IllegalArgumentException, so apply can read
		// entity.label without a check.
		Validate.notNull(type);
		this.entity = type;
	}

	@Override
	public Object apply(BusinessFile changed) {
		DocumentTemplate under = (changed.getFormatSettings());
		// Both casts throw ClassCastException if the stored layout or its main page is of another
		// type.
		Report page = (Report) under.getPageLayouts().get(
				DocumentType.CUSTOMER_STATEMENT);
		InvoiceItemsReport band = (InvoiceItemsReport) page.getMainPage();
		Set labels = new HashSet();
		Iterator i = band.getCells().iterator();
		while (i.hasNext()) {
			ReportCell label = (ReportCell) i.next();
			if (label.getMapKey() == ReportLabel.DESCRIPTION_COL)
				label.setText(entity.label);
			labels.add(label);
		}
		InvoiceItemsReport newBand = new InvoiceItemsReport(band.getBounds(), labels,
				entity);
		List bands = new ArrayList(page.getElements());
		bands.remove(band);
		bands.add(newBand);
		Report newPage = new Report(bands, newBand);
		under.setPageLayout(DocumentType.CUSTOMER_STATEMENT, newPage);
		changed.setFormatSettings(under);
		return null;
	}

}
