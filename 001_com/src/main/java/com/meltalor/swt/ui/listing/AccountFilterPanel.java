/*
 * Extends the date-range panel with an account selector placed above the date fields. The
 * constructor adds a label and combo to the inherited container. It then re-anchors the start date
 * field under the combo, and the other date widgets follow because the parent constructor attached
 * them to that field. Fonts and tab order are set only after all widgets exist, and the
 * constructor ends by copying the model into the controls.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ComboOptions;
import com.meltalor.ui.transactions.ReportModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class AccountFilterPanel extends DateRangePanel {
  private AccountCombo accountField;

  public AccountFilterPanel(Composite parent, ReportModel model) {
    super(parent, model);

    Label accountLabel = new Label(container, SWT.LEFT);
    accountLabel.setText("Account:");
    // The combo is bound to the model's column definition at index 0.
    accountField = new AccountCombo(container, model.getColumnDefinition(0), new ComboOptions());

    FormData accountLabelFormData = new FormData();
    accountLabelFormData.left = new FormAttachment(0, 5);
    // The label is centred vertically on the combo, not on the container top, so the two line up
    // whatever the combo's native height.
    accountLabelFormData.top = new FormAttachment(accountField.getControl(), 0, SWT.CENTER);
    accountLabel.setLayoutData(accountLabelFormData);

    FormData accountFormData = new FormData();
    accountFormData.left = new FormAttachment(accountLabel, 5);
    accountFormData.top = new FormAttachment(0, 5);
    // The right edge is measured from the label's right side, so the combo's width is the
    // DPI-scaled 235 units minus the 5-pixel gap on its left.
    accountFormData.right = new FormAttachment(accountLabel, SwtUiUtils.scaleX(dpi, 235), SWT.RIGHT);
    accountField.getControl().setLayoutData(accountFormData);

    FormData dateFormData = new FormData();
    dateFormData.left = new FormAttachment(accountField.getControl(), 0, SWT.LEFT);
    dateFormData.top = new FormAttachment(accountField.getControl(), 5);
    // The start field gets its layout data here: 5 pixels below the combo, left-aligned with it
    // and 100 scaled units wide.
    dateFormData.right = new FormAttachment(accountField.getControl(), SwtUiUtils.scaleX(dpi, 100), SWT.LEFT);
    startDateField.getControl().setLayoutData(dateFormData);

    SwtUiUtils.setFontRecursive(container, Fonts.defaultFont());
    periodStatusLabel.setFont(Fonts.statusFont());
    container.setTabList(new Control[] { accountField.getControl(), startDateField.getControl(),
        endDateField.getControl() });

    refreshControls();
  }

  @Override
  public void refreshControls() {
    super.refreshControls();
    // The account combo is refreshed after the inherited date and status controls.
    accountField.refresh();
  }

}
