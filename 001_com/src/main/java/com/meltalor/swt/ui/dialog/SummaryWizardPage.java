/*
 * The single page of the submitted update wizard: a row of three links (print, save as PDF, save
 * as Excel) above a data table built from the wizard's report model. Each link's listener calls
 * the matching method on that model. The table's content is built once, when the page control is
 * created.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.DataTable;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

class SummaryWizardPage extends WizardPage {

    final SubmittedUpdateWizard wizard;

    SummaryWizardPage(SubmittedUpdateWizard wizard, String pageName, String title,
            ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
        this.wizard = wizard;
    }

    public void createControl(Composite parent) {
        Composite page = new Composite(parent, SWT.NONE);
        // Three columns, one per link; the table below spans all three.
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        gl.verticalSpacing = 8;
        page.setLayout(gl);
        Link print = new Link(page, SWT.NONE);
        print.setText("<a>Print Summary</a>");
        print.addSelectionListener(new PrintSummaryListener(this));
        Link saveAsPdf = new Link(page, SWT.NONE);
        saveAsPdf.setText("<a>Save as PDF</a>");
        saveAsPdf.addSelectionListener(new SavePdfListener(this));
        Link saveAsExcel = new Link(page, SWT.NONE);
        saveAsExcel.setText("<a>Save as Excel</a>");
        // The Excel link grabs spare width and aligns right, which pushes it to the right edge of
        // the row.
        GridData filler = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
        saveAsExcel.setLayoutData(filler);
        saveAsExcel.addSelectionListener(new SaveExcelListener(this));

        DataTable table2 = new DataTable(page);
        GridData tableGridData2 = new GridData(GridData.FILL_BOTH);
        tableGridData2.horizontalSpan = 3;
        table2.setLayoutData(tableGridData2);
        table2.setModel(wizard.model.buildReport());

        // Applied after all the children exist, so the links and the table all get the content
        // font.
        SwtUiUtils.setFontRecursive(page, Fonts.contentFont());
        setControl(page);
    }
}
