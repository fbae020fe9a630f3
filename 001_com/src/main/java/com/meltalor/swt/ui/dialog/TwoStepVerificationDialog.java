/*
 * Walks the user through pairing Google Authenticator by showing a QR code decoded from the given
 * bytes and reading back the 6-digit verification code. The constructor calls create() first, so
 * createDialogArea has already set dpi and qrCodeLabel before the image is decoded, scaled and
 * placed in the label. OK strips spaces from the typed code, parses it and passes it to a
 * WaitDialog task. Pressing OK closes the dialog only through that task's success callback; errors
 * go to InvalidCodeHandler.
 */
package com.meltalor.swt.ui.dialog;

import java.io.ByteArrayInputStream;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.WaitDialog;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;

public class TwoStepVerificationDialog extends Dialog
{
  private Label qrCodeLabel;
  private Text verificationCodeText;
  private Point dpi;

  public TwoStepVerificationDialog(Shell shell, byte[] qrCodeBytes)
  {
    super(shell);

    create();
    getShell().setText("Two-Step Verification");
    getShell().setImages(shell.getImages());

    // The decoded image is owned by this dialog and is disposed by the shell's dispose listener,
    // so it lives exactly as long as the dialog window.
    final Image qrImage = new Image(shell.getDisplay(), new ByteArrayInputStream(qrCodeBytes));
    getShell().addDisposeListener(new DisposeListener()
    {
      @Override
      public void widgetDisposed(DisposeEvent e)
      {
        qrImage.dispose();
      }
    });

    // dpi was set by createDialogArea during create(), so the 180 by 180 target is scaled for this
    // display.
    int width = SwtUiUtils.scaleX(dpi, 180);
    int height = SwtUiUtils.scaleY(dpi, 180);
    Image resizedImg = SwtUiUtils.resizeImage(getShell(), qrImage, width, height);
    qrCodeLabel.setImage(resizedImg);

    // Packed after the image is set, so the computed size includes the scaled QR code.
    getShell().pack();
  }

  @Override
  protected void okPressed()
  {
    try
    {
      // Spaces are removed first, so "123 456" parses as 123456. Empty or non-numeric input throws
      // NumberFormatException and keeps the dialog open with an error.
      saveVerificationCode(Integer.parseInt(verificationCodeText.getText().replaceAll(" ", "")));
    }
    catch (NumberFormatException e)
    {
      SwtUiUtils.showErrorMessage(getShell(), "Error", "Invalid code - please try again");
    }
  }

  private void saveVerificationCode(final int verificationCode)
  {
    WaitDialog waitDialog = new WaitDialog(getShell());
    waitDialog.setMessage("Saving");
    waitDialog.addSuccessCallback(new Runnable()
    {
      @Override
      public void run()
      {
        // Close dialog
        TwoStepVerificationDialog.super.okPressed();
      }
    });

    waitDialog.setErrorHandler(new InvalidCodeHandler(this));
    // The task and the error handler both receive this dialog; the task also gets the parsed code.
    waitDialog.startTask(new ValidationRunnable(this, verificationCode));
  }

  @Override
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    dpi = composite.getDisplay().getDPI();

    // Three columns: the icon in the first, and the text rows spanning the other two through
    // createSpanningGridData. The label and field of the code row take one column each.
    GridLayout layout = new GridLayout(3, false);
    if (SwtHackUtils.isMac)
    {
      layout.marginWidth = 35;
      layout.marginHeight = 20;

      layout.verticalSpacing = 15;
      layout.horizontalSpacing = 25;
    }
    else
    {
      // Off Mac, margins and spacing are DPI-scaled; the Mac branch uses fixed pixel values.
      layout.marginHeight = SwtUiUtils.scaleX(dpi, 20);
      layout.marginWidth = SwtUiUtils.scaleX(dpi, 20);

      layout.verticalSpacing = SwtUiUtils.scaleX(dpi, 15);
      layout.horizontalSpacing = SwtUiUtils.scaleX(dpi, 15);
    }
    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // Icon
    Label icon = new Label(composite, SWT.NONE);
    ImageDescriptor imgDesc = SwtUiUtils.iconDescriptor(IconFile.GOOGLE_AUTHENTICATOR);
    Image image = JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(imgDesc);
    icon.setImage(image);
    GridData iconGD = new GridData();
    iconGD.verticalAlignment = SWT.TOP;
    iconGD.verticalSpan = 6;
    icon.setLayoutData(iconGD);

    // Heading
    Label headingLabel = new Label(composite, SWT.NONE);
    headingLabel.setFont(Fonts.headingFont());
    headingLabel.setText("How To Set Up Two-Factor Verification");
    headingLabel.setLayoutData(createSpanningGridData());
    // The wrapping steps are limited to the heading's natural width. Off Mac, 100 scaled units are
    // added to that width.
    int textWidth = headingLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x +
      (SwtHackUtils.isMac ? 0 : SwtUiUtils.scaleX(dpi, 100));

    Label instructionsLabel1 = new Label(composite, SWT.WRAP);
    instructionsLabel1.setFont(Fonts.bodyFont());
    instructionsLabel1.setText("Step 1: Use the app store on your smartphone to search for " +
      "'Google Authenticator' and install it.");
    GridData instructionsGD1 = createSpanningGridData();
    instructionsGD1.widthHint = textWidth;
    instructionsLabel1.setLayoutData(instructionsGD1);

    Label instructionsLabel2 = new Label(composite, SWT.WRAP);
    instructionsLabel2.setFont(Fonts.bodyFont());
    instructionsLabel2.setText("Step 2: Run the app and add a new account by scanning this " +
      "QR code:");
    GridData instructionsGD2 = createSpanningGridData();
    instructionsGD2.widthHint = textWidth;
    instructionsLabel2.setLayoutData(instructionsGD2);

    // QR code image goes in this label (set in the constructor)
    qrCodeLabel = new Label(composite, SWT.NONE);
    qrCodeLabel.setLayoutData(createSpanningGridData());

    Label instructionsLabel3 = new Label(composite, SWT.WRAP);
    instructionsLabel3.setFont(Fonts.bodyFont());
    instructionsLabel3.setText("Step 3: Note the 6-digit code for the account on your phone " +
      "and enter it here:");
    GridData instructionsGD3 = createSpanningGridData();
    instructionsGD3.widthHint = textWidth;
    instructionsLabel3.setLayoutData(instructionsGD3);

    new Label(composite, SWT.LEFT).setText("Verification Code:");
    verificationCodeText = new Text(composite, SWT.BORDER);
    GridData verGD = new GridData();
    // The negative indent, scaled by DPI, pulls the field 5 units left, toward its label.
    verGD.horizontalIndent = SwtUiUtils.scaleX(dpi, -5);
    verGD.widthHint = SwtUiUtils.scaleX(dpi, 120);
    verificationCodeText.setLayoutData(verGD);

    return composite;
  }

  /**
   * Left-aligned cell spanning the two columns after the icon, grabbing any spare horizontal
   * space.
   */
  private GridData createSpanningGridData()
  {
    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = SWT.LEFT;
    gridData.horizontalSpan = 2;
    return gridData;
  }
}
