/*
 * Edits the currency symbol and number style held by a ContactSelectionPanel. The constructor
 * builds the widgets through create(), which calls createDialogArea, and then seeds the symbol
 * text and combo from the panel's current CurrencyFormat. Each edit of the symbol text reaches
 * CurrencySymbolModifyListener, which rewrites both combo entries as previews using the trimmed
 * symbol. OK checks the symbol and stores a new CurrencyFormat on the panel, and closing shows a
 * restart notice when the panel reports it is done.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.business.CurrencyFormat;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.ContactSelectionPanel;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class CurrencyDialog extends Dialog {
	private Text symbolText;
	private Combo formatCombo;
	private final ContactSelectionPanel currencySettings;

	/**
	 * create() must run before symbolText or formatCombo is touched, because both are built inside
	 * createDialogArea and are null until then.
	 */
	public CurrencyDialog(Shell parent, ContactSelectionPanel currencySettings) {
		super(parent);
		Validate.notNull(currencySettings);
		this.currencySettings = currencySettings;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		create();
		getShell().setImages(parent.getImages());
		getShell().setText("Currency");
		// The shell is packed with placeholder text before the real symbol is set
		symbolText.setText("12345");
		getShell().pack();

		CurrencyFormat original = currencySettings.getSelection();
		String code = original.symbol;

		symbolText.setText(code);
		symbolText.setSelection(code.length(), code.length());
		// Index 1 is the European entry, so germanStyle selects it and anything else selects the
		// default entry.
		formatCombo.select(original.germanStyle ? 1 : 0);
		applyButtonFonts();
		// Runs after the select call so that the chosen index is saved and restored around the
		// item rewrite.
		refreshFormatItems();
	}

	private void applyButtonFonts() {
		Font f = Fonts.buttonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(f);
		getButton(IDialogConstants.OK_ID).setFont(f);
		if (SwtHackUtils.isMac) {
			getButton(IDialogConstants.OK_ID).setText("Save");
		}
	}

	/**
	 * Rebuilds both preview labels from the trimmed symbol. For example, "$" yields "Default:
	 * $1,000.00" and "European: $1.000,00".
	 */
	final void refreshFormatItems() {
		String symbol = getSymbolText();
		int selected = formatCombo.getSelectionIndex();
		formatCombo.setItem(0, "Default: " + symbol + "1,000.00");
		formatCombo.setItem(1, "European: " + symbol + "1.000,00");
		// GTK drops the selection of an item that is replaced.
		formatCombo.select(selected);
	}

	private String getSymbolText() {
		return symbolText.getText().trim();
	}

	@Override protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout(2, false);
		if (SwtHackUtils.isMac) {
			layout.marginWidth = 25;
			layout.marginTop = 25;
			layout.marginBottom = 10;
			layout.marginHeight = 0;
			layout.horizontalSpacing = 8;
			layout.verticalSpacing = 15;
		} else {
			layout.marginWidth = 15;
			layout.marginHeight = 15;
			layout.horizontalSpacing = 5;
			layout.verticalSpacing = 10;
		}
		container.setLayout(layout);

		Label l = new Label(container, SWT.NONE);
		l.setText("Currency Symbol:");

		symbolText = new Text(container, SWT.BORDER);
		symbolText.addModifyListener(new CurrencySymbolModifyListener(this));

		Label label = new Label(container, SWT.NONE);
		label.setText("Currency Format:");

		formatCombo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Both items start as placeholders and only fix the count at two; refreshFormatItems sets
		// indexes 0 and 1.
		formatCombo.add("");
		formatCombo.add("European;  ABC1.000,00");
		return container;
	}

	@Override protected Point getInitialSize() {
		return new Point(400, 300);
	}

	@Override protected void okPressed() {
		String symbol = getSymbolText();
		// Any other index, including -1 when nothing is selected, counts as the default style.
		boolean euroFormat = formatCombo.getSelectionIndex() == 1;
		// On a rejected symbol only an error message is shown, and the panel keeps its earlier
		// format.
		if (CurrencyFormat.isValidSymbol(symbol)) {
			currencySettings.setSelection(new CurrencyFormat(symbol, euroFormat));
		} else {
			SwtUiUtils.showErrorMessage(getShell(),
					"Error", "Invalid Symbol: " + symbol);
		}
	}

	/**
	 * The notice is shown before super.close() disposes the shell, so getShell() is still usable
	 * as its parent.
	 */
	@Override public boolean close() {
		if (currencySettings.isDone()) {
			SwtUiUtils.showMessageBox(getShell(),
					"Restart Required", "You must restart "
						+ AppConstants.APP_NAME
						+ " for currency changes to take effect.", SWT.ICON_INFORMATION);
		}
		return super.close();
	}
}
