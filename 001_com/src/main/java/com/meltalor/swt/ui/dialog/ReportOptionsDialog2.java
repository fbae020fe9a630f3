/*
 * Edits a PeriodSelection through a period-type combo, start and end date fields and a basis
 * combo, with an error line below. Every edit goes into periodSelection first, and the date
 * listeners and the type combo then call refresh(), which reads the dates and the validation
 * message back from it, so the selection holds the state, not the widgets. OK forces focus out and
 * revalidates; only a valid period is applied and closes the dialog, otherwise a message box shows
 * the error and the dialog stays open.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.allocation.PeriodSelection;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.DateField;

/**
 * Allows the user to choose the period type and period of their report
 */
public class ReportOptionsDialog2 extends Dialog
{
	final PeriodSelection periodSelection;

	private CLabel errorLabel;

	DateField periodStartField;
	DateField periodEndField;
	private SelectionCombo periodTypeCombo;
	private SelectionCombo basisCombo;

	/**
	 * Screen DPI, read at the start of createDialogArea and used by createDateField to scale field
	 * widths, so it must be set before any date field is made.
	 */
	private Point dpi;

	public ReportOptionsDialog2(Shell parent, PeriodSelection periodSelection)
	{
		super(parent);
		// Shell style must be set before create() builds the shell; RESIZE lets the user resize it
		// and SHEET asks for a sheet-style window where the platform supports one.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);

		// Checked before create(), because createDialogArea reads the lists from periodSelection.
		Validate.notNull(periodSelection);
		this.periodSelection = periodSelection;

		// ==== Create Content ====

		create();

		getShell().setImages(parent.getImages());
		getShell().pack();
		getShell().setText("Report Options");

		styleButtons();

		// Fills the fields and error label from periodSelection; until now, errorLabel holds
		// placeholder text.
		refresh();
	}

	private void styleButtons()
	{
		getButton(CANCEL).setFont(Fonts.buttonFont());
		getButton(OK).setFont(Fonts.buttonFont());
	}

	/**
	 * Reloads the combo and both date texts from periodSelection, then shows the validation error.
	 * Runs on every period type or date change.
	 */
	final void refresh()
	{
		periodTypeCombo.refresh();
		periodStartField.setDateText(periodSelection.getFromText());
		periodEndField.setDateText(periodSelection.getToText());

		// Validate
		String error = periodSelection.validatePeriod();
		// A null message hides the label, but since exclude is not set, its row keeps its space in
		// the grid.
		errorLabel.setVisible(error != null);
		errorLabel.setText(error == null ? "" : error);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		dpi = parent.getDisplay().getDPI();

		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Four columns fit the Period row (label, start field, "to", end field); the other labels
		// take the first column and the combos and error line span the rest.
		GridLayout gl = new GridLayout(4, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.marginTop = 14;
		gl.marginLeft = 14;
		gl.marginRight = 14;
		gl.marginBottom = 0;
		gl.horizontalSpacing = 10;
		gl.verticalSpacing = 5;
		c.setLayout(gl);

		new Label(c, SWT.LEFT).setText("Period Type:");

		periodTypeCombo = new PeriodTypeCombo(this, c, periodSelection.getActiveList());
		periodTypeCombo.getCombo().setVisibleItemCount(20);
		GridData gdPeriodTypeCombo = new GridData();
		gdPeriodTypeCombo.horizontalSpan = 3;
		periodTypeCombo.getCombo().setLayoutData(gdPeriodTypeCombo);


		new Label(c, SWT.LEFT).setText("Period:");

		periodStartField = createDateField(c);
		periodStartField.getNotifier().addListener(new PeriodStartChangeListener(this));
		new Label(c, SWT.LEFT).setText("to");
		periodEndField = createDateField(c);
		periodEndField.getNotifier().addListener(new PeriodEndChangeListener(this));


		new Label(c, SWT.LEFT).setText("Basis:");

		basisCombo = new SelectionCombo(c, periodSelection.getPeriodList());
		GridData gdBasisCombo = new GridData();
		gdBasisCombo.horizontalSpan = 3;
		basisCombo.getCombo().setLayoutData(gdBasisCombo);


		// Error label

		errorLabel = new CLabel(c, SWT.LEFT);
		Image errorImage = JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
		errorLabel.setImage(errorImage);
		errorLabel.setText("Blah");
		GridData gdErrorLabel = new GridData(GridData.FILL_HORIZONTAL);
		gdErrorLabel.horizontalSpan = 4;
		errorLabel.setLayoutData(gdErrorLabel);

		// Styling

		SwtUiUtils.setFontRecursive(c, Fonts.labelFont());
		// Set after setFontRecursive, which would otherwise give the error line the plain label
		// font.
		errorLabel.setFont(Fonts.errorFont());

		return c;
	}

	private DateField createDateField(Composite parent)
	{
		DateField field = new DateField(parent, SWT.BORDER | SWT.LEFT);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// The width hint is 110 on Mac and 90 elsewhere, scaled by the stored DPI.
		gd.widthHint = SwtUiUtils.scaleX(dpi, SwtHackUtils.isMac ? 110 : 90);
		field.getControl().setLayoutData(gd);
		return field;
	}

	@Override
	protected void okPressed()
	{
		// Validate
		SwtHackUtils.forceFocusOut(getShell());

		// Checked after focus is forced out, so a field that commits on focus loss has already
		// updated periodSelection.
		if (periodSelection.validatePeriod() == null)
		{
			periodSelection.applySelection();
			super.okPressed();
		}
		else
		{
			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.OK);
			messageBox.setText("Error");
			// validatePeriod() is called again here for the message text; the first call's result
			// was only compared with null.
			messageBox.setMessage(SwtUiUtils.wrapText(periodSelection.validatePeriod()));
			messageBox.open();
		}
	}


}
