/*
 * Three-page JFace wizard that walks through choosing a VAT period, showing the return form and
 * recording the resulting payment or refund. Callers push results in through updateReport and
 * showResult, which write to controls held in package-visible fields, so those controls must exist
 * before either is called. On finish, if the payment checkbox is ticked, recording is posted to
 * the display thread through AmountResultRunner, which reads amountDue as last set by showResult.
 * The effective period comes either from a fixed period or from the picker's current range.
 */
package com.meltalor.swt.ui.dialog;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Map;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;

import com.meltalor.business.VatBox;
import com.meltalor.business.report.Period;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.TaxPeriodPicker;
import com.meltalor.allocation.VatReturnPresenter;
import com.meltalor.util.StateListener;

@SuppressWarnings({"rawtypes"})
class VatReturnWizard extends Wizard {
	Composite container;
	Button submitDirectButton;
	VatSummaryPanel reportPanel;
	final TaxPeriodPicker model;
	final Period selectedReturn;
	Button includeChangesButton;
	Label messageLabel;
	Button submitButton;
	StateListener callback;
	Label successLabel;
	Text referenceText;
	BigDecimal amountDue;
	Link detailsLink;
	
	// A period equal to the picker's initial range is stored as null, so getEffectiveReturn
	// follows whatever range the picker builds later instead of staying fixed to that period.
	public VatReturnWizard(Period selectedReturn) {
		super();
		setWindowTitle("VAT Return Guide");
		setDefaultPageImageDescriptor(SwtUiUtils.iconDescriptor(IconFile.TAX_CODE_BANNER));
		model = new TaxPeriodPicker(selectedReturn);
		if(selectedReturn.equals(model.buildRange())) {
			this.selectedReturn = null;
		} else {
			this.selectedReturn = selectedReturn;
		}
	}

	// Always returns true so the wizard closes; asyncExec defers recording until after the current
	// event finishes, and needs the container to be a VatReturnDialog and showResult to have set
	// amountDue.
	public boolean performFinish() {
		if(submitButton.getSelection()) {
			VatReturnPresenter presenter = ((VatReturnDialog)getContainer()).getVatReturn();
			getShell().getDisplay().asyncExec(new AmountResultRunner(this, presenter));
		}
		return true;
	}

	public void addPages() {
		addPage(createPeriodPage());
		addPage(createReportPage());
		addPage(createPaymentPage());
	}
	
	private IWizardPage createPeriodPage() {
		IWizardPage page = new VatSubmitPage(this, "PeriodPage", "New VAT Return", null);
		page.setDescription("Enter your VAT reporting period as shown on your return.");
		return page;
	}
	
	private IWizardPage createReportPage() {
		return new PrintOptionsPage(this, "ReportPage", "VAT Return Form", null);
	}

	// MessageFormat puts amount in place of {0}; the checkbox is enabled and ticked together, so
	// when a payment exists it defaults to being recorded, and when none exists performFinish
	// records nothing.
	void updateSubmitState(String firstMessage, String amount, boolean visible) {
		messageLabel.setText(MessageFormat.format(firstMessage, amount));
		submitButton.setEnabled(visible);
		submitButton.setSelection(visible);
		container.layout(true, true);
	}
	
	// amountDue must be non-null because compareTo runs on it; its sign picks the message, and the
	// same signed value is what gets recorded on finish.
	public void showResult(String referenceNumber, BigDecimal amountDue) {
		this.amountDue = amountDue;
		int compare = this.amountDue.compareTo(BigDecimal.ZERO);
		if(compare < 0) {
			// A negative amount is a refund, so it is negated for display: -250.00 is formatted as
			// 250.00 while amountDue keeps -250.00. The doubled ampersand shows as one in an SWT
			// label.
			updateSubmitState("Your VAT return indicates that {0} is due to be reclaimed " +
					"from HM Revenue && Customs.  To record this payment now, tick the option below.", 
				Formats.formatDecimal(this.amountDue.multiply(new BigDecimal(-1))), true);
		} else if(compare > 0) {
			updateSubmitState("Your VAT return indicates that {0} is due to be paid " +
					"to HM Revenue && Customs.  To record this payment now, tick the option below.", 
					Formats.formatDecimal(this.amountDue), true);
		} else {
			// Zero disables and clears the checkbox, so nothing is recorded on finish.
			updateSubmitState("Your VAT return indicates no payment is due to HM Revenue && Customs.", 
					"", false);
		}
		// The success text, reference and details link appear only when a reference number was
		// given; a null reference leaves the reference field empty.
		SwtUiUtils.setControlVisible(successLabel, referenceNumber != null);
		SwtUiUtils.setControlVisible(referenceText, referenceNumber != null);
		SwtUiUtils.setControlVisible(detailsLink, referenceNumber != null);
		
		successLabel.setText("VAT Return Submitted Successfully");
		referenceText.setText(referenceNumber == null ? "" : referenceNumber);
		container.layout();
	}
	
	private IWizardPage createPaymentPage() {
		IWizardPage page = new PaymentPage(this, "PaymentPage", "VAT Return Result", null);
		page.setDescription("Record a VAT return payment if necessary.");
		return page;
	}

	// The status argument becomes the panel's summary line, and description is set on the page
	// named "ReportPage", which must match the name used in createReportPage.
	public void updateReport(Map<VatBox, String> boxes, String description, String status) {
		reportPanel.updateBoxes(boxes, status);
		getPage("ReportPage").setDescription(description);
	}

	public void setCallback(StateListener<VatReportAction> callback) {
		this.callback = callback;
	}

	public boolean isSubmitDirectSelected() {
		return submitDirectButton.getSelection();
	}

	public boolean isIncludeChangesSelected() {
		return includeChangesButton.getSelection();
	}

	// Null means the period follows the picker's current range, rebuilt on each call.
	public Period getEffectiveReturn() {
		if(selectedReturn == null) {
			return model.buildRange();
		}
		return selectedReturn;
	}
}
