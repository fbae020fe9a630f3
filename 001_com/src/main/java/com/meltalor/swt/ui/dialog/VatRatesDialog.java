/*
 * Edits the default standard and reduced VAT rates. create() fills both text fields from TaxRates,
 * and VatRateFocusListener normalizes each field when it loses focus. OK parses both fields; only
 * when both parse are they saved through VatRateSaveTask under a busy cursor and the dialog
 * closed. A parse failure shows one error and keeps the dialog open with nothing saved.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.Formats;

import java.text.ParseException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class VatRatesDialog extends Dialog {
	private Text standardVatText;
	private Text reducedVatText;

	public VatRatesDialog(Shell parent) {
		super(parent);
		create();
		applyMacButtonFonts();
		getShell().setText("Default VAT Rates");
		getShell().setImages(parent.getImages());
	}

	private void applyMacButtonFonts() {
		// Off the Mac, the buttons keep their default font and labels.
		if (!SwtHackUtils.isMac) {
			return;
		}
		Font f = Fonts.buttonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(f);
		getButton(IDialogConstants.OK_ID).setFont(f);
		getButton(IDialogConstants.OK_ID).setText("Save");
	}

	@Override protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout(2, false);
		layout.marginLeft = 15;
		layout.marginRight = 15;
		layout.marginTop = 15;
		layout.marginBottom = 10;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 8;
		layout.verticalSpacing = 12;

		container.setLayout(layout);
		new Label(container, SWT.NONE).setText("Standard VAT Rate:");
		// Each field starts with the current stored rate, formatted by Formats.formatRate.
		standardVatText = createVatText(container, TaxRates.getStandardRate());
		Label label_1 = new Label(container, SWT.NONE);
		label_1.setText("Reduced VAT Rate:");
		reducedVatText = createVatText(container, TaxRates.getReducedRate());
		return container;
	}

	private Text createVatText(Composite container, TaxRate rate) {
		Text t = new Text(container, SWT.BORDER);
		t.addFocusListener(new VatRateFocusListener(this, t));
		t.setText(Formats.formatRate(rate));
		GridData gData = new GridData();
		gData.widthHint = 60;
		t.setLayoutData(gData);
		return t;
	}

	@Override protected void okPressed() {
		try {
			// Arguments are evaluated left to right, so the standard field is parsed first; if
			// either parse throws, saveRates is never reached and neither rate changes.
			saveRates(parseRate(standardVatText), parseRate(reducedVatText));
			super.okPressed();
		} catch (ParseException e) {
			SwtUiUtils.showErrorMessage(getShell(),
					"Error", "Invalid VAT Rate");
		}
	}

	private void saveRates(TaxRate standardRate, TaxRate reducedRate) {
		// BusyIndicator.showWhile runs the task on the calling UI thread and returns after it
		// finishes, so super.okPressed() closes the dialog only once the rates are stored.
		BusyIndicator.showWhile(getShell().getDisplay(), new VatRateSaveTask(
				this, standardRate, reducedRate));
	}

	private TaxRate parseRate(Text text) throws ParseException {
		return Formats.parseRate(text.getText());
	}
}
