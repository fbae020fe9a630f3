/*
 * Shows a one-row VAT period picker: a label, a combo of period lengths, an "Ending" label, a
 * combo of start months and a year text field. The year text is committed to the TaxPeriodPicker
 * when it loses focus, through VatPeriodFocusListener. That listener then calls refresh to show
 * the picker's own year text.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.TaxPeriodPicker;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class VatPeriodComposite extends Composite {

    Text yearText;
    private final TaxPeriodPicker period;

    public VatPeriodComposite(Composite parent, TaxPeriodPicker period) {
        super(parent, SWT.NONE);
        this.period = period;


        // Five columns with zero margins, so the row lines up with its parent's content.
        var layout = new GridLayout(5, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        new Label(this, SWT.NONE).setText("VAT Period:");
        new SelectionCombo(this, period.getPeriodLengths());
        new Label(this, SWT.NONE).setText("Ending");
        new SelectionCombo(this, period.getStartMonths());

        yearText = new Text(this, SWT.BORDER);
        var layoutData = new GridData();
        // The width hint is 45 scaled by the display's DPI.
        layoutData.widthHint = SwtUiUtils.scaleX(yearText.getDisplay().getDPI(), 45);
        yearText.setLayoutData(layoutData);
        yearText.addFocusListener(new VatPeriodFocusListener(this, period));

        refresh();
    }

    /**
     * Called once on construction and after each year commit. It overwrites whatever was typed
     * with period.getYearText().
     */
    final void refresh() {
        yearText.setText(period.getYearText());
    }
}
