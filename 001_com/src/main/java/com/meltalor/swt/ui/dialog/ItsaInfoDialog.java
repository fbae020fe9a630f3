/*
 * Edits a ReportOptions object in place: two read-only combos write its business type and quarter
 * scheme as soon as a choice is made, and OK calls runAction() on it and closes. Because each
 * choice is written on selection, Cancel leaves earlier choices in itsaInfo. The combos, their
 * labels and the quarters-end text start hidden and excluded from layout, and an extra Options
 * button toggles them and repacks the shell. The combo listeners reach back into the
 * package-visible fields and showQuartersEnd.
 */
package com.meltalor.swt.ui.dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.allocation.ReportOptions;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.business.hmrc.QuarterScheme;
import com.meltalor.swt.Fonts;

/**
 * Sets the business type and period scheme used for ITSA
 */
public class ItsaInfoDialog extends Dialog
{
	final ReportOptions itsaInfo;
	private Composite optionsPanel;
	Combo businessTypeCombo;
	Combo periodTypeCombo;
	private Label quartersEndLabel;

	/**
	 * Controls shown and hidden together by the Options button; each must carry GridData layout
	 * data, because setDetailsVisible casts to it.
	 */
	private final List detailControls = new ArrayList();
	private boolean optionsShown;

	public ItsaInfoDialog(Shell parent, ReportOptions itsaInfo)
	{
		super(parent);
		this.itsaInfo = itsaInfo;

		Validate.notNull(itsaInfo);

		// ==== Create Content ====

		create();

		getShell().setImages(parent.getImages());
		getShell().setText("MTD ITSA Information");

		styleButtons();

		getButton(OK).setFocus();

		getShell().pack();
	}

	private void styleButtons()
	{
		Font buttonFont = Fonts.buttonFont();

		// CLIENT_ID + 1 is the Options button made in createButtonsForButtonBar; OK and CANCEL are
		// Window return codes equal to OK_ID and CANCEL_ID, so they find the standard buttons.
		getButton(IDialogConstants.CLIENT_ID + 1).setFont(buttonFont);
		getButton(CANCEL).setFont(buttonFont);
		getButton(OK).setFont(buttonFont);

		if (SwtHackUtils.isMac)
		{
			// Make OK look like OK on Mac
			getButton(IDialogConstants.OK_ID).setText("OK");
		}
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		optionsPanel = new Composite(parent, SWT.NONE);
		optionsPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout(2, false);
		gl.marginTop = 15;
		gl.marginBottom = 0;
		gl.marginLeft = 20;
		gl.marginRight = 20;
		gl.marginWidth = 0;
		gl.verticalSpacing = 10;
		gl.horizontalSpacing = 10;
		optionsPanel.setLayout(gl);

		Label info = new Label(optionsPanel, SWT.WRAP);
		info.setText("Brightbook Cloud is awaiting approval to submit ITSA updates on behalf "
			+ "of users.  Current features allow you to view the ITSA reports and submission workflow, "
			+ "but not to submit the figures to HMRC.");
		info.setFont(Fonts.labelFont());
		GridData igd = new GridData(GridData.FILL_HORIZONTAL);
		igd.horizontalSpan = 2;
		igd.widthHint = 320;
		info.setLayoutData(igd);

		Link link = new Link(optionsPanel, SWT.NONE);
		link.setText("<a href=\"https://www.accounts-app.example/help/how-to-prepare-itsa-quarterly-updates\">When will it be approved?</a>");
		link.setFont(Fonts.labelFont());
		GridData ligd = new GridData(GridData.FILL_HORIZONTAL);
		ligd.horizontalSpan = 2;
		link.setLayoutData(ligd);
		link.addSelectionListener(new LinkLaunchListener(this));

		// Business Type

		Label l1 = new Label(optionsPanel, SWT.NONE);
		l1.setText("Business Type:");
		l1.setFont(Fonts.labelFont());
		l1.setLayoutData(new GridData());

		businessTypeCombo = new Combo(optionsPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
		businessTypeCombo.setFont(Fonts.labelFont());
		businessTypeCombo.setLayoutData(new GridData());
		// Items are added in getAll() order while the initial selection uses ordinal(), so the
		// shown choice lines up only when getAll() lists types in ordinal order.
		for (BusinessType f : BusinessType.getAll())
		{
			businessTypeCombo.add(f.label);
		}
		businessTypeCombo.select(itsaInfo.getType().ordinal());
		businessTypeCombo.addSelectionListener(new BusinessTypeSelectionListener(this));

		// Periods type

		Label l2 = new Label(optionsPanel, SWT.NONE);
		l2.setText("Period Type:");
		l2.setFont(Fonts.labelFont());
		l2.setLayoutData(new GridData());

		periodTypeCombo = new Combo(optionsPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
		periodTypeCombo.setFont(Fonts.labelFont());
		periodTypeCombo.setLayoutData(new GridData());
		for (QuarterScheme f : QuarterScheme.getAll())
		{
			periodTypeCombo.add(f.getLabel());
		}
		periodTypeCombo.select(itsaInfo.getScheme().ordinal());
		periodTypeCombo.addSelectionListener(new PeriodTypeSelectionListener(this));

		// Empty filler in the first column, so the quarters-end text sits under the period combo
		// in the second column.
		Label l3 = new Label(optionsPanel, SWT.NONE);
		l3.setLayoutData(new GridData());

		quartersEndLabel = new Label(optionsPanel, SWT.WRAP | SWT.LEFT);
		quartersEndLabel.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
		GridData gd3 = new GridData(GridData.FILL_HORIZONTAL);
		gd3.widthHint = 240;
		// A negative indent pulls the quarters-end text up towards the period combo above it.
		gd3.verticalIndent = -7;
		quartersEndLabel.setLayoutData(gd3);
		showQuartersEnd(itsaInfo.getScheme());

		// Bundle up for opening and closing

		detailControls.add(l1);
		detailControls.add(businessTypeCombo);

		detailControls.add(l2);
		detailControls.add(periodTypeCombo);

		detailControls.add(l3);
		detailControls.add(quartersEndLabel);

		// The dialog opens showing only the info text and link; the details stay hidden until
		// Options is pressed.
		setDetailsVisible(false);

		return optionsPanel;
	}

	/**
	 * Setting exclude as well as visibility makes GridLayout drop the hidden controls' space
	 * instead of leaving gaps; buttonPressed follows it with layout() and pack() to apply the
	 * change.
	 */
	private void setDetailsVisible(boolean visible)
	{
		optionsShown = visible;

		for (Iterator it = detailControls.iterator(); it.hasNext();)
		{
			Control c = (Control) it.next();
			c.setVisible(visible);
			((GridData) c.getLayoutData()).exclude = !visible;
		}
	}

	/**
	 * Relays out the panel after the text changes, since a wrapping label can change height with
	 * new text.
	 */
	void showQuartersEnd(QuarterScheme scheme)
	{
		quartersEndLabel.setText("Quarters end " + scheme.getDates());
		quartersEndLabel.getParent().layout();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Added before the default buttons with its own id, so buttonPressed can tell it apart;
		// false keeps it from being the default button.
		createButton(parent, IDialogConstants.CLIENT_ID + 1, "Options", false);
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == IDialogConstants.CLIENT_ID + 1)
		{
			setDetailsVisible(!optionsShown);
			optionsPanel.layout();
			getShell().pack();
		}
		else
		{
			super.buttonPressed(buttonId);
		}
	}

	@Override
	protected void okPressed()
	{
		// Runs the options' action, then closes without calling super.okPressed().
		itsaInfo.runAction();
		close();
	}
}
