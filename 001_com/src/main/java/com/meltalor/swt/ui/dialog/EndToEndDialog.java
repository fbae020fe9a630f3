/*
 * Shows a modal explanation of End-to-End Encryption for one User and enables it once the user
 * confirms their credentials. The constructor's create() call builds the whole dialog area.
 * Ticking the acknowledgement checkbox swaps a stacked panel from the written-down instructions to
 * User ID and password fields. If the user already has companies, the box is unticked instead and
 * the setup-only error is shown. OK checks the checkbox and both fields, then runLogin hands
 * NetClient.enableEndToEnd to a WaitDialog. Its success callback closes the dialog and its error
 * handler turns failures into messages.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.AppConstants;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.WaitDialog;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ResultHandler;
import com.meltalor.network.auth.AuthException;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.util.io.HttpStatusException;
import com.meltalor.util.io.LineBreakConstants;

public class EndToEndDialog extends Dialog
{
  /** Checkbox that user must select to proceed */
  Button acknowledgeCheckbox;
  /**
   * Password typed to confirm the login; created in createDialogArea with SWT.PASSWORD, so the
   * characters are masked.
   */
  private Text passwordText;
  /** User ID text field */
  private Text userIdText;
  /** User login details */
  User loginDetails;

  /**
   * loginDetails must be assigned before create(), because create() builds the dialog area and the
   * instructions text reads loginDetails.displayUserName. A null value fails in Validate before
   * any widgets are built.
   */
  public EndToEndDialog(Shell shell, User loginDetails)
  {
    super(shell);
    this.loginDetails = loginDetails;
    Validate.notNull(loginDetails);

    create();
    // The shell exists only after create(), so its title, icons and size are set afterwards. The
    // parent shell's images are reused as the window icons.
    getShell().setText("End-to-End Encryption");
    getShell().setImages(shell.getImages());
    getShell().pack();
  }

  /**
   * The checks run in order and each failure shows one message and returns, leaving the dialog
   * open. The dialog is not closed here; closing happens only in runLogin's success callback.
   */
  @Override
  protected void okPressed()
  {
    if (!acknowledgeCheckbox.getSelection())
    {
      SwtUiUtils.showErrorMessage(getShell(), "Error",
        "Please indicate that you have written down your login information");
      return;
    }
    String userIdConfirmation = userIdText.getText();
    if (userIdConfirmation.isEmpty())
    {
      SwtUiUtils.showErrorMessage(getShell(), "Error", "Please enter the User ID you wrote down");
      return;
    }
    String password = passwordText.getText();
    if (password.isEmpty())
    {
      SwtUiUtils.showErrorMessage(getShell(), "Error", "Please enter your password");
      return;
    }

    runLogin(userIdConfirmation, password);
  }

  /**
   * The parameters are final because the anonymous task below captures them. The dialog stays open
   * while the WaitDialog runs the network call.
   */
  private void runLogin(final String userId, final String password)
  {
    WaitDialog waitDialog = new WaitDialog(getShell());
    waitDialog.setMessage("Loading");
    waitDialog.addSuccessCallback(new Runnable()
    {
      @Override
      public void run()
      {
        // Close dialog
        EndToEndDialog.super.okPressed();
      }
    });

    waitDialog.setErrorHandler(new ResultHandler()
    {
      // An HttpStatusException with status 481 shows the setup-only message. A RuntimeException
      // whose cause is an AuthException comes from the task's wrapping and means the credentials
      // were rejected. Anything else is rethrown to the caller of the handler.
      public void handleLoginError(RuntimeException re)
      {
        if (re instanceof HttpStatusException && ((HttpStatusException)re).hasStatus(481))
          showSetupOnlyError();
        else if (re.getCause() instanceof AuthException)
          SwtUiUtils.showErrorMessage(getShell(), "Invalid Login Details",
            "Invalid User ID or password - please try again.");
        else
          throw re;
      }

      @Override
      public void handleResult(Object result)
      {
        // The handler receives the failure as a plain Object, so it is cast back to the
        // RuntimeException the task threw.
        handleLoginError((RuntimeException)result);
      }
    });
    waitDialog.startTask(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          NetClient.enableEndToEnd(loginDetails, userId, password);
        }
        catch (AuthException e)
        {
          // The checked AuthException cannot leave Runnable.run, so it is wrapped. This is why
          // handleLoginError checks getCause() rather than the exception itself.
          throw new RuntimeException(e);
        }
      }
    });
  }

  @Override
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = new Composite(parent, SWT.NONE);
    Point dpi = composite.getDisplay().getDPI();

    // Two columns: the icon in the first, and every text row plus the checkbox in the second. The
    // Mac branch only uses wider margins; the spacing is the same on both platforms.
    GridLayout layout = new GridLayout(2, false);
    if (SwtHackUtils.isMac)
    {
      layout.marginWidth = 35;
      layout.marginHeight = 20;

      layout.verticalSpacing = 15;
      layout.horizontalSpacing = 15;
    }
    else
    {
      layout.marginHeight = 15;
      layout.marginWidth = 15;

      layout.verticalSpacing = 15;
      layout.horizontalSpacing = 15;
    }



    composite.setLayout(layout);
    composite.setLayoutData(new GridData(GridData.FILL_BOTH));

    // Icon
    Label icon = new Label(composite, SWT.NONE);
    ImageDescriptor imgDesc = SwtUiUtils.iconDescriptor(IconFile.KEY_64);
    // createImageWithDefault falls back to JFace's default image if the icon descriptor cannot be
    // loaded, so the label always gets an image.
    Image image = JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(imgDesc);
    icon.setImage(image);
    GridData iconGD = new GridData();
    iconGD.verticalAlignment = SWT.TOP;
    // Spans six rows so the icon stays at the top left beside the whole text column.
    iconGD.verticalSpan = 6;
    icon.setLayoutData(iconGD);

    // "About End-to-End Encryption"
    Label headingLabel = new Label(composite, SWT.WRAP);
    headingLabel.setFont(Fonts.headingFont());
    headingLabel.setText("About End-to-End Encryption");
    // All wrapping labels share this width, 350 units scaled by the display DPI, so they wrap to
    // the same edge.
    int textWidth = SwtUiUtils.scaleX(dpi, 350);
    GridData headingGridData = new GridData();
    headingGridData.widthHint = textWidth;
    headingLabel.setLayoutData(headingGridData);

    // Explanation
    Label explanationLabel = new Label(composite, SWT.WRAP);
    explanationLabel.setFont(Fonts.bodyFont());
    explanationLabel.setText("End-to-End Encryption provides extra security by encrypting " +
      "your data in such a way that even the " + AppConstants.APP_NAME + " team cannot " +
      "access it.  However, it also means that customer support staff cannot reset your " +
      "account if your forget your login credentials.");
    GridData expGridData = new GridData();
    expGridData.widthHint = textWidth;
    explanationLabel.setLayoutData(expGridData);

    // Warning
    Label warningLabel = new Label(composite, SWT.WRAP);
    warningLabel.setFont(Fonts.headingFont());
    warningLabel.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_BLUE));
    warningLabel.setText("If you forget your User ID or password you will lose all your data.");
    GridData warningGD = new GridData();
    warningGD.widthHint = textWidth;
    warningLabel.setLayoutData(warningGD);

    // Instructions (begins by requesting login details, and updates to request
    // confirmation after that)
    final Composite stepsComposite = new Composite(composite, SWT.NONE);
    final StackLayout stackLayout = new StackLayout();
    // A StackLayout shows only its topControl. Both children below are created up front, and the
    // checkbox listener switches between them.
    stepsComposite.setLayout(stackLayout);

    final Label instructionsLabel = new Label(stepsComposite, SWT.WRAP);
    instructionsLabel.setFont(Fonts.instructionFont());
    instructionsLabel.setText("To continue, write down the following information:" +
      LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK +
      "1. Your User ID: " + loginDetails.displayUserName + LineBreakConstants.SYSTEM_LINE_BREAK +
      "2. A password hint");
    GridData instructionsGD = new GridData();
    instructionsGD.widthHint = textWidth;
    instructionsLabel.setLayoutData(instructionsGD);

    final Composite credentialsComposite = new Composite(stepsComposite, SWT.NONE);
    GridLayout cclayout = new GridLayout(2, false);
    cclayout.marginWidth = 0;
    cclayout.marginHeight = 0;
    cclayout.horizontalSpacing = 5;
    cclayout.verticalSpacing = 8;
    credentialsComposite.setLayout(cclayout);
    Label confirmLabel = new Label(credentialsComposite, SWT.LEFT);
    confirmLabel.setText("Confirm your login credentials:");
    GridData colonGD = new GridData();
    colonGD.horizontalSpan = 2;
    confirmLabel.setLayoutData(colonGD);

    new Label(credentialsComposite, SWT.LEFT).setText("User ID:");
    userIdText = new Text(credentialsComposite, SWT.BORDER);
    GridData userIdGridData = new GridData();
    userIdGridData.widthHint = SwtUiUtils.scaleX(dpi, 200);
    userIdText.setLayoutData(userIdGridData);

    new Label(credentialsComposite, SWT.LEFT).setText("Password:");
    passwordText = new Text(credentialsComposite, SWT.PASSWORD | SWT.BORDER);
    GridData passwordGridData = new GridData();
    // Reuses the User ID field's scaled width so both inputs line up.
    passwordGridData.widthHint = userIdGridData.widthHint;
    passwordText.setLayoutData(passwordGridData);

    // The panel starts on the instructions; the credential fields are hidden until the box is
    // ticked.
    stackLayout.topControl = instructionsLabel;

    acknowledgeCheckbox = new Button(composite, SWT.CHECK);
    acknowledgeCheckbox.setText("I have written down this information");
    acknowledgeCheckbox.addSelectionListener(new SelectionAdapter()
    {
      @Override
      public void widgetSelected(SelectionEvent e)
      {
        // Users that already have companies are refused here, so the credential fields are never
        // shown to them. The box is reset, so okPressed would then fail its first check.
        if (!loginDetails.getCompanies().isEmpty())
        {
          acknowledgeCheckbox.setSelection(false);
          showSetupOnlyError();
          return;
        }

        // Unticking switches back to the instructions. layout() must run after topControl changes,
        // or the panel keeps showing the old child.
        stackLayout.topControl = acknowledgeCheckbox.getSelection() ? credentialsComposite :
          instructionsLabel;
        stepsComposite.layout();
      }
    });

    return composite;
  }

  /**
   * Shared by the checkbox listener and the login error handler, so both cases show the same
   * message.
   */
  final void showSetupOnlyError()
  {
    SwtUiUtils.showErrorMessage(getShell(), "Error", "End-to-End Encrption can only be enabled " +
      "during initial user setup (before entering business data).");
  }
}
