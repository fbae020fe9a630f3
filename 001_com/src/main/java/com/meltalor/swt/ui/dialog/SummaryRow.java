/*
 * Builds one fixed-height summary strip: a description label, a numbered badge and a read-only
 * amount field, each placed by absolute bounds inside a composite. A paint listener fills the
 * badge and amount backgrounds and draws a border around the strip. Callers build the row once and
 * later change the figure through setAmount.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

class SummaryRow {
	private Text amountText;

	/**
	 * Sizes come from SwtUiUtils.scaleX against the display DPI. If scaleX returned its inputs
	 * unchanged, descriptionWidth would be 435 - 110 - 20 - 10 = 295, the badge strip would span x
	 * 305 to 325 and the amount area x 325 to 435.
	 */
	public SummaryRow(final Composite parent, final String desc, final int number, final Color bgColor, final Color fgColor, final Font font) {
		final Composite composite = new Composite(parent, SWT.NONE);
		final GridData data = new GridData(GridData.FILL_HORIZONTAL);
		final Point dpi = parent.getDisplay().getDPI();
		final int height = SwtUiUtils.scaleX(dpi, 24);
		final int rightSideXpos = SwtUiUtils.scaleX(dpi, 435);
		final int numberWidth = SwtUiUtils.scaleX(dpi, 110);
		final int numberWidthL = SwtUiUtils.scaleX(dpi, 20);
		final int descriptionWidth = rightSideXpos - numberWidth - numberWidthL - 10;
		data.heightHint = height;
		// Rows numbered 1 and 6 get a 15 pixel gap above them. Row 5 uses inverted colours:
		// bgColor behind the description, with white text.
		if (number == 1 || number == 6) data.verticalIndent = 15;
		composite.setLayoutData(data);
		composite.setBackground(number == 5? bgColor : fgColor);
		final Color foreground = parent.getDisplay().getSystemColor(SWT.COLOR_WHITE);

		final Label descriptionLabel = new Label(composite, SWT.LEFT);
		descriptionLabel.setBackground(number == 5? bgColor : fgColor);
		descriptionLabel.setForeground(number == 5? foreground : bgColor);
		descriptionLabel.setText(desc);
		descriptionLabel.setFont(font);

		final Label numberLabel = new Label(composite, SWT.LEFT);
		numberLabel.setBackground(bgColor);
		numberLabel.setForeground(foreground);
		numberLabel.setFont(font);
		numberLabel.setText(Integer.toString(number));
		final Point numberSize = numberLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Absolute bounds work here because a new Composite has no layout. The x value centres the
		// number inside the numberWidthL strip that starts at 10 + descriptionWidth, and the y
		// value centres it in the row height.
		numberLabel.setBounds(10 + descriptionWidth + ((numberWidthL -  numberSize.x) / 2), (height - numberSize.y) / 2, numberSize.x, numberSize.y);

		final Point descriptionSize = descriptionLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		descriptionLabel.setBounds(10, (height - descriptionSize.y) / 2, descriptionWidth, descriptionSize.y);

		amountText = new Text(composite, SWT.RIGHT);
		amountText.setFont(parent.getFont());
		// The wide sample value is set only so that computeSize returns a width large enough for
		// big amounts. The field keeps these bounds when setAmount later replaces the text.
		amountText.setText("£9,999,999.00");
		final Point amountSize = amountText.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		amountText.setBounds(rightSideXpos - numberWidth + ((numberWidth - amountSize.x) / 2), (height - amountSize.y) / 2, amountSize.x, amountSize.y);
		amountText.setEditable(false);
		amountText.setBackground(foreground);

		composite.addPaintListener(e -> {
			e.gc.setBackground(e.gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
			e.gc.fillRectangle(rightSideXpos - numberWidth, 0, numberWidth, height);
			e.gc.setBackground(bgColor);
			e.gc.fillRectangle(rightSideXpos - numberWidth - numberWidthL, 0, numberWidthL, height);
			e.gc.setForeground(bgColor);
			final Point currentSize = composite.getSize();
			e.gc.drawRectangle(0, 0, currentSize.x - 1, currentSize.y - 1);
		});
	}

	public void setAmount(final String amount) {
		amountText.setText(amount);
	}
}
