/*
 * Shows a choice of field kinds as radio buttons with icons and, on OK, inserts one field of the
 * chosen kind into the FieldRegistry. The constructor calls create() before touching the shell and
 * buttons. createDialogArea adds one icon-and-radio row per FieldKind.choices() entry, each wired
 * to an InsertFieldSelectionListener that writes selectedType. okPressed reads selectedType, so
 * with no click the default TEXT_FIELD is inserted.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.allocation.FieldKind;
import com.meltalor.allocation.FieldRegistry;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;

public class InsertFieldDialog extends Dialog {

	private final static FieldKind defaultType = FieldKind.TEXT_FIELD;

	private final FieldRegistry registry;
	/**
	 * Written by the radio buttons' listener; starts at the default kind so it matches the
	 * preselected button.
	 */
	FieldKind selectedType = defaultType;

	public InsertFieldDialog(Shell parentShell, FieldRegistry registry) {
		super(parentShell);
		Validate.notNull(registry);
		this.registry = registry;
		create();
		getShell().setImages(parentShell.getImages());
		getShell().pack();
		getShell().setText("Insert Field");
		// Button fonts are set after create(), since the OK and Cancel buttons do not exist before
		// it.
		applyButtonFonts();
	}

	private void applyButtonFonts() {
		Font dialogFont = Fonts.getDialogFont();
		getButton(CANCEL).setFont(dialogFont);
		getButton(OK).setFont(dialogFont);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);

		// Two columns per row: icon label, then radio button; the heading label spans both.
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 20;
		layout.marginBottom = 10;
		layout.marginLeft = 20;
		layout.marginRight = 25;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 10;
		base.setLayout(layout);

		Label selectTypeLabel = new Label(base, SWT.LEFT);
		selectTypeLabel.setText("What do you want to insert?");
		GridData selectTypeLabelLayout = new GridData();
		selectTypeLabelLayout.horizontalSpan = 2;
		selectTypeLabel.setLayoutData(selectTypeLabelLayout);

		for (FieldKind type : FieldKind.choices()) {
			addTypeButton(base, type);
		}

		// Applied last so the font reaches every label and radio button added above.
		SwtUiUtils.setFontRecursive(base, Fonts.getLabelFont());
		return base;
	}

	private void addTypeButton(Composite parent, FieldKind type) {
		Image imageIcon = JFaceResources.getResources(getShell().getDisplay()).createImage(SwtUiUtils.iconDescriptor(type.icon));
		Label imageIconLabel = new Label(parent, SWT.NONE);
		imageIconLabel.setImage(imageIcon);
		GridData iconLabelLayout = new GridData();
		iconLabelLayout.horizontalIndent = 20;
		imageIconLabel.setLayoutData(iconLabelLayout);

		Button typeButton = new Button(parent, SWT.RADIO);
		typeButton.setText(type.title);
		typeButton.setData(type);
		typeButton.addSelectionListener(new InsertFieldSelectionListener(this));

		// Only the default kind's row is preselected and pushed 10 pixels down from the heading;
		// this happens only if choices() contains that kind.
		if (type == defaultType) {
			typeButton.setSelection(true);
			iconLabelLayout.verticalIndent = 10;
			GridData buttonLayout = new GridData();
			buttonLayout.verticalIndent = 10;
			typeButton.setLayoutData(buttonLayout);
		}
	}
	
	@Override
	protected void okPressed() {
		// Cancel never reaches here, so the registry changes only on OK.
		registry.insertField(selectedType);
		super.okPressed();
	}

}
