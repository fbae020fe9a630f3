/*
 * Dialog for choosing a bank name and an account name for a BankSelection, then validating and
 * saving it. The constructor calls create(), whose override builds the widgets through the JFace
 * dialog flow. It then sets the shell's images and title, relabels the OK button and lays out the
 * content area again. Pressing OK shows the selection's validation error, if any, and keeps the
 * dialog open; otherwise the selection is saved and the dialog closes.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.core.model.BankSelection;
import com.meltalor.swt.smartcombo.SmartCombo;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.swt.ui.components.AccountNameCombo;
import com.meltalor.swt.ui.components.AccountNameOptions;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class SelectBankDialog extends Dialog {
  
  /**
   * Selection being edited: the combos are filled from it, and okPressed validates and saves it.
   */
  BankSelection bank;
  
  private Button okButton;
  private Composite contentArea;
  SmartCombo bankNameCombo;
  private Label bankNameLabel;
  private Label accountNameLabel;
  private AccountNameCombo accountNameCombo;
  
  public SelectBankDialog(Shell parent, BankSelection bank) {
    super(parent);
    this.bank = bank;
    create();
  }
  
  @Override
  public void create() {
    // super.create builds the shell, dialog area and button bar, so contentArea and the OK button
    // exist only after this call.
    super.create();

    getShell().setImages(getParentShell().getImages());
    getShell().setText("Select Bank");
    okButton = getButton(Window.OK);
    okButton.setText("Ok");
    
    relayout();
  }
  
  private void relayout() {
    // Recomputes the layout of the content area and every descendant, discarding cached sizes.
    contentArea.layout(true, true);
  }
  
  @Override
  protected Control createDialogArea(Composite parent) {
    contentArea = new Composite(parent, SWT.NONE);

    contentArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL,
        true, true));
    GridLayout layout = new GridLayout(2, false);

    // Mac gets 25-pixel side and top margins, 10 at the bottom and wider column spacing; other
    // platforms use a uniform 15-pixel margin and no extra bottom margin.
    if (SwtHackUtils.isMac) {
      layout.marginWidth = 25;
      layout.marginTop = 25;
      layout.marginHeight = 0;
      layout.marginBottom = 10;
      layout.horizontalSpacing = 15;
      layout.verticalSpacing = 5;
    } else {
      layout.marginHeight = 15;
      layout.marginWidth = 15;
      layout.marginBottom = 0;
      layout.horizontalSpacing = 10;
      layout.verticalSpacing = 5;
    }

    bankNameLabel = new Label(contentArea, SWT.NONE);
    bankNameLabel.setText("Bank Name:");
    
    bankNameCombo = new SmartCombo(contentArea, SWT.NONE);
    bankNameCombo.setItems("", bank.getBankNames(), 0);
    bankNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER,
        true, false));
    bankNameCombo.addSelectionListener(new BankNameSelectionListener(this));
    
    accountNameLabel = new Label(contentArea, SWT.NONE);
    accountNameLabel.setText("Account Name:");
    GridData gridData1 = new GridData();
    // The same 10-pixel indent on the label and the account combo adds space above the second row
    // beyond the 5-pixel vertical spacing.
    gridData1.verticalIndent = 10;
    accountNameLabel.setLayoutData(gridData1);
    AccountNameOptions options = new AccountNameOptions();
    options.allowCreate = true;
    accountNameCombo = new AccountNameCombo(contentArea,
        bank.getAccountNames(), options);
    
    GridData gridData2 = new GridData(SWT.FILL, SWT.CENTER, true, false);
    gridData2.widthHint = 200;
    gridData2.verticalIndent = 10;
    accountNameCombo.setLayoutData(gridData2);
    
    // Setting the layout after the children exist works because GridLayout reads their layout data
    // only when layout runs.
    contentArea.setLayout(layout);
    
    return contentArea;
  }
  
  @Override
  public void okPressed() {
    if (bank.validationError() != null) {
      MessageDialogs.showError(getShell(), "Error", bank.validationError());
    } else {
      bank.save();
      close();
    }
  }
  
}
