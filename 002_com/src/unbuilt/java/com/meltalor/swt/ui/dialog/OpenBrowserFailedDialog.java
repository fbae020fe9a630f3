/*
 * Dialog shown when the web browser could not be opened: it shows the address in a read-only field
 * with a Copy button, plus a single OK button. The constructor calls create() itself, then packs
 * the shell. Only after packing does it fill and select the address, so the address length does
 * not affect the packed size. That packed size becomes the minimum, so the resizable window can
 * grow but not shrink below it.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.swt.ui.MessageDialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class OpenBrowserFailedDialog extends Dialog {
  
  /**
   * Address shown in the field; CopyUrlSelectionListener reads it directly.
   */
  final String url;
  
  private Text urlText;
  
  public OpenBrowserFailedDialog(Shell parent, String url) {
    super(parent);
    this.url = url;
    setShellStyle(getShellStyle() | SWT.RESIZE);
    
    create();

    getShell().setImages(parent.getImages());
    getShell().setText("Failed To Open Browser");

    getShell().pack();
    urlText.setText(url);
    urlText.selectAll();

    getShell().setMinimumSize(getShell().getSize());
  }
  
  @Override
  protected Control createDialogArea(Composite parent) {
    // Spacing and the label's width hint are scaled by screen DPI through MessageDialogs.scale,
    // while the outer margins stay fixed pixel values.
    Point dpi = getShell().getDisplay().getDPI();
    
    Composite area = new Composite(parent, SWT.NONE);
    area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    GridLayout layout = new GridLayout(2, false);
    layout.marginTop = 15;
    layout.marginBottom = 0;
    layout.marginLeft = 20;
    layout.marginRight = 20;
    layout.marginWidth = 0;
    layout.verticalSpacing = MessageDialogs.scale(dpi, 10);
    layout.horizontalSpacing = MessageDialogs.scale(dpi, 10);
    area.setLayout(layout);
    
    String message = AppConstants.APP_NAME
        + " was unable to automatically open your web browser."
        + "  Instead, copy this web address and paste it into your browser:";
    Label messageLabel = new Label(area, SWT.WRAP);
    messageLabel.setText(message);
    // The message spans both grid columns and wraps at the scaled width hint, leaving the address
    // field and Copy button to share the row below.
    GridData gridData3 = new GridData();
    gridData3.widthHint = MessageDialogs.scale(dpi, 400);
    gridData3.horizontalSpan = 2;
    messageLabel.setLayoutData(gridData3);
    
    urlText = new Text(area, SWT.BORDER);
    // Matching the area's background makes the non-editable field look like a label while its text
    // can still be selected.
    urlText.setBackground(area.getBackground());
    urlText.setEditable(false);
    urlText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    
    Button copyButton = new Button(area, SWT.PUSH);
    copyButton.setText("Copy");
    copyButton.addSelectionListener(new CopyUrlSelectionListener(this));
    
    return area;
  }
  
  @Override
  protected void createButtonsForButtonBar(Composite parent) {
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
        true);
  }
  
}
