/*
 * Drives the startup shell: a header image above stackPanel, whose StackLayout shows one page at a
 * time (login, signup, two-step code, password reset, security options, payment, billing, business
 * list, time machine, GDPR, update). Most pages are built once by a build method and cached in a
 * field, a few are rebuilt on each visit, and showPanel brings the chosen one to the top. Network
 * work runs through ProgressLoader or WaitDialog objects, which are given helper objects holding
 * this window; those call back into the package-private methods and the aliases near the end.
 * State shared between pages includes session, the saved user id list and the flags that steer
 * navigateAfterLogin. createContents, reached through create() in the constructor, must run first,
 * because it sets dpi, stackPanel and the colours that every builder and scale helper uses.
 */
package com.meltalor.swt.ui;

import MRC114_259399.RegData;

import app.date.DateFormatter;
import app.date.SimpleDate;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.NetClientMain;
import com.meltalor.UrlConstants;
import com.meltalor.business.Transaction;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Location;
import com.meltalor.business.TradeType;
import com.meltalor.business.Direction;
import com.meltalor.business.VatHandling;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.documents.Side;
import com.meltalor.business.serialization.StringListSerializer;
import com.meltalor.business.history.Workspace;
import com.meltalor.http.RequestFactory;
import com.meltalor.network.ChangeEvent;
import com.meltalor.network.UpdateChecker;
import com.meltalor.network.auth.AuthException;
import com.meltalor.network.auth.CompanyAccess;
import com.meltalor.network.auth.CompanyFormatter;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.LoginResult;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.network.billing.AmountDueDetails;
import com.meltalor.network.billing.PaymentRecord;
import com.meltalor.network.recovery.RecoveryResult;
import com.meltalor.network.recovery.UserRecoveryService;
import com.meltalor.offline.CompanyFile;
import com.meltalor.platform.Platform;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.PushButtonCanvas;
import com.meltalor.swt.SpinnerCanvas;
import com.meltalor.swt.WaitDialog;
import com.meltalor.swt.smartcombo.CountryCode;
import com.meltalor.swt.smartcombo.SmartCombo;
import com.meltalor.swt.smartcombo.SmartComboItems;
import com.meltalor.swt.ui.table.DateField;
import com.meltalor.swt.ui.dialog.NewBusinessFileDialog;
import com.meltalor.swt.ui.dialog.EndToEndDialog;
import com.meltalor.swt.ui.dialog.GdprCompactionDialog;
import com.meltalor.ui.AmountFormat;
import com.meltalor.ui.Operation;
import com.meltalor.ui.ErrorHandler;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.PersistentDateField;
import com.meltalor.util.Clock;
import com.meltalor.util.CsvUtil;
import com.meltalor.util.StateListener;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The startup window: login, account setup, billing and business selection.
 */
public class WelcomeWindow extends Window {

   /**
    * getPricingUrl appends the discount percent straight onto this base with no separator.
    */
   private static final String discountUrl =
      AppConstants.HTDOCS_URL + "discount";
   static final String touchBaseUrl =
      UrlConstants.getNetclientServerUrl() + "touchBase";

   /**
    * Guarantees a non-null list, so later casts to List and Collection and the isEmpty checks
    * cannot meet null. Field initialisers run before the constructor body, so hasSavedUsers sees
    * this value.
    */
   private PersistentDateField loadSavedUserIds () {
      // The list of saved login names is kept under the key "DISPLAY_USER_IDS" and converted by
      // StringListSerializer. populateUserIds, rememberUserId and forgetUserId all read it and
      // write it back through this one field.
      PersistentDateField field =
         new PersistentDateField ("DISPLAY_USER_IDS",
                                  new StringListSerializer());
      if (field.getValue() == null) {
         field.setValue (Collections.<String>emptyList());
      }
      return field;
   }

   PersistentDateField savedUserIds = loadSavedUserIds();

   private SimpleDateFormat timestampFormat =
      new SimpleDateFormat ("dd MMM yy hh:MM:ss");

   /**
    * awaitingMarketing and useLastSession steer navigateAfterLogin. A false useLastSession leads
    * to the privacy panel, and a true awaitingMarketing leads to the contact-consent page. In the
    * login flow, applyMarketing clears awaitingMarketing.
    */
   boolean awaitingMarketing;
   /**
    * Starts true, so the privacy panel is skipped unless something sets this to false before
    * navigateAfterLogin runs.
    */
   boolean useLastSession = true;
   boolean cloudSetup;
   boolean expiryBlank;

   private Composite privacyPanel;

   boolean reauthRequired;
   /**
    * Parent of every page panel. It is created in createContents, so createPanel and
    * buildLoadingPanel cannot be called before create() has run.
    */
   private Composite stackPanel;
   Composite createAccountPanel;
   /**
    * Set in createContents. panelBackground is used for every panel, label and link, and
    * accentColor for styled buttons and the loading spinner.
    */
   private Color panelBackground;
   private Color accentColor;
   /**
    * The default background of every button made by createStyledButton. styleButton replaces it
    * with accentColor on primary buttons.
    */
   Color buttonBackground;
   Composite welcomePanel;
   Composite userIdPanel;
   Composite businessSetupPanel;
   private Composite loadingPanel;
   Composite loginPanel;
   private Composite verificationPanel;
   private Composite trialPanel;
   private Composite vatNoticePanel;
   private Composite storageChoicePanel;
   Composite sharedAccessPanel;
   private Composite resetPasswordPanel;
   private Composite changePasswordPanel;
   private Composite passwordResetDonePanel;
   private Composite paymentPanel;
   /**
    * Set by showSignupForm to the panel that opened the signup form, either welcomePanel or
    * loginPanel.
    */
   Composite returnPage;
   Composite openBusinessPanel;
   private Composite timeMachinePanel;
   private Composite gdprPanel;
   private Composite billingPanel;
   /**
    * Set by showSetupPanel each time the business-setup page is shown. The setup page's Back
    * listener receives the window, and this field records where to go back to.
    */
   Composite backPanel;
   Composite updatePanel;
   private ProgressBar updateProgress;
   private SpinnerCanvas loadingSpinner;
   private Composite spinnerPanel;
   private Composite errorPanel;
   private Label welcomeErrorTitle;
   private Label welcomeErrorMessage;
   /**
    * Holds only the retry action from the most recent showErrorWithRetry call. An earlier error's
    * action is overwritten.
    */
   Runnable pendingAction;
   /**
    * Copied from the trialEnd argument of showTrialExpiry so the Got It listener can tell which
    * case it is dismissing.
    */
   boolean trialExpiredFlag;
   /**
    * The logged-in user. It is null before login, and it is set back to null by shutDown and by
    * the password-reset Done button when singleFactor is false. Many methods read it without a
    * check, so they must only be reached while a login is active.
    */
   User session = null;

   RecoveryResult recoveryState;
   Text existingPasswordField;
   Text newPasswordField;
   Text confirmNewPasswordField;
   private Text resetCodeField;
   private Label trialMessageLabel;
   private Link trialPricingLink;

   /**
    * Captured at the start of createContents. scaleX and scaleY pass it to MessageDialogs, so no
    * layout value can be scaled before that point.
    */
   private Point dpi;

   private Combo businessCombo;
   DateField snapshotDateField;
   Text snapshotTimeField;
   private PushButtonCanvas gdprDeleteButton;
   private PushButtonCanvas gdprDownloadButton;

   static final RequestFactory logger = Platform.requestFactory;
   /**
    * Locale.ENGLISH fixes month names and AM/PM regardless of the default locale. SimpleDateFormat
    * keeps state, so this shared instance must only be used from one thread at a time.
    */
   static final SimpleDateFormat longDateFormat =
      new SimpleDateFormat("dd MMM yyyy 'at' h:mm:ss a", Locale.ENGLISH);
   /**
    * Created by buildPaymentPanel. showPaymentFailure and submitPayment read them, so the panel
    * must exist first.
    */
   private Text cardNumberField;
   private Combo expiryMonthCombo;
   private Combo expiryYearCombo;
   private Text cvcField;
   Label amountDueLabel;
   Text verificationCodeField;
   Composite securityPanel;
   private Button twoStepLoginButton;
   private Button endToEndButton;
   Button defaultSecurityButton;
   private Button advancedSecurityButton;
   /**
    * Set by showSecurityOptions. When true, the security buttons read Back and Next; when false,
    * they read Change Password and Done.
    */
   boolean passwordChangeMode;
   private Composite securityButtonsPanel;
   private Composite encryptionPanel;
   /**
    * Set by onItemRetrieved. Once true, close() no longer calls shutDown, so a close request
    * cannot tear the window down while the business window is opening.
    */
   boolean mainWindowOpening = false;
   private Label timeZoneLabel;
   /**
    * Makes restartApp act only once, however many status callbacks arrive.
    */
   private boolean restartPending = false;
   private TableViewer paymentHistoryViewer;
   private Label nextPaymentLabel;
   /**
    * chooseStorageAndSave stashes the new business file and its cloud flag here, so the
    * storage-choice buttons can save them once the user picks a location.
    */
   BusinessFile pendingBusinessFile;
   boolean pendingCreateFlag = false;
   /**
    * When true, the next chooseStorageAndSave saves at once without the storage panel.
    * saveBusiness clears it again.
    */
   boolean skipStorageChoice;
   private Label paymentStatusLabel;
   private Text firstNameField;
   private Text lastNameField;
   private Text emailField;
   private Text passwordField;
   Text confirmPasswordField;
   private SmartCombo phoneCombo;
   private Text mobilePhoneField;
   Text userIdField;

   /**
    * Lists the saved ids in sorted order followed by "[Clear List]". The edit field starts with
    * the most recent id.
    */
   Combo userIdCombo;
   Text loginPasswordField;

   Text sharingCodeField;
   /**
    * Computed once in the constructor. It decides whether showInitialPage opens the login page or
    * the welcome page, and whether the login page's left button reads Cancel or Back.
    */
   boolean hasSavedUsers;
   private Label loadingLabel;
   /**
    * Each row's item data is a CompanySummary set by refreshBusinessTable. Open and Remove read
    * the company back from the selected row.
    */
   Table businessTable;
   /**
    * The banner image scaled by its own bounds for the current DPI, so it keeps its proportions.
    */
   Image listIcon;

   /**
    * A parentless shell. With blocking enabled, open() returns only after the shell is disposed.
    */
   public WelcomeWindow() {
      super((Shell) null);
      // With CLOSE and TITLE but no RESIZE, MIN or MAX, the shell is fixed-size and shows only a
      // close box.
      setShellStyle(SWT.CLOSE | SWT.TITLE);
      setBlockOnOpen(true);
      // Safe from null because loadSavedUserIds replaces null with an empty list.
      hasSavedUsers = !((List) savedUserIds.getValue()).isEmpty();
      // create() calls createContents, which assigns dpi. The DPI and screen size can only be
      // passed on after this, and so can anything that calls scaleX or scaleY.
      create();

      // Passes on the DPI captured in createContents and the bounds of the whole display, so this
      // must stay after create().
      com.meltalor.network.NetClient.setDpi(dpi.x, dpi.y);
      Rectangle screenSize = getShell().getDisplay().getBounds();
      com.meltalor.network.NetClient.setScreenSize(screenSize.width, screenSize.height);

      MessageDialogs.setWindowIcons(getShell());
      // Registers for SWT.Close on the Display rather than on the shell, so an application-wide
      // quit request also reaches this window.
      addDisplayListener();

      // Packs the shell to its preferred size, which comes from the header's 400 by 137 hints and
      // the stack's 380-unit height hint.
      getShell().pack();
      SwtHackUtils.preventFullscreen(getShell());

      // The handler is set statically on Window, so it covers every JFace window in the process,
      // not just this one.
      Window.setExceptionHandler(new TimerExceptionHandler(this, new ErrorHandler(new SwtMessageDisplay(this))));

      SwtHackUtils.hookMacApplicationMenu(getShell().getDisplay(),
         createMacPreferencesAction(), createMacAboutAction());

      // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
      // Either branch ends in runStartupTasks, since the warning's OK button calls it.
      if (Boolean.getBoolean("alpha.startup.warning"))
         showAlphaWarning();
      else
         runStartupTasks();
   }

   /**
    * The listener is given this window so the close request can be routed back to it.
    */
   private void addDisplayListener () {
      getShell().getDisplay().addListener(SWT.Close, new CloseOnDeactivateListener(this));
   }

   private Action createMacAboutAction() {
      return new PreferencesAction(this, "");
   }

   private Action createMacPreferencesAction() {
      return new ShowDialogAction(this, "");
   }

   /**
    * Uses the generic one-button page. Its OK listener calls runStartupTasks, so startup continues
    * only after the warning is dismissed.
    */
   private void showAlphaWarning() {
      showLoginScreenData("This Is An Alpha Build",
         "This version of " + AppConstants.APP_NAME
            + " is for alpha testing only.  Data you enter may be deleted or made public at any time."
            + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK
            + "DO NOT ENTER ANY REAL DATA",
         event -> runStartupTasks());
   }

   /**
    * Builds a new panel on every call. The listener fires when OK is pressed.
    */
   final void showLoginScreenData(String heading, String text, StateListener listener) {
      // A side margin of 30 is a little narrower than the 40 used by most pages. Since a fresh
      // panel is created on every call, each call adds another child to stackPanel.
      Composite panel = createPanel(30);
      addBannerLabel(panel, heading, 40, SWT.CENTER);
      addBodyLabel(panel, text, 10);

      Composite buttonPanel = createInnerPanel(panel);
      PushButtonCanvas okButton = createButton(buttonPanel, "OK");
      okButton.setHorizontalPadding(scaleX(60));
      okButton.getTracker().addListener(listener);
      // Passing the panel as the receiver binds a traverse listener on the panel to this OK
      // button.
      styleButton(okButton, panel);

      showPanel(panel);
   }

   /**
    * Uses "day" only for exactly 1, so 0 shows "0 days". trialEnding is kept for the dismiss
    * handler.
    */
   private void showTrialExpiry(int daysRemaining, boolean trialEnd) {
      // Built on the first visit only, so trialMessageLabel and trialPricingLink always exist
      // before the texts below are set.
      buildTrialPanel();
      this.trialExpiredFlag = trialEnd;

      String message =
         "Your " + AppConstants.APP_NAME + " trial period will expire in %d %s.";
      // The count and its noun are filled in separately. For example, 3 gives "will expire in 3
      // days." and 1 gives "will expire in 1 day."
      String formatted = String.format(message, daysRemaining,
         daysRemaining == 1 ? "day" : "days");
      formatted += " You can stop using " + AppConstants.APP_NAME
         + " at any time during your trial and we will not charge your credit card.";
      // The labels wrap, so the panel is laid out again after its texts change. showPanel then
      // lays out the whole stack once more.
      trialMessageLabel.setText(formatted);
      trialPricingLink.setText(getTrialPriceMessage());
      trialPanel.layout();

      showPanel(trialPanel);
   }

   /**
    * Requires a session. The <a> tag marks the link text.
    */
   private String getTrialPriceMessage() {
      // Only the offline-purchase wording mentions session.discountPercent. Both messages carry
      // one link, which is handled by the ShowSharingHelpListener attached in buildTrialPanel.
      if (session.hasPriorOfflinePurchase())
         return "And since you previously purchased the offline version, "
            + "if you subscribe when your trial period ends you will get a "
            + session.discountPercent + "% discount for 12 months.  See <a>this page</a> for details.";
      return "For details about the cost of using " + AppConstants.APP_NAME
         + " after your trial period, please see our <a>pricing page</a>.";
   }

   /**
    * Built once. showTrialExpiry fills the texts on each visit.
    */
   private void buildTrialPanel() {
      // This cache guard is shared by most builders: a non-null field means the widgets already
      // exist and are reused as they are.
      if (trialPanel != null)
         return;

      trialPanel = createPanel(40);
      addBannerLabel(trialPanel, "About Your " + AppConstants.APP_NAME + " Trial", 30, SWT.CENTER);
      trialMessageLabel = addMessageLabel(trialPanel, "", 15, SWT.LEFT);
      trialPricingLink = addMessageLink(trialPanel, "", 10, SWT.LEFT);
      trialPricingLink.addSelectionListener(new ShowSharingHelpListener(this));

      // createButtonPanel's layout data is replaced with a centred, non-grabbing cell, and the
      // scaled 30-unit top indent gives the button its gap.
      Composite buttonPanel = createButtonPanel(trialPanel, 10, 20, true);
      GridData gridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
      gridData.verticalIndent = scaleY(30);
      buttonPanel.setLayoutData(gridData);

      PushButtonCanvas gotIt = createButton(buttonPanel, "Got It");
      gotIt.setHorizontalPadding(scaleX(45));
      gotIt.getTracker().addListener(new TrialExpiredListener(this));
      // Passing null means no panel forwards keys to Got It. It still gets the primary colours.
      styleButton(gotIt, null);
      // Focus is forced only while the panel is being built, so only the first visit puts focus on
      // Got It.
      gotIt.forceFocus();
   }

   /**
    * Uses the registry font "com.meltalor.messagefont" and fills and grabs the row width, so with
    * SWT.WRAP long text wraps at the panel's width. The alignment argument only sets how text sits
    * inside the label.
    */
   private Label addMessageLabel(
      Composite parent, String text, int verticalIndent, int alignment) {
      Label label = createLabel(parent, alignment | SWT.WRAP);
      label.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      label.setText(text);
      GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
      gridData.verticalIndent = scaleY(verticalIndent);
      label.setLayoutData(gridData);
      return label;
   }

   private Label addBodyLabel(Composite parent, String text, int verticalIndent) {
      return addMessageLabel(parent, text, verticalIndent, SWT.CENTER);
   }

   /**
    * Unlike addMessageLabel, the link is centred in its cell and not stretched to fill it. The
    * indent is scaled by scaleY.
    */
   private Link addMessageLink(
      Composite parent, String text, int verticalIndent, int alignment) {
      Link link = createLink(parent, alignment | SWT.WRAP);
      link.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      link.setText(text);
      GridData gridData = new GridData(SWT.CENTER, SWT.CENTER, true, false);
      gridData.verticalIndent = scaleY(verticalIndent);
      link.setLayoutData(gridData);
      return link;
   }

   /**
    * Gives every label the panel background so it blends with the page. It depends on
    * panelBackground having been assigned in createContents.
    */
   private Label createLabel (Composite parent, int style) {
      Label label = new Label(parent, style);
      label.setBackground(panelBackground);
      return label;
   }

   private Link createLink(Composite parent, int style) {
      Link link = new Link(parent, style);
      link.setBackground(panelBackground);
      return link;
   }

   /**
    * The label's own text is always left-aligned. The alignment argument places the label inside
    * its grid cell, so SWT.CENTER centres the whole heading on the page.
    */
   private Label addBannerLabel(
      Composite parent, String text, int verticalIndent, int alignment) {
      Label label = createLabel(parent, SWT.LEFT);
      label.setFont(JFaceResources.getFontRegistry().get(JFaceResources.BANNER_FONT));
      label.setText(text);
      GridData gridData = new GridData(alignment, SWT.CENTER, true, false);
      gridData.verticalIndent = scaleY(verticalIndent);
      label.setLayoutData(gridData);
      return label;
   }

   /**
    * The argument sets the horizontal margin, and the vertical margin is fixed at 30, both scaled.
    * Every panel is a child of stackPanel so StackLayout can bring it to the top.
    */
   private Composite createPanel(int left) {
      return createPanel(left, 30);
   }

   /**
    * Each call adds a new child to stackPanel. The margins are scaled, so 40 and 30 become
    * DPI-dependent pixel counts.
    */
   private Composite createPanel(int horizontalMargin, int verticalMargin) {
      Composite panel = new Composite(stackPanel, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      gridLayout.marginWidth = scaleX(horizontalMargin);
      gridLayout.marginHeight = scaleY(verticalMargin);
      panel.setLayout(gridLayout);
      panel.setBackground(panelBackground);
      return panel;
   }

   /**
    * A new loader is made for every call. ScreenDataHandler is set before the failure handler and
    * LoadTimeMachineDataTask last, and both receive this window.
    */
   final void runStartupTasks () {
      ProgressLoader dialog = new ProgressLoader(this);
      dialog.setTask(new ScreenDataHandler(this));
      dialog.setTitle("Loading");
      dialog.setOnFailure(new LoadErrorHandler(this));
      dialog.setTask(new LoadTimeMachineDataTask(this));
   }

   /**
    * Checks an SHA256withRSA signature over the whole of content, using the X.509-encoded RSA
    * public key bundled beside NetClientMain as "server.publickey". A mismatch raises
    * GeneralSecurityException through rethrow rather than returning false, so callers cannot
    * ignore a failed check.
    */
   final void verifySignature (byte[] content, byte[] signature) throws GeneralSecurityException {
      try {
         InputStream rsaKeyData =
            NetClientMain.class.getResourceAsStream("server.publickey");
         // The whole key resource is read into memory before it is parsed.
         byte[] keySpecData = IOUtils.toByteArray(rsaKeyData);
         // X509EncodedKeySpec expects DER-encoded SubjectPublicKeyInfo bytes. Other data makes
         // generatePublic throw InvalidKeySpecException, which the catch below rethrows unchanged.
         X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keySpecData);
         KeyFactory keyFactory = KeyFactory.getInstance("RSA");
         RSAPublicKey publicKey =
            (RSAPublicKey) keyFactory.generatePublic(keySpec);

         // SHA256withRSA is the standard JCA name for RSA PKCS#1 v1.5 signatures over a SHA-256
         // digest.
         Signature signChecker = Signature.getInstance("SHA256withRSA");
         signChecker.initVerify(publicKey);

         byte[] data = content;
         // All of content is fed in a single update, so the signature must cover exactly these
         // bytes, with nothing added before or after.
         signChecker.update(data);

         // verify returns false on a mismatch and may throw SignatureException for a malformed
         // signature. Both leave through the catch.
         if (!signChecker.verify(signature))
            throw new GeneralSecurityException("Failed to verify signature");
      }
      catch (Throwable error) {
         // Every failure leaves with its original type, including a missing key resource, a
         // malformed key and a signature mismatch. The method returns normally only when the
         // signature checks out.
         throw rethrow (error);
      }
   }

   /**
    * Caps allocation at 100000 bytes. 100000 is allowed and 100001 throws
    * IllegalArgumentException. A negative size passes the check, and the array creation then
    * throws NegativeArraySizeException.
    */
   final byte[] allocateBuffer (int size) {
      if (size > 100000)
         throw new IllegalArgumentException("Too long: " + size);
      return new byte [size];
   }

   /**
    * Try Again will run a ResultDispatchRunnable built around this same error object.
    */
   final void showErrorPage(
      String title, String message, RuntimeException error) {
      showErrorWithRetry(title, message, error,
         new ResultDispatchRunnable(this, error));
   }

   /**
    * Only the latest retry action is kept. Try Again runs whatever was set by the last call. The
    * error may be null.
    */
   final void showErrorWithRetry(
      String title, String message, RuntimeException error, Runnable retryAction) {
      // The error is logged even when null, so the log still records the title of every error page
      // shown.
      Log.info("Showing welcome frame error", error);
      // Built once. The title and message labels are reused and refilled on each call.
      buildWelcomeErrorPanel();

      welcomeErrorTitle.setText(title);
      welcomeErrorMessage.setText(message);
      // Both labels wrap, so the panel is laid out again before it is shown.
      errorPanel.layout();

      this.pendingAction = retryAction;
      showPanel(errorPanel);
   }

   /**
    * Try Again goes straight into the error panel, not into a button panel. Its own GridData
    * centres it under the message with a scaled 20-unit gap.
    */
   private void buildWelcomeErrorPanel() {
      if (errorPanel != null)
         return;

      errorPanel = createPanel(40);
      welcomeErrorTitle = addBannerLabel(errorPanel, "", 40, SWT.CENTER);
      welcomeErrorMessage = addBodyLabel(errorPanel, "", 15);

      PushButtonCanvas tryAgain = createButton(errorPanel, "Try Again");
      GridData gridData = new GridData(SWT.CENTER, SWT.TOP, false, false);
      gridData.verticalIndent = scaleY(20);
      tryAgain.setLayoutData(gridData);
      tryAgain.setHorizontalPadding(scaleX(50));
      styleButton(tryAgain, errorPanel);

      // The Try Again listener receives only the window. What it retries is whatever pendingAction
      // holds at the time of the click.
      tryAgain.getTracker().addListener(new RefreshOnStateChange(this));
   }

   private void showWelcomePanel() {
      buildWelcomePanel();
      showPanel(welcomePanel);
   }

   private void buildWelcomePanel() {
      if (welcomePanel != null)
         return;

      // Built once. Only Create a New Online Account is styled and bound to the panel's traverse
      // keys.
      welcomePanel = createPanel(40);
      addBannerLabel(
         welcomePanel, "Welcome to " + AppConstants.APP_LONG_NAME, 15, SWT.CENTER);
      addBodyLabel(welcomePanel,
         "To set up " + AppConstants.APP_NAME
            + ", create a new online account then enter your business details.",
         10);

      Composite buttonPanel = createInnerPanel(welcomePanel);
      PushButtonCanvas createAccount =
         createButton(buttonPanel, "Create a New Online Account");
      // welcomePanel is passed as the return frame, so returnPage records that signup was opened
      // from the welcome page.
      createAccount.getTracker().addListener(event -> showSignupForm(welcomePanel));
      styleButton(createAccount, welcomePanel);
      // These two buttons keep the default grey background. Their listeners go to the login page
      // and to the login-recovery flow.
      createButton(buttonPanel, "I Already Have an Online Account")
         .getTracker().addListener(new LoginPageListener(this));
      createButton(buttonPanel, "I Forgot My Login Details")
         .getTracker().addListener(new RefreshListener2(this));
   }

   /**
    * Zero margins and spacing let the header image and the panel stack sit edge to edge.
    */
   @Override
   protected Layout getLayout () {
      final GridLayout gridLayout = new GridLayout ();
      gridLayout.marginHeight = 0;
      gridLayout.marginWidth = 0;
      gridLayout.horizontalSpacing = 0;
      gridLayout.verticalSpacing = 0;

      return gridLayout;
   }

   /**
    * dpi is captured before anything else because the scale helpers below depend on it. The header
    * is scaled to 400 by 137 units.
    */
   protected Control createContents (Composite parent) {
      // Must come first, because every scaleX and scaleY call below depends on it.
      dpi = parent.getDisplay().getDPI();

      Label topLabel = createLabel(parent, 1);
      // Vault builds show a different header image. The image is then scaled to the same 400 by
      // 137 units that are used as the cell's width and height hints, so the label fits it
      // exactly.
      Image image =
         JFaceResources.getResources(parent.getDisplay()).createImageWithDefault (
            MessageDialogs.imageDescriptor(AppConstants.IS_VAULT ? ImageKey.VAULT_HEADER_IMAGE : ImageKey.HEADER_IMAGE));
      Image scale = MessageDialogs.scaledImage(parent, image, scaleX(400), scaleY(137));
      GridData gridData = new GridData (GridData.FILL_HORIZONTAL);
      gridData.widthHint = scaleX(400);
      gridData.heightHint = scaleY(137);
      topLabel.setImage (scale);
      topLabel.setLayoutData (gridData);

      // The stack's 380-unit height hint, together with the header, sets the packed window height.
      stackPanel = new Composite (parent, SWT.NONE);
      GridData stackGridData = new GridData(GridData.FILL_BOTH);
      stackGridData.heightHint = scaleY(380);
      stackPanel.setLayoutData(stackGridData);

      // The three colours are created here, after topLabel. Only widgets built from now on get
      // panelBackground through createLabel.
      panelBackground = MessageDialogs.createColor(parent, new RGB(247, 247, 247));
      accentColor = MessageDialogs.createColor(parent, MessageDialogs.defaultRgb());
      buttonBackground = MessageDialogs.createColor(parent, new RGB(225, 225, 225));
      
      // The image variable is reused for the banner. listIcon is scaled from the banner's own
      // width and height, so the banner keeps its proportions at any DPI.
      image =
         JFaceResources.getResources(parent.getDisplay()).createImageWithDefault (
            MessageDialogs.imageDescriptor(ImageKey.BANNER_IMAGE));
      listIcon =
         MessageDialogs.scaledImage(parent, image, scaleX(image.getBounds().width),
            scaleY(image.getBounds().height));

      stackPanel.setBackground(panelBackground);
      // showPanel casts this layout to StackLayout, so it must be set here before any page is
      // shown.
      stackPanel.setLayout(new StackLayout());

      // Returns parent itself, so the header label and stackPanel sit directly in the shell's
      // zero-margin grid from getLayout.
      return parent;
   }

   /**
    * Converts a width in 96-DPI-style units to pixels for the captured DPI. It is only usable
    * after createContents.
    */
   final int scaleX(int width) {
      return MessageDialogs.scaleWidth(dpi, width);
   }

   /**
    * The vertical counterpart of scaleX, using the same captured dpi through
    * MessageDialogs.scaleHeight.
    */
   private int scaleY(int height) {
      return MessageDialogs.scaleHeight(dpi, height);
   }

   /**
    * A vertical FillLayout gives every button in the column the same width.
    */
   private Composite createInnerPanel(Composite parent) {
      return createButtonPanel(parent, 20, 20, true);
   }

   /**
    * Buttons stack vertically with a scaled buttonSpace gap between them. The panel is centred
    * horizontally at the top of its cell, and grabVerticalSpace decides whether it also takes
    * spare height and pushes later rows down.
    */
   private Composite createButtonPanel(Composite parent, int buttonSpace,
         int verticalIndent, boolean grabVerticalSpace) {
      Composite panel = new Composite(parent, SWT.NONE);
      GridData innerData = new GridData(GridData.CENTER, GridData.BEGINNING, true, grabVerticalSpace);
      innerData.verticalIndent = scaleY(verticalIndent);
      panel.setLayoutData(innerData);
      FillLayout fillLayout = new FillLayout(SWT.VERTICAL);
      fillLayout.spacing = scaleY(buttonSpace);
      panel.setLayout(fillLayout);
      panel.setBackground(panelBackground);
      return panel;
   }

   /**
    * A non-null enterReceiver gets a traverse listener bound to this button. Pass null when no
    * panel should forward keys to it.
    */
   private void styleButton(PushButtonCanvas button, Composite enterReceiver) {
      // White text on accentColor marks a primary action. The other buttons keep buttonBackground
      // from createStyledButton.
      MessageDialogs.setBoldFont(button);
      button.setBackground(accentColor);
      button.setForeground(button.getDisplay().getSystemColor(SWT.COLOR_WHITE));
      if (enterReceiver != null)
         enterReceiver.addTraverseListener(new EscapeTraverseListener(this, button));
   }

   /**
    * Only builds the page and never shows it. showSetupPanel shows it after recording backPanel.
    */
   protected void showBusinessSetup () {
      if (businessSetupPanel != null)
         return;

      businessSetupPanel = createPanel(40);
      addBannerLabel(businessSetupPanel, "Set Up Your Business", 0, SWT.LEFT);

      Composite buttonPanel = createInnerPanel(businessSetupPanel);
      PushButtonCanvas setupNew = createButton(buttonPanel, "Set Up a New Business");
      styleButton(setupNew, businessSetupPanel);
      // Each of the three choices gets its own listener holding this window. They lead to a new
      // business, a file import and shared access.
      setupNew.getTracker().addListener(new RefreshOnChange(this));

      PushButtonCanvas importFromFile =
         createButton(buttonPanel, "Import From an Existing File");
      importFromFile.getTracker().addListener(new RedrawOnChange(this));

      PushButtonCanvas accessSharedBusiness =
         createButton(buttonPanel, "Access a Shared Business");
      accessSharedBusiness.getTracker().addListener(new ReloadOnChange(this));

      // This local backPanel is the button row and hides the field of the same name. The field is
      // set only by showSetupPanel.
      Composite backPanel = createButtonRow(businessSetupPanel);
      // The row is moved to the left edge, overriding createButtonRow's right alignment, because
      // it holds only Back.
      backPanel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
      PushButtonCanvas back = createButton(backPanel, "Back");

      back.getTracker().addListener(new WidgetRefreshOnChange(this));
   }

   /**
    * Builds a row whose FillLayout gives all buttons the same width, with scaled 20-unit gaps. The
    * row is right-aligned, so callers that want it on the left replace its layout data, and
    * buildSecurityPanel replaces its layout.
    */
   private Composite createButtonRow (Composite parent) {
      Composite panel = new Composite (parent, SWT.NONE);
      panel.setBackground(panelBackground);
      GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
      panel.setLayoutData(gridData);
      FillLayout fillLayout = new FillLayout();
      fillLayout.spacing = scaleX(20);
      panel.setLayout(fillLayout);
      return panel;
   }

   /**
    * Requires a logged-in session. reloadUi only changes the dialog title here and is passed on to
    * the task and its failure handler.
    */
   final void saveBusiness(BusinessFile business, boolean cloudStored, boolean reloadUi) {
      // Cleared before anything else, so a skip covers at most one save, even if the steps after
      // this fail.
      skipStorageChoice = false;
      // commons-lang Validate.notNull throws IllegalArgumentException when there is no session.
      Validate.notNull(session);
      ProgressLoader progressDialog = new ProgressLoader(this);
      String message = reloadUi ? "Saving business" : "Uploading business";
      progressDialog.setTitle(message);
      progressDialog.setTask(new SaveResultCallback(this));
      // The failure handler gets the same business and flags, so it can repeat the exact save.
      progressDialog.setOnFailure(new SaveBusinessErrorHandler(this, business, cloudStored, reloadUi));
      progressDialog.setTask(buildSaveCallback(business, cloudStored, reloadUi, progressDialog));
   }

   private Operation buildSaveCallback(BusinessFile business, boolean cloudStored, boolean reloadUi, ProgressLoader progressDialog) {
      return new UploadOperation(this, reloadUi, progressDialog, business, cloudStored);
   }

   final void showResetPassword() {
      buildResetPasswordPanel();
      showPanel(resetPasswordPanel);
   }

   protected void buildResetPasswordPanel() {
      if (resetPasswordPanel != null)
         return;
      resetPasswordPanel = createPanel(40);
      addBannerLabel(resetPasswordPanel, "How To Reset Your Password", 0, SWT.LEFT);

      // The same signed id appears in the mail subject that the user is told to send.
      String resetCode = UserRecoveryService.getSignedRequesterId();
      // Splits the code after its fourth character for display, e.g. "ABCDEFGH" becomes "ABCD
      // EFGH". The code must be at least 4 characters long, or substring throws. The panel is
      // cached, so one code is generated per window and shown on every later visit.
      String formatted = resetCode.substring(0, 4) + " "
         + resetCode.substring(4, resetCode.length());
      // The %s is replaced by the split code. For example, with "ABCDEFGH" the subject to send is
      // "Reset Password ABCD EFGH".
      String message =
         "To reset your password send an email from your registered email address "
            + "to support@vendor.example and include \"Reset Password %s\" in the subject line. "
            + "We will then send you a password reset code either by email or phone text message. "
            + "When you receive your reset code enter it below.";
      addMessageLabel(resetPasswordPanel, String.format(message, formatted), 10, SWT.LEFT);

      // The two-column grid from createGridPanel holds caption and field pairs. Its layout is then
      // tightened to a 5-unit margin and 10-unit rows.
      Composite formPanel = createGridPanel(resetPasswordPanel, 15);
      GridLayout formLayout = (GridLayout) formPanel.getLayout();
      formLayout.marginWidth = scaleX(5);
      formLayout.verticalSpacing = scaleY(10);
      formLayout.horizontalSpacing = scaleX(5);

      createLabel(formPanel, SWT.LEFT).setText("Reset Code: ");
      resetCodeField = new Text(formPanel, SWT.BORDER);
      resetCodeField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      Composite buttonRow = createButtonRow(resetPasswordPanel);
      PushButtonCanvas cancel = createButton(buttonRow, "Cancel");
      // Cancel and OK each get their own listener holding the window. submitResetCode later reads
      // resetCodeField, so the field must exist before that is called.
      cancel.getTracker().addListener(new ValidateOnChange(this));

      PushButtonCanvas ok = createButton(buttonRow, "OK");
      styleButton(ok, resetPasswordPanel);
      ok.getTracker().addListener(new UpdateOnChange(this));
   }

   final void showChangePassword(boolean resetPassword) {
      buildChangePasswordPanel(resetPassword);
      showPanel(changePasswordPanel);
   }

   /**
    * Rebuilt on every call because the set of rows depends on mailSent. The existing-password row
    * is added only when mailSent is false.
    */
   protected void buildChangePasswordPanel(boolean mailSent) {
      // Disposing the previous panel removes it from stackPanel, so the stack never holds two
      // change-password pages.
      if (changePasswordPanel != null)
         changePasswordPanel.dispose();
      changePasswordPanel = createPanel(40);
      String message = mailSent ? "Choose a New Password" : "Change Password";
      addBannerLabel(changePasswordPanel, message, 0, SWT.LEFT);

      Composite formPanel = createGridPanel(changePasswordPanel, 15);
      GridLayout formLayout = (GridLayout) formPanel.getLayout();
      formLayout.marginWidth = scaleX(20);
      formLayout.verticalSpacing = scaleY(10);
      formLayout.horizontalSpacing = scaleY(5);

      // Only when no mail was sent must the user prove the existing password.
      if (!mailSent) {
         createLabel(formPanel, SWT.LEFT).setText("Existing Password: ");
         existingPasswordField = new Text(formPanel, SWT.PASSWORD | SWT.BORDER);
         existingPasswordField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      }

      createLabel(formPanel, SWT.LEFT).setText("New Password: ");
      newPasswordField = new Text(formPanel, SWT.PASSWORD | SWT.BORDER);
      newPasswordField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      createLabel(formPanel, SWT.LEFT).setText("Re-enter Password: ");
      confirmNewPasswordField = new Text(formPanel, SWT.PASSWORD | SWT.BORDER);
      confirmNewPasswordField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      Composite buttonRow = createButtonRow(changePasswordPanel);
      PushButtonCanvas cancel = createButton(buttonRow, "Cancel");
      // Both listeners receive mailSent, so they know which variant of the form they serve.
      cancel.getTracker().addListener(new ToggleOnChange(this, mailSent));
      PushButtonCanvas ok = createButton(buttonRow, "OK");
      styleButton(ok, changePasswordPanel);
      ok.getTracker().addListener(new ChangePasswordListener(this, mailSent));
   }

   /**
    * With alertOnly the card fields are cleared and the combos go back to their placeholder at
    * index 0. The amount is formatted as UK currency, e.g. 12.5 becomes "£12.50". The details
    * object is stored on the label for the Pay Now handler.
    */
   final void showPaymentFailure (AmountDueDetails amountDue, boolean alertOnly) {
      // Building comes first, so the card fields and combos exist before they are cleared or
      // focused below.
      buildPaymentPanel();
      if (alertOnly) {
         cardNumberField.setText("");
         // Setting a read-only combo's text to one of its items selects that item, so this puts
         // the selection back at index 0, which submitPayment rejects as not chosen.
         expiryMonthCombo.setText(expiryMonthCombo.getItem(0));
         expiryYearCombo.setText(expiryYearCombo.getItem(0));
         cvcField.setText("");
      }

      NumberFormat format = NumberFormat.getCurrencyInstance(Locale.UK);

      // amountDue.amountDue wraps the value, and getValue gives the BigDecimal that is formatted.
      BigDecimal amount = amountDue.amountDue.getValue();
      amountDueLabel.setText (format.format (amount));
      amountDueLabel.setData (amountDue);
      // Only the amount row is laid out again, because only the amount label's width changes.
      amountDueLabel.getParent().layout();

      // The heading switches on the amount-due flag between a failed charge and an expired trial.
      paymentStatusLabel.setText(amountDue.hasStripeId ?
         "We Failed To Charge Your Card" : "Your Trial Period Has Expired");
      // The card number field gets focus on every visit, whether or not alertOnly cleared it.
      cardNumberField.forceFocus();

      showPanel (paymentPanel);
   }

   private void buildPaymentPanel() {
      if (paymentPanel != null)
         return;

      paymentPanel = createPanel (40);

      Font messageFont =
         JFaceResources.getFontRegistry().get("com.meltalor.messagefont");
      Font dialogFont =
         JFaceResources.getFontRegistry().get(JFaceResources.DIALOG_FONT);

      // Everything except the button row sits in this inner grid. A negative 10-unit indent pulls
      // it up into the panel's top margin.
      Composite outer = new Composite (paymentPanel, SWT.NONE);
      GridLayout outerGrid = new GridLayout ();
      outerGrid.verticalSpacing = scaleY(5);
      outerGrid.horizontalSpacing = scaleX(5);
      outer.setLayout (outerGrid);
      GridData gridData = new GridData (GridData.FILL_BOTH);
      gridData.verticalIndent = scaleY(-10);
      outer.setLayoutData (gridData);
      outer.setBackground(panelBackground);

      paymentStatusLabel = addBannerLabel(outer, "", 5, SWT.LEFT);

      // The <a> text is the only clickable part. OpenQuestionSelectionListener handles it.
      Link contactUsLink = new Link (outer, SWT.NONE);
      contactUsLink.setText (
         "To continue, please enter your credit card details below. "
            + "Your card will be charged immediately and then each month until "
            + "you cancel your subscription. For more information please <a>contact us</a>.");
      contactUsLink.setFont(messageFont);
      gridData = new GridData (SWT.LEFT, SWT.TOP, true, false);
      gridData.verticalIndent = scaleY(5);
      contactUsLink.setLayoutData (gridData);
      contactUsLink.setBackground(panelBackground);

      contactUsLink.addSelectionListener(new OpenQuestionSelectionListener(this));

      // Two columns: captions on the left, inputs on the right. The zero margins line its left
      // edge up with the text above.
      Composite fieldPanel = new Composite (outer, SWT.NONE);
      GridLayout fieldLayout = new GridLayout (2, false);
      fieldLayout.marginWidth = 0;
      fieldLayout.marginHeight = 0;
      fieldLayout.verticalSpacing = scaleY(10);
      fieldPanel.setLayout (fieldLayout);
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      gridData.verticalIndent = scaleY(10);
      fieldPanel.setLayoutData(gridData);
      fieldPanel.setBackground(panelBackground);

      Label amountDueCaptionLabel = createLabel (fieldPanel, SWT.NONE);
      amountDueCaptionLabel.setFont(dialogFont);
      amountDueCaptionLabel.setText ("Amount Due: ");
      amountDueCaptionLabel.setLayoutData(
         new GridData(SWT.LEFT, SWT.CENTER, false, false));

      // Holds the formatted amount and the "How is this calculated?" link side by side, in the
      // same right-hand column.
      Composite amountPanel = new Composite (fieldPanel, SWT.NONE);
      GridLayout amountLayout = new GridLayout (2, false);
      amountLayout.marginWidth = 0;
      amountLayout.marginHeight = 0;
      amountLayout.horizontalSpacing = scaleX(8);
      amountPanel.setLayout (amountLayout);
      amountPanel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
      amountPanel.setBackground(panelBackground);

      amountDueLabel = new Label(amountPanel, SWT.NONE);
      amountDueLabel.setFont(dialogFont);
      amountDueLabel.setBackground(panelBackground);
      MessageDialogs.setBoldFont(amountDueLabel);

      Link howCalculatedLink = new Link (amountPanel, SWT.NONE);
      howCalculatedLink.setText ("(<A>How is this calculated?</A>)");
      howCalculatedLink.setFont(messageFont);
      howCalculatedLink.setBackground(panelBackground);

      gridData = new GridData ();
      // The 1-pixel indent is not scaled and is added on Mac only.
      if (SwtHackUtils.isMac)
         gridData.verticalIndent = 1;
      howCalculatedLink.setLayoutData (gridData);
      howCalculatedLink.addSelectionListener(
         new BillingDetailsListener(this));

      Label cardNumberCaptionLabel = createLabel (fieldPanel, SWT.NONE);
      cardNumberCaptionLabel.setText ("Card Number:");
      cardNumberCaptionLabel.setFont(dialogFont);
      cardNumberCaptionLabel.setLayoutData (
         new GridData (SWT.LEFT, SWT.CENTER, false, false));

      cardNumberField = new Text (fieldPanel, SWT.BORDER);
      cardNumberField.setFont(dialogFont);
      cardNumberField.setMessage("Credit Card No.");
      cardNumberField.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));

      // Created with new Label, not createLabel, so its background is set explicitly below.
      Label expiryDateCaptionLabel = new Label (fieldPanel, SWT.NONE);
      expiryDateCaptionLabel.setText ("Expiry:");
      expiryDateCaptionLabel.setLayoutData (
         new GridData (SWT.LEFT, SWT.CENTER, false, false));
      expiryDateCaptionLabel.setFont(dialogFont);
      expiryDateCaptionLabel.setBackground(panelBackground);

      // Zero RowLayout margins keep the two combos level with the card number field's left edge.
      Composite monthAndYear = new Composite (fieldPanel, SWT.NONE);
      monthAndYear.setLayout (new RowLayout (SWT.HORIZONTAL));
      ((RowLayout) monthAndYear.getLayout()).marginBottom = 0;
      ((RowLayout) monthAndYear.getLayout()).marginTop = 0;
      ((RowLayout) monthAndYear.getLayout()).marginLeft = 0;
      monthAndYear.setLayoutData (new GridData (SWT.LEFT, SWT.CENTER, false, false));
      monthAndYear.setBackground(panelBackground);

      // Every item begins with a two-digit month, which submitPayment parses back. The position of
      // each item in the combo equals that month number, because the placeholder sits at index 0.
      String comboOptions [] = {
         "01-Jan", "02-Feb", "03-Mar", "04-Apr", "05-May", "06-Jun",
         "07-Jul", "08-Aug", "09-Sep", "10-Oct", "11-Nov", "12-Dec" };

      // Read-only combos accept only the listed items, so the parsing in submitPayment always
      // meets the expected text.
      expiryMonthCombo = new Combo (monthAndYear, SWT.BORDER | SWT.READ_ONLY);
      expiryMonthCombo.setFont(dialogFont);
      expiryYearCombo = new Combo (monthAndYear, SWT.BORDER | SWT.READ_ONLY);
      expiryYearCombo.setFont(dialogFont);

      // Index 0 of each combo is a placeholder. submitPayment treats selection index 0 as "not
      // chosen", and month index n then equals month n.
      expiryMonthCombo.add ("Month");
      expiryMonthCombo.select (0);

      expiryYearCombo.add ("Year");
      expiryYearCombo.select (0);

      for (String current : comboOptions)
         expiryMonthCombo.add (current);

      int expiryStartYear = getExpiryStartYear();
      // Lists eleven years starting at getExpiryStartYear(): a start of S gives S to S+10.
      for (int i = expiryStartYear; i < expiryStartYear + 11; i++)
         expiryYearCombo.add (Integer.toString (i));

      Label securityCodeCaptionLabel = new Label (fieldPanel, SWT.NONE);
      securityCodeCaptionLabel.setText ("Security Code:");
      securityCodeCaptionLabel.setLayoutData (
         new GridData (SWT.LEFT, SWT.CENTER, false, false));
      securityCodeCaptionLabel.setFont(dialogFont);
      securityCodeCaptionLabel.setBackground(panelBackground);

      // Row centring keeps the CVC field and the "What's this?" link on one vertical line. The
      // 8-unit spacing separates them.
      Composite securityCodeFields = new Composite (fieldPanel, SWT.NONE);
      securityCodeFields.setLayout (new RowLayout (SWT.HORIZONTAL));
      ((RowLayout) securityCodeFields.getLayout()).center = true;
      ((RowLayout) securityCodeFields.getLayout()).marginBottom = 0;
      ((RowLayout) securityCodeFields.getLayout()).marginTop = 0;
      ((RowLayout) securityCodeFields.getLayout()).marginLeft = 0;
      ((RowLayout) securityCodeFields.getLayout()).spacing = scaleX(8);
      securityCodeFields.setLayoutData(
         new GridData(SWT.LEFT, SWT.CENTER, true, false));
      securityCodeFields.setBackground(panelBackground);

      cvcField = new Text (securityCodeFields, SWT.BORDER);
      cvcField.setMessage("CVC");
      cvcField.setFont(dialogFont);
      // The width is fixed at 50 scaled units. The height -1 is SWT.DEFAULT, so the field keeps
      // its natural height.
      cvcField.setLayoutData (new RowData (scaleX(50), -1));

      Link whatsThis = new Link (securityCodeFields, SWT.NONE);
      whatsThis.setText ("(<A>What's this?</A>)");
      whatsThis.setFont(messageFont);
      whatsThis.setBackground(panelBackground);
      whatsThis.addSelectionListener(new SecurityCodeHelpListener(this));

      Composite buttonPanel = createButtonRow(paymentPanel);

      PushButtonCanvas cancelButton = createButton(buttonPanel, "Cancel");
      cancelButton.getTracker().addListener(
            new RefreshAfterChange(this));

      PushButtonCanvas updateButton = createButton(buttonPanel, "Pay Now");
      styleButton(updateButton, paymentPanel);
      // Pay Now is the styled action bound to the panel's traverse keys.
      updateButton.getTracker().addListener(
            new BillingChangeListener(this));
   }

   /**
    * Release builds start at a fixed year. IDE builds start at the current year from Clock.
    */
   private int getExpiryStartYear() {
      if (!AppConstants.IS_IDE_BUILD)
         return Integer.parseInt("2019");
      return Clock.today().getYear();
   }

   final void submitPayment(AmountDueDetails amountDue) {
      // Only spaces are removed. Other separators stay and reach the payment task as typed.
      String cardNumber = cardNumberField.getText().replaceAll(" ", "");
      // The security code is taken as typed, without removing spaces or trimming.
      String securityCode = cvcField.getText();

      // Checks stop at the first missing field, in the order card number, expiry, then security
      // code.
      if (cardNumber.isEmpty()) {
         MessageDialogs.showError(getShell(), "Error", "Please enter a card number");
         return;
      }

      // Index 0 is the placeholder in both combos, so either one left there stops the payment.
      if (expiryMonthCombo.getSelectionIndex() == 0 || expiryYearCombo.getSelectionIndex() == 0) {
         MessageDialogs.showError(getShell(), "Error",
            "Please enter the expiry month and year as shown on your card");
         return;
      }

      if (securityCode.isEmpty()) {
         MessageDialogs.showError(getShell(), "Error", "Please enter the card security code");
         return;
      }

      // Month items start with a two-digit number, e.g. "09-Sep" parses to 9.
      int expiryMonth =
         Integer.parseInt (expiryMonthCombo.getText().substring (0, 2));
      // Year items hold the full year as text, so it parses as is.
      int expiryYear = Integer.parseInt (expiryYearCombo.getText());

      // All values are read from the widgets before the loader is made, so the task gets plain
      // strings and numbers.
      ProgressLoader progressDialog = new ProgressLoader(this);
      progressDialog.setTitle("Processing Payment");

      progressDialog.setTask(new PaymentSuccessCallback(this));
      // The failure handler gets amountDue so it can show the payment page again for the same
      // amount.
      progressDialog.setOnFailure(new PaymentErrorCallback(this, amountDue));
      progressDialog.setTask(new PaymentTask(this,
         cardNumber, expiryMonth, expiryYear, securityCode, amountDue));
   }

   /**
    * Rebuilt each time. The new credentials are stored on the panel and read back when the button
    * is pressed. Without singleFactor, the old login name is forgotten and reset state is cleared,
    * which needs a non-null session.
    */
   final void showPasswordResetComplete(String newUserId, String newPassword, boolean singleFactor) {
      // Disposing the previous panel keeps a single reset-done page in the stack.
      if (passwordResetDonePanel != null)
         passwordResetDonePanel.dispose();
      passwordResetDonePanel = createPanel(40);
      addBannerLabel(passwordResetDonePanel, "Your Password AND User ID Was Reset", 15, SWT.LEFT);
      addMessageLabel(passwordResetDonePanel,
         "For security reasons both your password and User ID have been changed. " +
         "You must log in with this new User ID in future.", 15, SWT.LEFT);

      Composite formPanel = createGridPanel(passwordResetDonePanel, 15);
      GridLayout formLayout = (GridLayout) formPanel.getLayout();
      formLayout.marginWidth = scaleX(5);
      formLayout.verticalSpacing = scaleY(10);
      formLayout.horizontalSpacing = scaleX(5);
      createLabel(formPanel, SWT.LEFT).setText("New User ID: ");
      // This local field hides the userIdField member that belongs to the user-id panel. Only this
      // page's copy shows the new id.
      Text userIdField = new Text(formPanel, SWT.NONE);
      userIdField.setFont(JFaceResources.getFontRegistry().get(JFaceResources.BANNER_FONT));
      userIdField.setText(newUserId);
      // Non-editable, but the text can still be selected, so the user can copy the new id.
      userIdField.setEditable(false);
      userIdField.setBackground(panelBackground);

      Composite buttonPanel = createButtonRow(passwordResetDonePanel);

      // The button reads Next when singleFactor is set and Done otherwise.
      PushButtonCanvas button = createButton(buttonPanel, singleFactor ? "Next" : "Done");
      styleButton(button, passwordResetDonePanel);
      button.getTracker().addListener(event -> {
         if (!singleFactor) {
            forgetUserId(session.displayUserName);
            session = null;
         }
         // The credentials are read from the panel's data at click time, not captured from the
         // arguments.
         String displayUsername = (String) passwordResetDonePanel.getData("newDisplayUsername");
         String displayPassword = (String) passwordResetDonePanel.getData("newDisplayPassword");
         // resetCodeField exists only once the reset page has been built, hence the null check.
         if (resetCodeField != null)
            resetCodeField.setText("");
         // Building the login panel first creates userIdCombo and loginPasswordField before they
         // are filled and the login is attempted.
         showLoginPanel();
         loginPasswordField.setText(displayPassword);
         userIdCombo.setText(displayUsername);
         // Passing false makes this a first-step login with no verification code, using the
         // credentials filled in just above.
         login(false);
      });
      // Set after the listener is registered but before the panel is shown, so the data is present
      // before any click.
      passwordResetDonePanel.setData("newDisplayUsername", newUserId);
      passwordResetDonePanel.setData("newDisplayPassword", newPassword);
      showPanel(passwordResetDonePanel);
   }

   /**
    * The code field is cleared on every visit.
    */
   final void showSharedAccess() {
      buildSharedAccessPanel();
      sharingCodeField.setText ("");

      showPanel(sharedAccessPanel);
   }

   /**
    * Built once. showSharedAccess clears the code field on each visit.
    */
   protected void buildSharedAccessPanel() {
      if (sharedAccessPanel != null)
         return;

      sharedAccessPanel = createPanel(40);
      addBannerLabel(sharedAccessPanel, "Access a shared business", 15, SWT.CENTER);
      addBodyLabel(sharedAccessPanel,
            "Please enter the Sharing Code to access a business shared with you (spaces doesn't matter)", 15);

      // The code field goes into a fresh two-column grid, which buildSharingCodeFields then
      // tightens.
      buildSharingCodeFields(createGridPanel(sharedAccessPanel, 15));

      Composite buttonPanel = createButtonRow(sharedAccessPanel);
      PushButtonCanvas cancel = createButton(buttonPanel, "Cancel");
      cancel.getTracker().addListener(new RefreshFieldOnChange(this));

      PushButtonCanvas ok = createButton(buttonPanel, "Access");
      styleButton(ok, sharedAccessPanel);
      // The Access button is the styled primary action and is bound to the panel's traverse keys.
      ok.getTracker().addListener(new SharingCodeListener(this));
   }

   /**
    * True only for an all-digit string longer than 15 characters. 16 digits gives true, 15 gives
    * false, and an empty string gives false because its length is 0.
    */
   protected static boolean isLongNumeric(String str) {
      // The loop returns at the first non-digit, so the length test runs only for all-digit
      // strings. For example, "1234a" fails at the 'a'.
      for (char c : str.toCharArray()) {
         if (!Character.isDigit(c)) {
            return false;
         }
      }

      return str.length() > 15;
   }

   /**
    * Casts the parent's layout, so the parent must come from createGridPanel or createFormPanel
    * with a GridLayout.
    */
   private void buildSharingCodeFields(Composite formPanel) {
      GridLayout formLayout = (GridLayout) formPanel.getLayout();
      formLayout.marginWidth = scaleX(20);
      formLayout.verticalSpacing = scaleY(10);
      formLayout.horizontalSpacing = scaleX(5);
      createLabel(formPanel, SWT.LEFT).setText("Code: ");

      sharingCodeField = new Text(formPanel, SWT.BORDER);
      sharingCodeField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
   }

   /**
    * A three-column row: spinner, message and a spacer as tall as the spinner. The 22-unit spinner
    * sits in a 24-unit cell.
    */
   protected void buildLoadingPanel() {
      // Not built through createPanel, so it keeps GridLayout's default margins. It is still a
      // child of stackPanel, so showPanel can raise it.
      if (loadingPanel != null)
         return;
      loadingPanel = new Composite (stackPanel, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      loadingPanel.setLayout(gridLayout);
      loadingPanel.setBackground(panelBackground);

      Composite innerPanel = new Composite (loadingPanel, SWT.NONE);
      innerPanel.setBackground(panelBackground);
      GridData gridData = new GridData(SWT.CENTER, SWT.TOP, true, true);
      // The scaled 110-unit indent sets how far down the page the spinner row sits.
      gridData.verticalIndent = scaleY(110);
      innerPanel.setLayoutData(gridData);
      GridLayout innerLayout = new GridLayout(3, false);
      innerLayout.horizontalSpacing = scaleY(10);
      innerPanel.setLayout(innerLayout);

      // The diameter of 22 and thickness of 3 are scaled by scaleX. The 24-unit cell hints leave a
      // small border around the spinner.
      loadingSpinner = new SpinnerCanvas(innerPanel, SWT.NONE);
      GridData widthGridData = new GridData();
      widthGridData.widthHint = scaleX(24);
      widthGridData.heightHint = scaleY(24);
      loadingSpinner.setDiameter(scaleX(22));
      loadingSpinner.setThickness(scaleX(3));
      loadingSpinner.setLayoutData(widthGridData);
      loadingSpinner.setBackground(panelBackground);
      loadingSpinner.setForeground(accentColor);

      // The banner-font label between spinner and spacer. showLoadingScreen sets its text.
      loadingLabel = createLabel(innerPanel, SWT.NONE);
      loadingLabel.setFont(JFaceResources.getFontRegistry().get(JFaceResources.BANNER_FONT));

      // A 10-unit-wide spacer in the third column. showLoadingScreen shows or hides it together
      // with the spinner.
      spinnerPanel = new Composite(innerPanel, SWT.NONE);
      widthGridData = new GridData();
      widthGridData.widthHint = scaleX(10);
      widthGridData.heightHint = scaleY(24);
      spinnerPanel.setLayoutData(widthGridData);
      spinnerPanel.setBackground(panelBackground);
   }

   /**
    * Built once. userIdField is created empty here and filled elsewhere.
    */
   protected void buildUserIdPanel () {
      if (userIdPanel != null)
         return;

      userIdPanel = createPanel (40);
      addBannerLabel(userIdPanel, "This Is Your User ID", 0, SWT.LEFT);

      // The info grid does not take spare height, so the security options follow it directly.
      Composite info = createGridPanel(userIdPanel, 5);
      ((GridData) info.getLayoutData()).grabExcessVerticalSpace = false;
      buildUserIdInfo(info);

      Label advancedLabel =
         addBannerLabel(userIdPanel, "Security Options", 20, SWT.LEFT);

      Composite gridPanel = createFormPanel(userIdPanel, 5, 1);
      ((GridLayout) gridPanel.getLayout()).verticalSpacing = scaleY(8);

      // Both radio buttons share one parent, so SWT lets only one be selected at a time. Neither
      // is selected when built.
      defaultSecurityButton = new Button(gridPanel, SWT.RADIO);
      advancedSecurityButton = new Button(gridPanel, SWT.RADIO);
      defaultSecurityButton.setText("Use default security settings");
      advancedSecurityButton.setText("Show advanced security options");

      // setVisible(false) hides the controls but GridLayout still reserves their space, so the
      // panel keeps the same height in vault builds.
      if (AppConstants.IS_VAULT) {
         defaultSecurityButton.setVisible(false);
         advancedSecurityButton.setVisible(false);
         advancedLabel.setVisible(false);
      }

      Composite buttonRow = createButtonRow(userIdPanel);
      PushButtonCanvas next = createButton(buttonRow, "Next");
      styleButton(next, userIdPanel);

      // The Next listener is given only the window and reads the radio choice from
      // defaultSecurityButton.
      next.getTracker().addListener(new ToggleSelectionListener(this));
   }

   private void buildSecurityPanel () {
      if (securityPanel != null)
         return;

      securityPanel = createPanel (40);
      addBannerLabel(securityPanel, "Security Options", 0, SWT.LEFT);

      // The option built last grabs the spare vertical space (see grabExcessVerticalSpace in both
      // builders), which keeps the buttons at the bottom whichever order IS_VAULT picks.
      if (AppConstants.IS_VAULT) {
         buildEndToEndOption();
         buildTwoStepOption();
      }
      else {
         buildTwoStepOption();
         buildEndToEndOption();
      }

      // createButtonRow's FillLayout is replaced with a two-column grid, so Back can take the
      // spare width while the primary button keeps its natural size.
      securityButtonsPanel = createButtonRow(securityPanel);
      GridLayout gridLayout = new GridLayout(2, false);
      gridLayout.marginWidth = 0;
      gridLayout.marginHeight = 0;
      gridLayout.horizontalSpacing = scaleX(20);
      securityButtonsPanel.setLayout(gridLayout);

      PushButtonCanvas backButton = createButton(securityButtonsPanel, "Back");
      backButton.setLayoutData(new GridData(SWT.TOP, SWT.FILL, true, false));
      backButton.getTracker().addListener(new PasswordModeListener(this));

      // Created with empty text. refreshSecurityControls sets the label, so it must run before the
      // panel is shown.
      PushButtonCanvas primaryButton = createButton(securityButtonsPanel, "");
      primaryButton.setLayoutData(new GridData(SWT.TOP, SWT.FILL, false, false));
      styleButton(primaryButton, securityPanel);
      primaryButton.getTracker().addListener(new SecurityOptionsListener(this));
   }

   private void buildEndToEndOption() {
      // Kept in a field so updateEncryptionVisibility can hide the whole option, with its checkbox
      // and explanation.
      encryptionPanel = createFormPanel(securityPanel, 10, 1);
      ((GridData) encryptionPanel.getLayoutData()).grabExcessVerticalSpace = !AppConstants.IS_VAULT;

      endToEndButton = new Button(encryptionPanel, SWT.CHECK);
      // On GTK a check button with its own background loses its tick mark; it shows the panel's anyway.
      if (!"gtk".equals(SWT.getPlatform()))
         endToEndButton.setBackground(panelBackground);
      endToEndButton.setText("Use End-to-End Encryption");
      // Ticking or unticking the box goes to EncryptionToggleListener. The checkbox is later
      // resynced from the session by refreshSecurityControls.
      endToEndButton.addSelectionListener(new EncryptionToggleListener(this));

      String message =
         "This option increases security by preventing many types of data breaches.  " +
         "However, if you lose your User ID or password the " + AppConstants.APP_NAME + " team cannot restore access to your data.  " +
         "We recommend you write down your User ID and a password hint and store it in a safe place.";
      addMessageLabel(encryptionPanel, message, 0, GridData.FILL_HORIZONTAL);
   }

   private void buildTwoStepOption() {
      // Unlike the encryption panel, this one is not kept. Only its checkbox is stored, because
      // nothing hides it later.
      Composite twoStepPanel = createFormPanel(this.securityPanel, 10, 1);
      ((GridData) twoStepPanel.getLayoutData()).grabExcessVerticalSpace = AppConstants.IS_VAULT;

      twoStepLoginButton = new Button(twoStepPanel, SWT.CHECK);
      if (!"gtk".equals(SWT.getPlatform()))
         twoStepLoginButton.setBackground(panelBackground);
      twoStepLoginButton.setText("Use Two-Step Login");
      // SecuritySettingsListener handles ticks on the two-step checkbox, which
      // refreshSecurityControls keeps in step with the session.
      twoStepLoginButton.addSelectionListener(new SecuritySettingsListener(this));

      String message =
         "Two-Step Login protects your account by requiring a code from your " +
         "smartphone whenever you log in.";
      addMessageLabel(twoStepPanel, message, 0, GridData.FILL_HORIZONTAL);
   }

   final void showSecurityOptions (boolean fromSignup) {
      buildSecurityPanel();
      // Set before refreshSecurityControls, which reads it to choose the button labels.
      this.passwordChangeMode = fromSignup;

      refreshSecurityControls();

      showPanel(securityPanel);
   }

   /**
    * Uses WaitDialog with onSuccess and run, not ProgressLoader. Failures go to the same
    * SecurityErrorHandler as the other security changes.
    */
   final void updateSecuritySettings () {
      WaitDialog waitDialog = new WaitDialog(getShell());
      waitDialog.setStatusMessage("Updating");
      waitDialog.onSuccess(new HideTwoStepRunnable(this));
      waitDialog.setOnFailure(new SecurityErrorHandler(this));
      waitDialog.run(new DeleteTwoFactorRunnable(this));
   }

   final void disableEndToEnd () {
      // Confirmation is asked only when the account has businesses. With none, encryption is
      // disabled without asking.
      if (!session.getCompanies().isEmpty()) {
         String message =
            "If you disable End-to-End Encryption you will not be able to re-enable it later." +
            LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK +
            "Are you sure you want to disable it?";
         int response = MessageDialogs.showConfirm(
            getShell(), "Please Confirm", message, SWT.YES | SWT.NO);
         if (response != SWT.YES)
            return;
      }

      WaitDialog dialog = new WaitDialog(this.getShell());
      dialog.setStatusMessage("Updating");
      // The local state changes only after the server step succeeds. setEndToEnd then updates the
      // session and redraws the controls.
      dialog.onSuccess(() -> setEndToEnd(false));
      dialog.setOnFailure(new SecurityErrorHandler(this));
      dialog.run(new DisableEndToEndRunnable(this));
   }

   final void openChangePasswordDialog () {
      // The dialog receives the live session and blocks, so the next line waits for its return
      // code.
      EndToEndDialog dialog =
         new EndToEndDialog(this.getShell(), session);
      dialog.setBlockOnOpen(true);

      // End-to-end is turned on only when the dialog returns OK. Any other close turns it off.
      this.setEndToEnd(dialog.open() == Window.OK);
   }

   /**
    * Reads the account's security settings behind a Loading dialog. The same SecurityErrorHandler
    * handles failures.
    */
   final void loadAccountSettings () {
      WaitDialog dialog = new WaitDialog(getShell());
      dialog.setStatusMessage("Loading");
      dialog.setTask(new TwoStepDialogHandler(this));
      dialog.setOnFailure(new SecurityErrorHandler(this));
      dialog.setTask(new TwoFactorFetchOperation(this));
   }

   final void showAccountSettings(boolean value) {
      // Stores the two-step flag on the session first, because refreshSecurityControls redraws the
      // checkboxes from the session.
      session.setTwoFactorAuthEnabled(value);
      refreshSecurityControls();
   }

   private void setEndToEnd(boolean value) {
      // Updates the session flag, then redraws from the session so the checkbox matches it.
      session.setEndToEndEnabled(value);
      refreshSecurityControls();
   }

   /**
    * Requires buildSecurityPanel to have run. Back is taken as child 0 and the primary button as
    * child 1, matching their creation order in buildSecurityPanel. Reordering those calls breaks
    * the casts. Labels depend on onboardingFlow, so it must be set before this runs.
    */
   final void refreshSecurityControls() {
      // The checkboxes always mirror the session, so changes that fail on the server are reverted
      // at the next refresh.
      twoStepLoginButton.setSelection(session.isTwoFactorAuthEnabled());
      endToEndButton.setSelection(session.isEndToEndEnabled());

      PushButtonCanvas backButton = (PushButtonCanvas) securityButtonsPanel.getChildren()[0];
      PushButtonCanvas primaryButton = (PushButtonCanvas) securityButtonsPanel.getChildren()[1];

      if (passwordChangeMode) {
         // The padding changes with the label, 30 units for the short Back and 15 units for the
         // longer Change Password, so the button width stays reasonable.
         backButton.setHorizontalPadding(scaleX(30));
         backButton.setText("Back");
         primaryButton.setText("Next");
      }
      else {
         backButton.setHorizontalPadding(scaleX(15));
         backButton.setText("Change Password");
         primaryButton.setText("Done");
      }

      updateEncryptionVisibility();
   }

   /**
    * Vault builds always show the encryption option. Otherwise it follows the account's
    * isEncryptionAllowed setting.
    */
   private void updateEncryptionVisibility() {
      boolean canEncrypt = session.featureSet.isEncryptionAllowed();
      if (AppConstants.IS_VAULT)
         encryptionPanel.setVisible(true);
      else
         encryptionPanel.setVisible(canEncrypt);
   }

   /**
    * The explanation spans both columns. The read-only id field below uses the banner font, so the
    * id stands out and can be copied.
    */
   private void buildUserIdInfo(Composite info) {
      Label remember = createLabel(info, SWT.WRAP);
      remember.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
      gridData.horizontalSpan = 2;
      remember.setLayoutData (gridData);
      remember.setText (
         AppConstants.APP_NAME + " will remember your User ID "
            + "on this computer, but you will need to enter it when you "
            + "log in from other computers.");

      createLabel(info, SWT.LEFT).setText("User ID: ");
      userIdField = new Text(info, SWT.NONE);
      userIdField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      userIdField.setEditable(false);
      userIdField.setBackground(panelBackground);
      userIdField.setFont(JFaceResources.getFontRegistry().get(JFaceResources.BANNER_FONT));
   }

   /**
    * Only builds the panel; showLoginOnly shows it. The Cancel or Back label is chosen from
    * hasSavedUsers at first build and does not change later.
    */
   protected void showLoginPanel() {
      if (loginPanel == null) {
         loginPanel = createPanel(40);
         String title = "Welcome to " + AppConstants.APP_LONG_NAME;
         addBannerLabel(loginPanel, title, 15, SWT.CENTER);
         addBodyLabel(loginPanel, "Please log in to continue.", 15);

         // The user id and password go into a two-column grid that buildLoginFields tightens.
         Composite loginFields = createGridPanel(loginPanel, 15);
         buildLoginFields(loginFields);

         Composite buttonPanel = createButtonRow(loginPanel);
         PushButtonCanvas cancel = createButton(buttonPanel, hasSavedUsers ? "Cancel" : "Back");
         // ClosePageListener handles the left button, whatever its label.
         cancel.getTracker().addListener(new ClosePageListener(this));
         PushButtonCanvas login = createButton(buttonPanel, "Log In");

         styleButton(login, loginPanel);
         // Log In is the styled action, bound to the panel's traverse keys through styleButton.
         login.getTracker().addListener(new LoginListener(this));
      }
   }

   protected void buildVerificationPanel() {
      if (verificationPanel != null)
         return;
      // Built once and reused for every second-step prompt. showTwoFactorPage focuses its code
      // field.
      verificationPanel = createPanel(40);
      addBannerLabel(verificationPanel, "Extra Verification Required", 15, SWT.CENTER);
      addBodyLabel(verificationPanel,
         "Enter the verification code from the Google Authenticator app on your phone.",
         15);

      Composite formPanel = createGridPanel(verificationPanel, 15);
      GridLayout formLayout = (GridLayout) formPanel.getLayout();
      formLayout.marginWidth = scaleX(20);
      formLayout.verticalSpacing = scaleY(10);
      formLayout.horizontalSpacing = scaleX(5);

      createLabel(formPanel, SWT.LEFT).setText("Verification Code: ");
      verificationCodeField = new Text(formPanel, SWT.BORDER);
      verificationCodeField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

      Link accountRecoveryLink = new Link (formPanel, SWT.LEFT);
      accountRecoveryLink.setText ("<a>Can't access Google Authenticator?</a>");
      accountRecoveryLink.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      accountRecoveryLink.setBackground(panelBackground);

      GridData linkData = new GridData (SWT.CENTER, SWT.CENTER, true, false);
      linkData.horizontalSpan = 2;
      // This indent of 15 is not passed through scaleY, unlike the indents in the helper methods.
      linkData.verticalIndent = 15;
      accountRecoveryLink.setLayoutData (linkData);
      // SWT.Selection fires when the link text is clicked, and it goes to ContactSupportListener.
      accountRecoveryLink.addListener(SWT.Selection, new ContactSupportListener(this));

      Composite buttonPanel = createButtonRow(verificationPanel);
      PushButtonCanvas cancel = createButton(buttonPanel, "Cancel");
      cancel.getTracker().addListener(new LoginPageRefreshListener(this));

      PushButtonCanvas ok = createButton(buttonPanel, "OK");
      styleButton(ok, verificationPanel);
      // OK goes to AutoLoginListener. The second step reads verificationCodeField in login(true).
      ok.getTracker().addListener(new AutoLoginListener(this));
   }

   /**
    * verificationCode is null for the first login step.
    */
   static LoginResult loginWithCode (WelcomeWindow window,
      String userId, String password, String verificationCode, ProgressLoader dialog) throws AuthException {
      // The success runnable is given both the window and the dialog. AuthException from
      // NetClient.login reaches the caller unchanged.
      return NetClient.login(userId, password, verificationCode,
         new LoginSuccessRunnable(window, dialog));
   }

   private void buildLoginFields (Composite parent) {
      // Casts the parent's layout, so the parent must be the two-column grid from createGridPanel.
      GridLayout parentLayout = (GridLayout) parent.getLayout();
      parentLayout.marginWidth = scaleX(20);
      parentLayout.verticalSpacing = scaleY(10);
      parentLayout.horizontalSpacing = scaleX(5);

      createLabel(parent, SWT.LEFT).setText("User ID: ");
      // DROP_DOWN without READ_ONLY lets a new id be typed as well as picked. Picking an entry,
      // "[Clear List]" included, fires ClearUserIdListListener.
      userIdCombo = new Combo (parent, SWT.BORDER | SWT.DROP_DOWN);
      userIdCombo.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));
      userIdCombo.addListener(SWT.Selection, new ClearUserIdListListener(this));

      createLabel(parent, SWT.LEFT).setText ("Password: ");
      loginPasswordField = new Text (parent, SWT.PASSWORD | SWT.BORDER);
      loginPasswordField.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));

      GridData linkData = new GridData();
      // Empty labels fill the caption column, so each link lands in the field column under the
      // password.
      createLabel(parent, SWT.LEFT);
      Link createAccountLink = new Link (parent, SWT.LEFT);
      createAccountLink.setText ("<a>Create a new user account</a>");
      createAccountLink.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      createAccountLink.setBackground(panelBackground);

      // loginPanel is passed as the return frame, so returnPage records that signup started from
      // login.
      createAccountLink.addListener(SWT.Selection, event -> showSignupForm(loginPanel));
      linkData.verticalIndent = scaleY(10);
      createAccountLink.setLayoutData(linkData);

      createLabel(parent, SWT.LEFT);
      Link forgotPasswordLink = new Link (parent, SWT.LEFT);
      forgotPasswordLink.setText ("<a>Forgot your login details?</a>");
      forgotPasswordLink.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      forgotPasswordLink.setBackground(panelBackground);
      // SWT.Selection on the forgot-details link goes to ClosePanelListener.
      forgotPasswordLink.addListener(SWT.Selection, new ClosePanelListener(this));
   }

   protected void buildCreateAccountPanel() {
      if (createAccountPanel != null)
         return;
      // Built once. showSignupForm clears every field on each visit, so values do not carry over.
      createAccountPanel = createPanel(40);
      addBannerLabel(createAccountPanel, "Create a New User Account", 0, SWT.LEFT);

      Composite formPanel = createGridPanel(createAccountPanel, 15);
      buildSignupFields(formPanel);

      Composite buttonPanel = createButtonRow(createAccountPanel);
      PushButtonCanvas backButton = createButton(buttonPanel, "Back");
      backButton.getTracker().addListener(new ClearBusyListener(this));
      PushButtonCanvas next = createButton(buttonPanel, "Next");
      styleButton(next, createAccountPanel);
      // The signup flow passes false to showContactConsent, so the consent page gets its Back
      // button and the choice goes to createAccount.
      next.getTracker().addListener(event -> {
         if (isSignupValid())
            showContactConsent(false);
      });
      // Focus is forced only at build time. Later visits focus the first name in showSignupForm.
      next.forceFocus();
   }

   /**
    * Cached. Later calls return the same panel.
    */
   protected Composite buildPrivacyPanel() {
      if (privacyPanel != null)
         return privacyPanel;
      privacyPanel = createPanel(40);
      addBannerLabel(privacyPanel, "Our Privacy Policy Has Changed", 30, SWT.CENTER);
      // The <a> text is the only clickable part. PrivacyLinkSelectionListener handles it.
      Link touchBaseLink = new Link (privacyPanel, SWT.LEFT);
      touchBaseLink.setText ("We have updated our terms to comply with new GDPR regulations."
         + "  Please accept the <a>updated terms</a> to continue.");
      touchBaseLink.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      touchBaseLink.setBackground(panelBackground);

      GridData linkData = new GridData (SWT.CENTER, SWT.CENTER, true, false);
      linkData.horizontalSpan = 2;
      linkData.verticalIndent = 15;
      touchBaseLink.setLayoutData (linkData);
      touchBaseLink.addSelectionListener(new PrivacyLinkSelectionListener(this));

      Composite buttonPanel = createButtonPanel(privacyPanel, 15, 20, true);
      int buttonMargin = 40;
      // Both buttons use 40 units of padding, wider than createButton's default of 30.
      PushButtonCanvas agreeButton = createStyledButton(buttonPanel, "Agree and Continue", buttonMargin);
      styleButton(agreeButton, privacyPanel);
      // Agreeing starts acceptUpdatedTerms.
      agreeButton.getTracker().addListener(event -> acceptUpdatedTerms());

      PushButtonCanvas doNotContinueButton = createStyledButton(buttonPanel, "Do Not Continue", buttonMargin);
      // Declining the updated terms ends the process with status 0.
      doNotContinueButton.getTracker().addListener(event -> System.exit(0));
      agreeButton.forceFocus();
      return privacyPanel;
   }

   private void acceptUpdatedTerms() {
      // A new loader per call. ResetSessionTask is set before the failure handler and
      // ReloadCompletionHandler last.
      ProgressLoader dialog = new ProgressLoader(this);
      dialog.setTitle("Agree updated terms");
      dialog.setTask(new ResetSessionTask(this));
      dialog.setOnFailure(new ReloadErrorHandler(this));
      dialog.setTask(new ReloadCompletionHandler(this));
   }

   /**
    * Unlike the other builders, this creates a fresh panel on every call. Back is added only in
    * signup, and it returns to the create-account form.
    */
   protected Composite buildContactConsent(boolean loginFlow) {
      // Each call adds another child to stackPanel.
      Composite panel = createPanel(40);
      addBannerLabel(panel, "Use Of Your Contact Details", 0, SWT.LEFT);
      addMessageLabel(panel,
         "In order to provide a great online service, we use your contact details " +
         "when necessary - for example, to answer technical support questions " +
         "or notify you of suspicious account activity.  Please indicate whether " +
         "we may also contact you to offer assistance, get feedback on your experience " +
         "or offer special pricing.", 10, SWT.LEFT);

      Composite buttonPanel = createButtonPanel(panel, 15, 20, true);
      int buttonMargin = 40;
      PushButtonCanvas iAgree = createStyledButton(buttonPanel, "I Agree", buttonMargin);
      styleButton(iAgree, panel);
      // Both buttons pass the captured loginFlow along with their own choice, true for I Agree and
      // false for I Do Not Agree.
      iAgree.getTracker().addListener(event -> applyMarketing(loginFlow, true));

      PushButtonCanvas iDontAgree = createStyledButton(buttonPanel, "I Do Not Agree", buttonMargin);
      iDontAgree.getTracker().addListener(event -> applyMarketing(loginFlow, false));

      Composite buttonRow = createButtonRow(panel);
      // The row holding Back is moved to the left edge.
      buttonRow.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

      if (!loginFlow)
         createButton(buttonRow, "Back").getTracker().addListener(
               event -> showPanel(createAccountPanel));

      iAgree.forceFocus();
      return panel;
   }

   /**
    * In the login flow marketingPending is cleared first, so routing will not ask again. In signup
    * the choice goes with account creation.
    */
   private void applyMarketing (boolean loginFlow, boolean value) {
      if (loginFlow) {
         awaitingMarketing = false;
         setAllowMarketing (value);
      }
      else
         createAccount (value);
   }

   private void setAllowMarketing(boolean value) {
      // The marketing choice goes to SetSyncEnabledTask. UnlockCompletionHandler and
      // UnlockErrorHandler receive only the window.
      ProgressLoader progress = new ProgressLoader(this);
      progress.setTitle("Set Allow Marketing");
      progress.setTask(new UnlockCompletionHandler(this));
      progress.setOnFailure(new UnlockErrorHandler(this));
      progress.setTask(new SetSyncEnabledTask(this, value));
   }

   /**
    * The vertical indent is used as raw pixels, while spacing is scaled. The GridData set here is
    * what callers later cast and adjust.
    */
   private Composite createFormPanel(Composite parent, int verticalIndent, int numColumns) {
      Composite formPanel = new Composite (parent, SWT.NONE);
      GridData gridData = new GridData(GridData.FILL_BOTH);
      gridData.verticalIndent = verticalIndent;
      formPanel.setLayoutData (gridData);
      GridLayout gridLayout = new GridLayout (numColumns, false);
      gridLayout.horizontalSpacing = scaleX(10);
      gridLayout.verticalSpacing = scaleY(15);
      formPanel.setLayout (gridLayout);
      formPanel.setBackground(panelBackground);
      return formPanel;
   }

   private Composite createGridPanel(Composite parent, int verticalIndent) {
      return createFormPanel(parent, verticalIndent, 2);
   }

   /**
    * Returns the message for the first failing field in form order, or null when all pass. Fields
    * are tested for emptiness only, before trimming.
    */
   protected String validateSignupForm() {
      if (firstNameField.getText().isEmpty())
         return "Please enter your first name";
      if (lastNameField.getText().isEmpty())
         return "Please enter your last name";
      if (emailField.getText().isEmpty())
         return "Please enter your email address";
      // Same test as isEmpty. Whitespace still counts as a password.
      if (passwordField.getText().equals(""))
         return "Please enter a password";
      // No trimming takes place, so "pass" and "pass " count as different and fail here. An empty
      // confirm with a non-empty password also fails here.
      if (!passwordField.getText().equals(confirmPasswordField.getText()))
         return "Passwords do not match. Please choose a password and enter it in both password fields.";
      if (phoneCombo.getText().isEmpty())
         return "Please enter an international phone prefix";
      if (mobilePhoneField.getText().isEmpty())
         return "Please enter your mobile phone number.";
      return null;
   }

   private void buildSignupFields(Composite formPanel) {
      createLabel(formPanel, SWT.LEFT).setText("Name:");
      // A two-column row in the field column. First name has a fixed 90-unit width and last name
      // takes the rest.
      Composite namePanel = createRowPanel(formPanel);
      firstNameField = new Text(namePanel, SWT.BORDER);
      GridData nameGridData = new GridData();
      nameGridData.widthHint = scaleX(90);
      firstNameField.setLayoutData(nameGridData);
      firstNameField.setMessage("First Name");
      lastNameField = new Text(namePanel, SWT.BORDER);
      lastNameField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      lastNameField.setMessage("Last Name");

      createLabel(formPanel, SWT.LEFT).setText("Email:");
      emailField = new Text(formPanel, SWT.BORDER);
      emailField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      emailField.setMessage("someone@example.com");

      createLabel(formPanel, SWT.LEFT).setText("Password:");
      passwordField = new Text(formPanel, SWT.PASSWORD | SWT.BORDER);
      passwordField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      passwordField.setMessage("Choose a password");

      createLabel(formPanel, SWT.LEFT);
      confirmPasswordField = new Text(formPanel, SWT.PASSWORD | SWT.BORDER);
      confirmPasswordField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      confirmPasswordField.setMessage("Re-enter password");

      createLabel(formPanel, SWT.LEFT).setText("Phone:");
      Composite phoneInputPanel = createRowPanel(formPanel);
      SmartComboItems options = new SmartComboItems();
      // columns[1] is marked editable before the combo is created, because the options object goes
      // to the SmartCombo constructor.
      options.columns[1].editable = true;
      phoneCombo = new SmartCombo (phoneInputPanel, SWT.BORDER, options);
      // The list from loadCountryCodes fills the combo. showSignupForm later sets its text to
      // "+44".
      phoneCombo.setItemsWithText("", loadCountryCodes(), 0);
      GridData phoneGridData = new GridData();
      phoneGridData.widthHint = scaleX(80);
      phoneCombo.setLayoutData(phoneGridData);

      // The mobile number shares the row with the prefix combo and takes the remaining width.
      mobilePhoneField = new Text(phoneInputPanel, SWT.BORDER);
      mobilePhoneField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      mobilePhoneField.setMessage("Mobile Phone No.");

      createLabel(formPanel, SWT.LEFT);
      Label privacyLabel = createLabel(formPanel, SWT.WRAP);
      privacyLabel.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      GridData gridData = new GridData(GridData.FILL_BOTH);
      // A negative 5-pixel indent, not scaled, pulls the wrapping label up under the phone row.
      gridData.verticalIndent = -5;
      privacyLabel.setLayoutData(gridData);
   }

   /**
    * Row 0 is a header and is skipped. Column 9 holds the dial code and column 1 the country name,
    * so every data row needs at least 10 columns or indexing throws. Rows with an empty dial code
    * are left out. An IOException is rethrown unchecked.
    */
   private CountryCode[] loadCountryCodes () {
      List<CountryCode> countries = new ArrayList<>();
      try {
         InputStream countryList =
            NetClientMain.class.getResourceAsStream("countrylist.csv");
         String[][] data = CsvUtil.readCsv(countryList);
         // The stream is closed only after readCsv returns normally.
         countryList.close();
         for (int i = 1; i < data.length; i++) {
            String[] current = data[i];
            String countryCode = current[9];
            // Rows are kept in file order, one CountryCode each, with the name adjusted by
            // createCountryCode.
            if (!countryCode.isEmpty())
               countries.add(createCountryCode(countryCode, current[1]));
         }
         return countries.toArray(new CountryCode[0]);
      }
      catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Replaces names for a few codes and reduces combined entries to their first code, e.g. "+1-787
    * and 1-939" becomes "+1-787". Any other code keeps the name from the file.
    */
   private CountryCode createCountryCode(String countryCode, String countryName) {
      if (countryCode.equals("+500"))
         return new CountryCode ("+500", "Falkland Islands");
      if (countryCode.equals("+243"))
         return new CountryCode ("+243", "Congo (Kinshasa)");
      if (countryCode.equals("+242"))
         return new CountryCode ("+242", "Congo (Brazzaville)");
      if (countryCode.equals("+850"))
         return new CountryCode ("+850", "Korea (North Korea)");
      if (countryCode.equals("+82"))
         return new CountryCode ("+82", "Korea (South Korea)");
      if (countryCode.equals("+970"))
         return new CountryCode ("+970", "Palestinian Territories");
      if (countryCode.equals("+1-787 and 1-939"))
         return new CountryCode ("+1-787", "Puerto Rico");
      if (countryCode.equals("+1-809 and 1-829"))
         return new CountryCode ("+1-809", "Dominican Republic");
      return new CountryCode (countryCode, countryName);
   }

   private Composite createRowPanel(Composite formPanel) {
      // Zero margins keep the row's contents aligned with the other fields in the form's second
      // column.
      Composite namePanel = new Composite(formPanel, SWT.NONE);
      namePanel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
      namePanel.setBackground(panelBackground);
      GridLayout nameLayout = new GridLayout(2, false);
      nameLayout.marginHeight = 0;
      nameLayout.marginWidth = 0;
      namePanel.setLayout(nameLayout);
      return namePanel;
   }

   /**
    * layout(true, true) flushes cached sizes and descends into children, so labels whose text
    * changed since last shown are measured again.
    */
   final void showPanel(Composite currentPanel) {
      ((StackLayout) stackPanel.getLayout()).topControl = currentPanel;
      stackPanel.layout(true, true);
   }

   private PushButtonCanvas createButton(Composite innerPanel, String text) {
      // Every ordinary button gets 30 units of horizontal padding. createStyledButton is used
      // directly where more is wanted.
      return createStyledButton(innerPanel, text, 30);
   }

   private PushButtonCanvas createStyledButton(
      Composite parent, String text, int marginWidth) {
      // Sets the button font and buttonBackground. styleButton then overrides the colours for
      // primary actions.
      PushButtonCanvas buttonCanvas = new PushButtonCanvas(parent, SWT.PUSH);
      buttonCanvas.setHorizontalPadding(scaleX(marginWidth));
      buttonCanvas.setText(text);
      buttonCanvas.setFont(JFaceResources.getFontRegistry().get("com.meltalor.buttonfont"));
      buttonCanvas.setBackground(buttonBackground);
      return buttonCanvas;
   }

   final void onItemRetrieved (
      CompanySummary company, CompanyAccess startup, Long snapshotTime) {
      // No spinner is shown; just the message.
      showLoadingScreen ("Loading Main Window...", false);
      // Set before the timer so that close() is ignored from now on.
      this.mainWindowOpening = true;

      // The 20 ms timer returns to the event loop first, so the loading message can be painted
      // before the opening work runs on the UI thread.
      getShell().getDisplay().timerExec(20,
            new TimeMachineDialogRunnable(this, startup, snapshotTime, company));
   }

   /**
    * Always returns false, so the Window never closes itself. Closing happens through shutDown.
    * While loadingMainWindow is set, close requests are ignored entirely so the business window
    * can finish opening.
    */
   @Override
   public boolean close (){
      if (!mainWindowOpening)
         shutDown();
      return false;
   }

   /**
    * Spinner and spacer are shown or hidden together so the message stays centred.
    */
   final void showLoadingScreen (String message, boolean showSpinner) {
      // Built once. Only the label text and the spinner's visibility change between calls.
      buildLoadingPanel();
      MessageDialogs.setShown(loadingSpinner, showSpinner);
      MessageDialogs.setShown(spinnerPanel, showSpinner);
      loadingLabel.setText (message);
      // The label's text changes, so the panel is laid out again to keep the row centred.
      loadingPanel.layout();
      showPanel (loadingPanel);
   }

   final void showBusinessSelection() {
      // Built once, then its rows are refilled from the session on every visit.
      buildBusinessSelectionPanel();
      refreshBusinessTable();
      showPanel(openBusinessPanel);
   }

   /**
    * Rows get only a data object. Open and Remove read the company back from it.
    */
   private void refreshBusinessTable() {
      // A sorted copy, so rows appear in name order while the session's own list is left alone.
      ArrayList<CompanySummary> companies = sortBusinesses(session.getCompanies());
      // All rows are removed before refilling, so a removed business leaves no stale row behind.
      businessTable.removeAll();

      for (CompanySummary company : companies) {
         // Rows carry no text. The MeasureItem and EraseItem listeners set up in addTableListeners
         // handle their size and background.
         TableItem item = new TableItem(businessTable, SWT.NONE);
         item.setData(company);
      }
   }

   private void buildBusinessSelectionPanel() {
      if (openBusinessPanel != null)
         return;
      openBusinessPanel = createPanel(40);
      ((GridLayout) openBusinessPanel.getLayout()).verticalSpacing = scaleY(10);
      addBannerLabel(openBusinessPanel, "Select a Business to Open", 0, SWT.LEFT);

      // SINGLE keeps at most one row selected, which removeSelectedBusiness and
      // openSelectedBusiness rely on.
      businessTable = new Table (openBusinessPanel, SWT.BORDER | SWT.SINGLE);
      GridData gridData = new GridData (GridData.FILL_BOTH);
      gridData.verticalIndent = scaleY(10);
      businessTable.setLayoutData (gridData);
      // DefaultSelectionListener handles selection events on the table, and each one receives the
      // window.
      businessTable.addSelectionListener(new DefaultSelectionListener(this));
      addTableListeners();

      Composite actionBar = createButtonBar(openBusinessPanel);
      PushButtonCanvas add = createActionButton(actionBar, "Add");
      add.getTracker().addListener(new ValueChangedListener(this));
      add.setHorizontalPadding(scaleX(22));
      PushButtonCanvas remove = createActionButton(actionBar, "Remove");
      remove.getTracker().addListener(new ReloadStateListener(this));
      PushButtonCanvas options = createActionButton(actionBar, "Options");
      // In the three-column bar, Options grabs the spare width and is right-aligned, which pushes
      // it to the far edge.
      options.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
      options.setHorizontalPadding(scaleX(19));
      // A pop-up menu owned by the Options button. MenuDropdownPositioner gets both the button and
      // the menu.
      Menu optionMenu = new Menu (options);
      MenuItem billingItem = new MenuItem (optionMenu, SWT.PUSH);
      billingItem.setText ("Billing");
      billingItem.addSelectionListener(
         new OpenSelectionListener(this));
      MenuItem securityItem = new MenuItem (optionMenu, SWT.PUSH);
      securityItem.setText ("Security");
      securityItem.addSelectionListener(new SecurityMenuItemListener(this));
      MenuItem machineItem = new MenuItem (optionMenu, SWT.PUSH);
      machineItem.setText ("Time Machine");
      machineItem.addSelectionListener(
         new SaveSelectionListener(this));
      MenuItem gdprItem = new MenuItem (optionMenu, SWT.PUSH);
      gdprItem.setText ("GDPR Compliance");
      gdprItem.addSelectionListener(new TabSelectionListener(this));
      // The button is drawn as a dropdown, and its tracker opens optionMenu.
      options.setDropdown(true);

      options.getTracker().addListener(new MenuDropdownPositioner(this, options, optionMenu));

      Composite buttonPanel = createButtonRow(openBusinessPanel);
      PushButtonCanvas logOut = createButton(buttonPanel, "Log Out");
      logOut.getTracker().addListener(new ContentChangedListener(this));

      PushButtonCanvas open = createButton(buttonPanel, "Open");
      // Open takes the primary colours but binds no panel's traverse keys.
      styleButton(open, null);

      open.getTracker().addListener(new ApplyChangesListener(this));
   }

   final void openBusinessChooser () {
      // With no preselected company, refreshTimeMachineBusinesses selects a business only when
      // there is exactly one.
      showTimeMachine(null);
   }

   private void showTimeMachine(CompanySummary selectedSide) {
      buildTimeMachinePanel();
      refreshTimeMachineBusinesses(selectedSide);
      showPanel(timeMachinePanel);
   }

   /**
    * Companies are matched by identity, so a null or different instance selects nothing. With
    * exactly one business it is selected anyway. Focus moves to the date only when something is
    * selected.
    */
   private void refreshTimeMachineBusinesses(CompanySummary selectedSide) {
      // The combo is emptied before refilling, so its indices always line up with a fresh
      // loadBusinesses call.
      businessCombo.removeAll();

      ArrayList<CompanySummary> companies = loadBusinesses();
      for (CompanySummary company : companies) {
         // The combo lists businesses in loadBusinesses order. openTimeMachineSnapshot maps the
         // selection index back through the same call, so both must keep sorting
         // session.getCompanies() the same way.
         businessCombo.add(CompanyFormatter.format(company));
         if (company == selectedSide)
            businessCombo.select(businessCombo.getItemCount() - 1);
      }

      // A single business is selected even when no match was given.
      if (businessCombo.getItemCount() == 1)
         businessCombo.select(0);

      // Focus goes to the snapshot date only when a business is already chosen. Otherwise the user
      // starts with the business combo.
      if (businessCombo.getSelectionIndex() != -1)
         snapshotDateField.getControl().forceFocus();

      // Refreshes the zone label for the current date and time text.
      updateTimeZone();
   }

   /**
    * An empty date defaults to today and unparseable time text defaults to 00:00:00. The "zzz"
    * abbreviation is computed for that exact moment in the default zone, so a date on the other
    * side of a daylight-saving change shows a different name.
    */
   final void updateTimeZone () {
      SimpleDate date = snapshotDateField.getDate();
      if (date == null)
         date = Clock.today();

      // Hours, minutes and seconds. Time text that does not match the pattern leaves them at 0, 0,
      // 0.
      int[] timeComponents = { 0, 0, 0 };
      if (SnapshotDateTime.TIME_PATTERN.matcher(snapshotTimeField.getText()).matches())
         timeComponents = SnapshotDateTime.parseTime(snapshotTimeField.getText());

      // A new formatter per call, so calls never share formatter state.
      SimpleDateFormat timeZoneFormat = new SimpleDateFormat("zzz");
      TimeZone timeZone = TimeZone.getDefault();
      timeZoneFormat.setTimeZone(timeZone);

      String zone = timeZoneFormat.format(
         date.toDateTime(timeZone, timeComponents[0], timeComponents[1], timeComponents[2]));
      // The label shows only the zone abbreviation for that instant, next to the time field.
      timeZoneLabel.setText(zone);
   }

   private ArrayList<CompanySummary> loadBusinesses() {
      // Returns a fresh sorted copy on each call. Both the combo fill and the index lookup depend
      // on that order.
      return sortBusinesses(session.getCompanies());
   }

   private void buildTimeMachinePanel () {
      if (timeMachinePanel != null)
         return;

      timeMachinePanel = createPanel (40);
      ((GridLayout) timeMachinePanel.getLayout()).verticalSpacing = scaleY(10);
      addBannerLabel(timeMachinePanel, "Time Machine", 0, SWT.LEFT);

      // The explanation sits in a one-column grid that does not take spare height, so the form
      // follows it directly.
      Composite gridPanel = createFormPanel(timeMachinePanel, 2, 1);
      ((GridData) gridPanel.getLayoutData()).grabExcessVerticalSpace = false;
      Label infoLabel = createLabel(gridPanel, SWT.WRAP);
      infoLabel.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      infoLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      infoLabel.setText ("Time Machine allows you to view a read-only snapshot " +
         "of your business as it looked at a particular point in the past.");

      // Three columns: caption, input, and a third cell used by the zone label. The business combo
      // and date field span two.
      gridPanel = createFormPanel(timeMachinePanel, 2, 3);
      ((GridLayout) gridPanel.getLayout()).verticalSpacing = scaleY(10);

      // Created with new Label, not createLabel, so this caption keeps the default background.
      new Label (gridPanel, SWT.LEFT).setText ("Business Name:");
      businessCombo = new Combo (gridPanel, SWT.DROP_DOWN | SWT.READ_ONLY);
      GridData gridData = new GridData (GridData.FILL_HORIZONTAL);
      gridData.horizontalSpan = 2;
      businessCombo.setLayoutData (gridData);
      businessCombo.setVisibleItemCount(10);

      new Label (gridPanel, SWT.LEFT).setText ("Snapshot Date:");
      gridData = new GridData ();
      gridData.widthHint = scaleX(100);
      gridData.horizontalSpan = 2;
      snapshotDateField = new DateField (gridPanel, SWT.LEFT | SWT.BORDER);
      snapshotDateField.getControl().setLayoutData (gridData);
      // The hint shows the current date pattern from AmountFormat in upper case.
      snapshotDateField.getControl().setMessage(AmountFormat.current().getPattern().toUpperCase());
      snapshotDateField.getControl().addFocusListener(
            new TimeFieldFocusListener(this));

      // Every date change recomputes the zone label, since the zone name depends on the date.
      snapshotDateField.onChange().addListener(text -> updateTimeZone());

      new Label (gridPanel, SWT.LEFT).setText ("Snapshot Time:");
      snapshotTimeField = new Text (gridPanel, SWT.LEFT | SWT.BORDER);
      gridData = new GridData ();
      gridData.widthHint = scaleX(100);
      snapshotTimeField.setLayoutData (gridData);
      snapshotTimeField.setMessage ("HH:MM:SS");
      snapshotTimeField.addFocusListener(new TimeTextFocusListener(this));

      timeZoneLabel = new Label (gridPanel, SWT.LEFT);
      gridData = new GridData (GridData.FILL_HORIZONTAL);
      // A negative 5-pixel indent, not scaled, pulls the zone label close to the time field.
      gridData.horizontalIndent = -5;
      timeZoneLabel.setLayoutData (gridData);

      MessageDialogs.setForegroundTint(timeZoneLabel, 50);

      Composite buttonPanel = createButtonRow(timeMachinePanel);
      PushButtonCanvas cancel = createButton(buttonPanel, "Cancel");
      // Cancel goes back to the business list, which is refilled from the session.
      cancel.getTracker().addListener(event -> showBusinessSelection());
      PushButtonCanvas open = createButton(buttonPanel, "Open");

      // The traverse listener goes on the form grid holding the date and time fields, not on the
      // whole page.
      styleButton(open, gridPanel);
      open.getTracker().addListener(event -> openTimeMachineSnapshot());
   }

   private void openTimeMachineSnapshot() {
      // commons-lang Validate.notNull throws IllegalArgumentException when no one is logged in.
      Validate.notNull(session);
      int businessIndex = businessCombo.getSelectionIndex();
      if (businessIndex < 0) {
         MessageDialogs.showError(
            getShell(), "Error", "Please select the business you want to open");
         return;
      }

      // A blank date stops here. The else branch keeps the remaining checks from running, so no
      // return is needed.
      if (StringUtils.isBlank(snapshotDateField.getText())) {
         MessageDialogs.showError(
            getShell(), "Error", "Please enter the date of the snapshot");
      }
      else {
         SimpleDate date = snapshotDateField.getDate();
         // The index is valid only if the company list has not changed since
         // refreshTimeMachineBusinesses filled the combo.
         CompanySummary company = loadBusinesses().get(businessIndex);
         CompanySummary side = company;
         // A business held only on this computer has no server history, so a snapshot cannot be
         // opened for it.
         if (side.isOffline() && side.hasAlwaysBeenOffline) {
            MessageDialogs.showError(
               getShell(), "Error", String.format("This business must be stored in the cloud to view a time machine " +
               "snapshot: Open the business as normal then click menu File > Data Location > In The Cloud."));
            return;
         }

         String errorMessage = SnapshotDateTime.validateSnapshot(
            date, snapshotTimeField.getText(), side);
         // A null, empty or blank message from validateSnapshot means the snapshot is accepted.
         if (!StringUtils.isNotBlank(errorMessage)) {
            // toMillis turns the same date and time text into the timestamp passed to
            // openBusinessWithSnapshot.
            openBusinessWithSnapshot (company,
               SnapshotDateTime.toMillis(date, snapshotTimeField.getText()));
         }
         else {
            MessageDialogs.showError(getShell(), "Error", errorMessage);
         }
      }
   }

   /**
    * Sorts a copy so the session's own list keeps its order. The sort is case-insensitive on name,
    * e.g. "acme" sorts before "Beta". Collections.sort is stable, so equal names keep session
    * order. A null name throws.
    */
   private ArrayList<CompanySummary> sortBusinesses(List<CompanySummary> sides) {
      ArrayList<CompanySummary> note = new ArrayList<>(sides);
      Collections.sort(note, (o1, o2) -> o1.name.compareToIgnoreCase (o2.name));

      return note;
   }

   final void showGdprPage() {
      buildGdprPanel();
      showPanel(gdprPanel);
   }

   private void buildGdprPanel() {
      if (gdprPanel != null)
         return;
      // Unlike the other pages, the vertical margin here is 40 as well.
      gdprPanel = createPanel(40, 40);
      addBannerLabel(gdprPanel, "GDPR Compliance", 0, SWT.LEFT);

      // The download section does not take spare height, so the delete section follows it
      // directly.
      Composite gridPanel = createFormPanel(this.gdprPanel, 2, 1);
      ((GridData) gridPanel.getLayoutData()).grabExcessVerticalSpace = false;
      Label infoLabel = createLabel(gridPanel, SWT.WRAP);
      infoLabel.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      infoLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      infoLabel.setText(
         "To comply with GDPR regulations, " + AppConstants.APP_NAME + " allows you " +
            "to download all metadata associated with your account - " +
            "click the button below.");

      // createActionButton fills the cell by default. Left alignment stops the button stretching
      // across the width.
      gdprDownloadButton = createActionButton(gridPanel, "Download Metadata");
      ((GridData) gdprDownloadButton.getLayoutData()).horizontalAlignment = SWT.LEFT;
      gdprDownloadButton.getTracker().addListener(event -> downloadMetadata());

      gridPanel = createFormPanel(this.gdprPanel, 2, 1);
      ((GridData) gridPanel.getLayoutData()).grabExcessVerticalSpace = true;
      infoLabel = createLabel(
         gridPanel, SWT.WRAP);
      infoLabel.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
      infoLabel.setLayoutData(new GridData (GridData.FILL_HORIZONTAL));
      infoLabel.setText(
         "If you delete personal information for your customer or supplier, the old value is "
            + "still available using the Time Machine feature.  To comply with GDPR you can " +
            "delete your time machine data.");
      gdprDeleteButton = createActionButton(gridPanel, "Delete Time Machine Data");
      ((GridData) gdprDeleteButton.getLayoutData()).horizontalAlignment = SWT.LEFT;
      gdprDeleteButton.getTracker().addListener(event -> showDeleteTimeMachineData());

      Composite buttonPanel = createButtonRow (gdprPanel);
      PushButtonCanvas back = createButton(buttonPanel, "Done");
      styleButton(back, securityPanel);
      // Done is handled by CloseStateListener, the same listener class used by Back on the billing
      // page.
      back.getTracker().addListener(new CloseStateListener(this));
   }

   /**
    * All six exports are fetched before the save dialog opens, and each file name uses the same
    * timestamp. The raw HashMap gives no fixed order for the entries.
    */
   private void downloadMetadata() {
      // The map keys are the file names inside the zip. Each value is the data for one CSV.
      Map metaDataFiles = new HashMap();
      // One timestamp is taken once, so the six file names and the zip's suggested name all match.
      String timestamp = AmountFormat.formatTimestamp(Clock.currentMillis());
      metaDataFiles.put(String.format("Contact %s.csv", timestamp),
         NetClient.buildContactRows(session));
      metaDataFiles.put(String.format("Account %s.csv", timestamp),
         NetClient.fetchTableRows(session, "account"));
      metaDataFiles.put(String.format("AuthenticationHistory %s.csv", timestamp),
         NetClient.fetchTableRows(session, "auth_log"));
      metaDataFiles.put(String.format("EventHistory %s.csv", timestamp),
         NetClient.fetchTableRows(session, "event_log"));
      metaDataFiles.put(String.format("HttpEventHistory %s.csv", timestamp),
         NetClient.fetchTableRows(session, "http_event_log"));
      metaDataFiles.put(String.format("EmailHistory %s.csv", timestamp),
         NetClient.fetchTableRows(session, "emails"));

      // The callback holds the full map, so writing the zip needs no further calls to the server.
      ZipExportCallback task = new ZipExportCallback(this, metaDataFiles);
      // The suggested name is "Accounting Meta Data" plus the timestamp, offered with a Zip File
      // filter on *.zip.
      String savedFile = ExportFileHelper.exportToFile(this.getShell(), task, 
         String.format("Accounting Meta Data %s", timestamp), "Zip File", "*.zip");

      // A null result means the save was cancelled, so no message is shown.
      if (savedFile != null) {
         MessageBox messageBox = new MessageBox(this.getShell(), SWT.OK | SWT.ICON_INFORMATION);
         messageBox.setText("Download Complete");
         messageBox.setMessage(String.format(
            "The GDPR data has been saved as a zip file [%s] to your local disk.", savedFile));
         messageBox.open();
      }
   }

   private void showDeleteTimeMachineData() {
      // Gets the live session and blocks until closed. Its return code is not examined.
      GdprCompactionDialog dialog = new GdprCompactionDialog(this.getShell(), session);
      dialog.setBlockOnOpen(true);
      dialog.open();
   }

   final void loadBillingDetails() {
      // PaymentHistoryHandler is set before the failure handler and BillingStatusTask last.
      ProgressLoader loadDialog = new ProgressLoader(this);
      loadDialog.setTitle("Loading");
      loadDialog.setTask(new PaymentHistoryHandler(this));
      loadDialog.setOnFailure(new RethrowErrorCallback(this));
      loadDialog.setTask(new BillingStatusTask(this));
   }

   /**
    * The list is copied to an array because downloadSelectedInvoices indexes the viewer input as
    * Object[].
    */
   final void showBillingHistory(List paymentHistory, SimpleDate nextPaymentDate) {
      buildBillingPanel();
      paymentHistoryViewer.setInput(paymentHistory.toArray());
      String credit = getCreditMessage();
      // The next payment date is shown as two-digit day, month and year separated by slashes.
      DateFormatter dateFormat = new DateFormatter("dd/MM/yy");
      // Two spaces separate the credit sentence from the due-date sentence.
      String labelText = credit + "  Your next payment will be due on " + dateFormat.format(nextPaymentDate);
      nextPaymentLabel.setText(labelText);
      showPanel(billingPanel);
   }

   /**
    * Requires a session. The discount wording applies only when there was a prior offline
    * purchase.
    */
   private String getCreditMessage() {
      if (session.hasPriorOfflinePurchase())
         return "You are currently receiving a " + session.discountPercent + "% discount during your first year's " +
            "subscription to " + AppConstants.APP_NAME + ".";
      return "Your account is now in credit.";
   }

   private void buildBillingPanel() {
      if (billingPanel != null)
         return;

      // Built once. showBillingHistory refills the table input and the next-payment label on each
      // visit.
      billingPanel = createPanel(40);
      ((GridLayout) billingPanel.getLayout()).verticalSpacing = scaleY(10);
      addBannerLabel(billingPanel, "Billing Details", 0, SWT.LEFT);

      nextPaymentLabel = addMessageLabel(billingPanel, "", 4, SWT.LEFT);

      addBannerLabel(billingPanel, "Payment History", 8, SWT.LEFT);

      // MULTI selection lets several months be saved at once.
      paymentHistoryViewer = new TableViewer (billingPanel,
         SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.MULTI);
      // Column widths of 190 and 90 are scaled. Each label provider gets the property name it
      // should display.
      addBillingColumn(paymentHistoryViewer, "Period", 190, "period", SWT.LEFT);
      addBillingColumn(paymentHistoryViewer, "Amount", 90, "amount", SWT.RIGHT);

      Table paymentHistory = paymentHistoryViewer.getTable();
      // Headers and grid lines are hidden, so the table reads as a plain list.
      paymentHistory.setHeaderVisible (false);
      paymentHistory.setLinesVisible (false);
      paymentHistory.setFont(Fonts.getDialogFont());
      paymentHistoryViewer.setContentProvider (new ArrayContentProvider());
      paymentHistoryViewer.setInput (new String [0][]);
      // OpenItemListener handles the viewer's open event, which JFace raises on double-click or
      // Enter.
      paymentHistoryViewer.addOpenListener(new OpenItemListener(this));

      GridData gridData = new GridData (GridData.FILL_BOTH);
      // This indent of 3 pixels is not scaled.
      gridData.verticalIndent = 3;
      paymentHistory.setLayoutData (gridData);

      Composite bar = createButtonBar(billingPanel);
      PushButtonCanvas retrieveButton = createActionButton(bar, "Save Invoice");
      retrieveButton.getTracker().addListener(event -> saveSelectedInvoices());
      retrieveButton.setHorizontalPadding(scaleX(22));

      Composite buttonPanel = createButtonRow(billingPanel);
      PushButtonCanvas back = createButton (buttonPanel, "Back");
      
      back.getTracker().addListener(new CloseStateListener(this));
      // Back is styled but binds no panel's traverse keys.
      styleButton(back, null);
   }

   private void addBillingColumn(TableViewer viewer, String headerText,
      int widthHint, String propertyName, int alignment) {
      TableViewerColumn column = new TableViewerColumn (viewer, SWT.NONE);
      // Widths are scaled by scaleX, so the columns grow with the DPI like the rest of the layout.
      column.getColumn().setWidth(scaleX(widthHint));
      column.getColumn().setText (headerText);
      column.getColumn().setAlignment(alignment);

      column.setLabelProvider(new BillingColumnLabelProvider(
            this, propertyName));
   }

   private void retrieveInvoices(List invoiceIds) {
      // BillingListCallback is set first and BillingListTask last. The task gets the ids collected
      // from the selection.
      ProgressLoader startTask = new ProgressLoader(this);
      startTask.setTitle("Retrieving Details");
      startTask.setTask(new BillingListCallback(this));
      startTask.setTask(new BillingListTask(this, invoiceIds));
   }

   /**
    * Three columns, so a third button given grabExcessHorizontalSpace is pushed to the right edge.
    */
   private Composite createButtonBar(Composite billingPanel) {
      Composite bar = new Composite (billingPanel, SWT.NONE);
      GridData innerGridData = new GridData(SWT.FILL, SWT.TOP, true, false);
      // The bar is fixed at a scaled 40-unit height whatever buttons it holds.
      innerGridData.heightHint = scaleY(40);
      bar.setLayoutData(innerGridData);
      bar.setBackground(panelBackground);
      GridLayout innerGridLayout = new GridLayout (3, false);
      innerGridLayout.marginWidth = 0;
      innerGridLayout.marginHeight = 0;
      innerGridLayout.horizontalSpacing = scaleX(8);
      bar.setLayout (innerGridLayout);
      return bar;
   }

   private void addTableListeners () {
      businessTable.addListener(SWT.MeasureItem, new ColumnResizeListener(this));
      // The highlight colour is created once per table and passed to the painter for every
      // EraseItem event.
      Color highlight =
         MessageDialogs.createColor(businessTable, new RGB (98, 154, 197));
      businessTable.addListener(SWT.EraseItem, new TableItemPainter(this, highlight));
   }

   /**
    * Without a session the shell is disposed at once. With one, the session is cleared first, so a
    * second call takes the immediate-dispose path. The shell is then hidden, a 3000 ms timer is
    * queued and logout runs on its own thread so the UI thread is not held.
    */
   final void shutDown() {
      Shell shell = getShell();
      if (session == null) {
         shell.dispose();
         return;
      }

      session = null;
      shell.setVisible(false);
      shell.getDisplay().timerExec(3000, new DisposeShellRunnable(this, shell));
      new ShellWaitThread(this, "Log out on exit thread", shell).start();
   }

   final void logOutNow() {
      // Unlike most loaders here, this one starts its work with run, not a final setTask.
      ProgressLoader progressDialog = new ProgressLoader(this);
      progressDialog.setTitle("Logging Out");
      progressDialog.setTask(new ClearCurrentCallback(this));
      progressDialog.run(new NetworkRefreshRunnable(this));
   }

   private PushButtonCanvas createActionButton(Composite parent, String text) {
      // Action buttons keep default colours and fill their cell horizontally. Callers change the
      // alignment or padding afterwards where needed.
      PushButtonCanvas canvas = new PushButtonCanvas (parent, SWT.NONE);
      GridData gridData = new GridData (SWT.FILL, SWT.CENTER, false, false);
      canvas.setLayoutData (gridData);
      canvas.setText(text);
      canvas.setVerticalPadding(scaleY(4));
      canvas.setHorizontalPadding(scaleX(15));
      return canvas;
   }

   /**
    * The form is cleared on every visit. returnFrame records which panel Back returns to.
    */
   private void showSignupForm(Composite returnFrame) {
      this.returnPage = returnFrame;
      buildCreateAccountPanel();
      firstNameField.setText("");
      lastNameField.setText("");
      emailField.setText("");
      passwordField.setText("");
      confirmPasswordField.setText("");
      // Preselects this prefix for each new signup.
      phoneCombo.setText("+44");
      mobilePhoneField.setText("");
      // Focus goes to the first name on every visit.
      firstNameField.forceFocus();
      showPanel(createAccountPanel);
   }

   final void showLoginPageNow() {
      showLoginOnly();
      // The ids are filled before the password is cleared. The focus choice below reads the text
      // populateUserIds leaves in the combo.
      populateUserIds();
      loginPasswordField.setText("");

      // Focus goes to the password when a saved user id is already filled in.
      if (userIdCombo.getText().equals(""))
         userIdCombo.forceFocus();
      else
         loginPasswordField.forceFocus();
   }

   final void showLoginOnly() {
      showLoginPanel();
      showPanel(loginPanel);
   }

   final void showTwoFactorPage() {
      buildVerificationPanel();
      showPanel(verificationPanel);
      verificationCodeField.forceFocus();
   }

   /**
    * The first stored entry is the most recent login, so it is read before sorting. Stored [zed,
    * amy] lists amy, zed, [Clear List] and shows zed in the edit field. "[Clear List]" is appended
    * only when there is at least one saved id.
    */
   final void populateUserIds() {
      List<String> saved = new ArrayList<String>((Collection<String>) savedUserIds.getValue());
      String lastUserId = saved.isEmpty() ? "" : saved.get(0);
      Collections.sort(saved);
      userIdCombo.removeAll();

      for (String userId : saved)
         userIdCombo.add(userId);

      if (!saved.isEmpty())
         userIdCombo.add("[Clear List]");

      // On an editable combo this sets the edit text. With no saved ids it is left empty, so focus
      // goes to the id field.
      userIdCombo.setText(lastUserId);
   }

   /**
    * Removing before inserting keeps the list free of duplicates and moves the id to the front,
    * e.g. [a, b, c] with b gives [b, a, c]. The front entry is the one populateUserIds treats as
    * the last used.
    */
   final void rememberUserId(String userId) {
      // The stored value may be the immutable empty list set in loadSavedUserIds, so edits are
      // made on a copy and then written back.
      List<String> saved = new ArrayList<String>((Collection<String>) savedUserIds.getValue());
      // List.remove(Object) removes only the first equal entry. The list never holds duplicates,
      // because every insert goes through here.
      saved.remove(userId);
      saved.add(0, userId);
      // Writing back persists the new order. The most recent id is the one populateUserIds shows.
      savedUserIds.setValue(saved);
   }

   /**
    * Removes the first matching entry, if any. An id that is not saved leaves the list unchanged
    * but still writes it back.
    */
   private void forgetUserId(String userId) {
      List<String> saved = new ArrayList<String>((Collection<String>) savedUserIds.getValue());
      saved.remove(userId);
      savedUserIds.setValue(saved);
   }

   /**
    * Index -1 means no row is selected. The table is single-select.
    */
   final void removeSelectedBusiness() {
      int selected = businessTable.getSelectionIndex();
      
      if (selected == -1) {
         MessageDialogs.showError(
            getShell(), "Error", "Please select the business you want to remove");
         return;
      }

      // Nothing is removed unless the user confirms. Declining just returns.
      ConfirmDialog dialog = new ConfirmDialog(getShell());
      if (!dialog.confirm("Are you sure you want to remove the selected business?",
         "Please Confirm"))
         return;

      // Rows carry their CompanyContext as item data, set in refreshBusinessTable.
      CompanySummary selectedCompany =
         (CompanySummary) businessTable.getItem(
            selected).getData();
      ProgressLoader progress = new ProgressLoader(this);
      progress.setTitle("Deleting");
      // The success runnable gets both the company and its row index. The index is the selection
      // taken before the dialog opened.
      progress.onSuccess(new RemoveItemRunnable(this, selectedCompany, selected));
      progress.setOnFailure(new RethrowErrorCallback(this));
      // The removal runs through run, not a final setTask.
      progress.run(new ApplyItemRunnable(this, selectedCompany));
   }

   final void openSelectedBusiness () {
      // commons-lang Validate.notNull throws IllegalArgumentException without a session.
      Validate.notNull(session);

      TableItem[] items = businessTable.getSelection();
      if (items.length == 0) {
         MessageDialogs.showError(getShell(), "Error", "Please select the business you want to open");
         return;
      }

      // The table is SWT.SINGLE, so at most one row is selected.
      openBusinessWithSnapshot((CompanySummary) items[0].getData(), null);
   }

   /**
    * A null timestamp opens the current business rather than a snapshot.
    */
   private void openBusinessWithSnapshot(
      CompanySummary companyContext, Long snapshotTimestamp) {
      ProgressLoader dialog = new ProgressLoader(this);
      // The handler and the failure callback both get the timestamp, so they can tell a snapshot
      // open from a normal one.
      dialog.setTitle("Retrieving Business");
      dialog.setTask(new ItemUpdateCallback(this, companyContext, snapshotTimestamp));
      dialog.setOnFailure(new ItemUpdateErrorCallback(this, snapshotTimestamp));
      dialog.setTask(new ItemQueryTask(this, companyContext, snapshotTimestamp));
   }

   /**
    * backPanel is the panel that the setup screen's Back returns to.
    */
   private void showSetupPanel(Composite returnFrame) {
      // Builds the page before recording backPanel and showing it.
      showBusinessSetup();
      this.backPanel = returnFrame;
      showPanel(businessSetupPanel);
   }

   final void showInitialPage () {
      if (hasSavedUsers)
         showLoginPageNow();
      else {
         // The signup panel is built in advance even though the welcome page is shown. Its fields
         // then exist for showSignupForm.
         buildCreateAccountPanel();
         showWelcomePanel();
      }
   }

   /** True when the time is not past the limit and the business has an EU service purchase where the supplier collects VAT. */
   private boolean hasEuServicePurchases(long time, BusinessFile business) {
      // Returns early when the time exceeds Workspace.MAX_VERSION, before any transaction is read.
      if (time > Workspace.MAX_VERSION)
         return false;
      // Scans every transaction and stops at the first match. An empty store gives false.
      for (Object entry : business.getDataStore().getTransactions()) {
         if (isEuServicePurchase(getVatDetails(entry)))
            return true;
      }
      return false;
   }

   /**
    * Only invoices and adjustments carry VAT details. Any other entry yields null and is skipped.
    */
   private VatTreatment getVatDetails(Object entry) {
      // InvoiceTransaction is tested before Transaction, and anything else yields null.
      if (entry instanceof InvoiceTransaction)
         return ((InvoiceTransaction) entry).getVatTreatment();
      if (entry instanceof Transaction)
         return ((Transaction) entry).getVatTreatment();
      return null;
   }

   /**
    * All four conditions must hold: a purchase, EU region, a service supply, and the supplier
    * collecting VAT.
    */
   private boolean isEuServicePurchase(VatTreatment details) {
      if (details == null)
         return false;
      return details.direction == Direction.PURCHASE && details.location == Location.EU
         && details.tradeType == TradeType.SERVICE
         && details.handling == VatHandling.SUPPLIER_COLLECTS_VAT;
   }

   final void startUpdate() {
      // The panel and its progress bar must exist before the listener is added, because status
      // callbacks read updateProgress.
      buildUpdatePanel();
      UpdateChecker.start();
      UpdateChecker.addListener(new SingleShotChangeListener(this));
      showUpdatePage();
      // Reads the status once straight away, so a state that is already settled is handled without
      // waiting for a callback.
      checkUpdateStatus();
   }

   final void showUpdatePage() {
      // Every visit starts a new check before the page is raised.
      UpdateChecker.startCheck();
      showPanel(updatePanel);
   }

   /**
    * Both UP_TO_DATE and REQUIRES_RESTART lead to a restart. The two failure statuses show the
    * error panel with no exception attached. UNKNOWN throws. Any other status only moves the
    * progress bar, which runs 0 to 100.
    */
   protected void checkUpdateStatus() {
      // The bar's range is 0 to 100, set in buildUpdatePanel. getProgress is shown directly.
      updateProgress.setSelection(UpdateChecker.getProgress());

      switch (UpdateChecker.getState()) {
         case UP_TO_DATE:
            restartApp();
            break;
         case REQUIRES_RESTART:
            restartApp();
            break;
         case CHECK_FAILED:
         case DOWNLOAD_FAILED:
            showErrorPage("Update Failed",
               "Failed to download and install the upgrade - please try again. " +
                  "If the problem persists, please contact " + AppConstants.APP_NAME + " customer support.",
               null);
            break;
         case UNKNOWN:
            throw new RuntimeException();
         default:
            break;
      }
   }

   /**
    * Status callbacks can repeat, so restartPending makes sure only one restart is scheduled. The
    * restart runs after 2000 ms.
    */
   private void restartApp() {
      if (restartPending)
         return;
      restartPending = true;
      Log.info("Restarting");
      // The spinner is shown, since the wait before the restart has no progress to report.
      showLoadingScreen("Restarting...", true);
      // The delay of 2000 ms lets the Restarting message show before CloseDialogTask runs.
      getShell().getDisplay().timerExec(2000, new CloseDialogTask(this));
   }

   private void buildUpdatePanel() {
      if (updatePanel != null)
         return;
      // Built once. startUpdate builds it before it registers the status listener.
      updatePanel = createPanel(40);
      addBannerLabel(updatePanel, "Updating " + AppConstants.APP_NAME, 40, SWT.CENTER);
      String message = "This version of " + AppConstants.APP_NAME
         + " is out of date and must be updated.  Please wait while the new "
         + "version is downloaded and installed.";
      addBodyLabel(updatePanel, message, 15);

      updateProgress = new ProgressBar (updatePanel, SWT.HORIZONTAL);
      updateProgress.setMinimum(0);
      updateProgress.setMaximum(100);
      GridData data = new GridData (GridData.FILL_HORIZONTAL);
      data.heightHint = scaleX(25);
      data.verticalIndent = scaleY(20);
      updateProgress.setLayoutData (data);
   }

   final void onResetPasswordRequested() {
      // The reset page is built on first use and then reused with the same displayed code.
      showResetPassword();
   }

   /**
    * Saving happens only on OK, and never straight to the cloud from here.
    */
   final void showBusinessSettingsDialog () {
      Side settings = Side.LEFT;
      NewBusinessFileDialog dialog =
         new NewBusinessFileDialog(getShell(), settings);
      // The return code is checked only after open() returns. The created file is read only on OK.
      dialog.open();
      if (dialog.getReturnCode() == Window.OK)
         chooseStorageAndSave(dialog.getCreatedFile(), false);
   }

   /**
    * skipStorageChoice bypasses the panel for one save only, because saveBusiness resets it to
    * false. Otherwise the document and flag are stashed for the storage-choice buttons to use.
    */
   private void chooseStorageAndSave(BusinessFile pendingSide,
      boolean saveToCloud) {
      if (skipStorageChoice) {
         saveBusiness(pendingSide, saveToCloud, false);
         return;
      }

      // Built once. The stashed file and flag are replaced on each call, so the buttons act on the
      // most recent business.
      buildStorageChoicePanel();
      this.pendingBusinessFile = pendingSide;
      this.pendingCreateFlag = saveToCloud;
      showPanel(storageChoicePanel);
   }

   private void buildStorageChoicePanel() {
      if (storageChoicePanel != null)
         return;
      storageChoicePanel = createPanel(40);
      addBannerLabel(
         storageChoicePanel, "Where Should We Store Your Data?", 0, SWT.CENTER);
      String message =
         "Data stored in our online system is secure, automatically backed "
            + "up and available from any computer.  You can change this setting at any time.";
      addMessageLabel(storageChoicePanel, message, 15, SWT.LEFT);

      Composite buttonPanel = createInnerPanel(storageChoicePanel);
      PushButtonCanvas cloudButton = createButton(buttonPanel, "Store My Data In The Cloud");
      cloudButton.setHorizontalPadding(scaleX(20));
      cloudButton.getTracker().addListener(new DisabledStateListener(this));
      // The traverse listener goes on the inner button panel, not the whole page.
      styleButton(cloudButton, buttonPanel);
      PushButtonCanvas localButton = createButton(
         buttonPanel, "Store My Data On This Computer");
      // The local-storage choice goes to EnabledStateListener2. Like the cloud button, it reads
      // the stashed file from the window.
      localButton.getTracker().addListener(new EnabledStateListener2(this));

      Composite buttonRow = createButtonRow(storageChoicePanel);
      buttonRow.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));

      PushButtonCanvas back = createButton(buttonRow, "Back");
      // SetupBusinessListener handles Back.
      back.getTracker().addListener(new SetupBusinessListener(this));
   }

   /**
    * A null path means the chooser was cancelled. Files ending in .slb or .vlt, in any letter
    * case, are read as encrypted.
    */
   final void importFile () {
      String filePath = MessageDialogs.chooseFile (getShell(), SWT.OPEN | SWT.SHEET,
         "", "Choose a " + AppConstants.APP_NAME + " file to import",
         MessageDialogs.lastDirectory(),
         new String[] {
            AppConstants.APP_IMPORT_TYPE_DESC, "All Files (*.*)" },
         new String[] { AppConstants.APP_IMPORT_TYPE_EXT, "*.*" });
      // Nothing is read or changed when the chooser was cancelled.
      if (filePath == null)
         return;

      // The path is lower-cased before the suffix test. For example, "Books.VLT" counts as
      // encrypted and "books.csv" does not.
      boolean encrypted = filePath.toLowerCase().endsWith(".slb") ||
         filePath.toLowerCase().endsWith(".vlt");
      ProgressLoader progressDialog = new ProgressLoader(this);
      // A one-element array lets the read task record the length where the finishing task can see
      // it, since lambda and inner-class captures must be effectively final.
      final long[] length = { 0 };
      progressDialog.setTitle("Reading file");
      // The callback and ImportTask share the same one-element length array and the same encrypted
      // flag.
      progressDialog.setTask(new VatCheckCallback(this, encrypted, length));
      progressDialog.setOnFailure(new ImportFailureCallback(this));

      progressDialog.setTask(new ImportTask(this, encrypted, filePath, length));
   }

   /**
    * Every company's storageKey is offered as a candidate password when reading the file. The
    * stream is closed by try-with-resources, and any failure is rethrown unchanged.
    */
   final BusinessFile loadFileBusiness(String filePath) {
      try {
         List<byte[]> activePasswords = new ArrayList<>();
         // Requires a logged-in session. Candidate keys come from each company's companyKey in
         // session order, and an empty company list gives no candidates.
         List<CompanySummary> sides = session.getCompanies();

         for (CompanySummary current : sides)
            activePasswords.add(current.companyKey);

         try (FileInputStream fileInput = new FileInputStream(filePath)) {
            // CompanyFile.readCompany gets the open stream and all candidate keys at once. The
            // result is returned from inside the try-with-resources block.
            return CompanyFile.readCompany(fileInput, activePasswords);
         }
      }
      catch (Throwable error) {
         throw rethrow (error);
      }
   }

   final void accessCompany(final String sharingCode) {
      // The sharing code goes to ShareCodeTask exactly as given. This method removes no spaces.
      final ProgressLoader createAccountDialog = new ProgressLoader(this);
      createAccountDialog.setTitle("Accessing company");
      createAccountDialog.setTask(new DownloadResultCallback(this));
      createAccountDialog.setOnFailure(
            new ShareCodeErrorCallback(this));
      createAccountDialog.setTask(
            new ShareCodeTask(this, sharingCode));
   }

   final boolean isSignupValid () {
      // Shows only the first failing message from validateSignupForm, then returns false without
      // touching the form.
      String errorMessage = validateSignupForm();
      if (errorMessage != null) {
         MessageDialogs.showError(getShell(), "Validation Error", errorMessage);
         return false;
      }
      return true;
   }

   private void showPrivacyPanel() {
      // Reassigning the field is harmless, since buildPrivacyPanel returns the cached panel after
      // the first call.
      privacyPanel = buildPrivacyPanel();
      showPanel(privacyPanel);
   }

   private void showContactConsent(boolean loginFlow) {
      // A fresh consent page is built on every call, because buildContactConsent does not cache.
      showPanel(buildContactConsent(loginFlow));
   }

   /**
    * Names, email and phone are trimmed but the password is sent exactly as typed. The boolean
    * received here is the consent choice passed by applyMarketing.
    */
   private void createAccount(final boolean preview) {
      ProgressLoader createAccountDialog = new ProgressLoader(this);
      createAccountDialog.setTitle("Creating user account");
      
      String password = passwordField.getText();
      String firstName = firstNameField.getText().trim();
      String lastName = lastNameField.getText().trim();
      String email = emailField.getText().trim();
      String phonePrefix = phoneCombo.getText().trim();
      String mobilePhone = mobilePhoneField.getText().trim();
      
      // The trimmed values are bundled into UserInfo. The untrimmed password travels separately to
      // the task.
      UserInfo newUser = 
         new UserInfo(firstName, lastName, email, phonePrefix, mobilePhone);

      createAccountDialog.setTask(new SyncSuccessCallback(this));
      createAccountDialog.setOnFailure(new FailureRethrowCallback(this));
      // SubmitSurveyTask receives the user, the password and the consent flag. SyncSuccessCallback
      // and FailureRethrowCallback receive only the window.
      createAccountDialog.setTask(new SubmitSurveyTask(this, newUser, password, preview));
   }

   final String readRegistrationKey() {
      Preferences prefs = null;

      /* On the Mac the key is read from the old system preferences directory, if it exists. */
      if (SwtHackUtils.isMac) {
         File oldReference = SwtHackUtils.getOldSystemPrefsDir();
         // On Mac a missing ".systemPrefs" file makes this return null before any preferences node
         // is opened.
         if (!new File(oldReference, ".systemPrefs").exists()) {
            System.out.println("Does not exist");
            return null;
         }
         // The old directory is stored in a system property before the preferences node is opened.
         System.setProperty("OLD_java.util.prefs.systemRoot", oldReference.getPath());
         prefs = Preferences.systemNodeForPackage (RegData.class);
      }
      else
         prefs = Preferences.systemNodeForPackage (RegData.class);
      // Preferences.get returns the default null when "REGKEY" is absent, so callers must handle
      // null from both paths.
      return prefs.get("REGKEY", null);
   }

   /**
    * The verification field is read only for the second step.
    */
   final void login(boolean isVerificationCode) {
      String userId = userIdCombo.getText();
      String password = loginPasswordField.getText();
      // For the first step the code stays null, which loginWithCode passes on to NetClient.login.
      String verificationCode = isVerificationCode ? verificationCodeField.getText() : null;

      // A password made only of digits and spaces, with at least 16 digits, is offered as a
      // password reset code. The confirm dialog appears only when the digit test passes, because
      // && short-circuits. If the user declines, the text is sent as an ordinary password.
      if (isValidCardNumber(password) && confirmPasswordReset()) {
         // The reset panel must be built first so that resetCodeField exists before it is filled
         // and submitted.
         showResetPassword();
         resetCodeField.setText(password);
         submitResetCode();
         return;
      }

      ProgressLoader progressDialog = new ProgressLoader(this);
      progressDialog.setTitle(isVerificationCode ? "Checking Code" : "Logging In");
      // Both callbacks get isVerificationCode. The success callback also gets the typed user id.
      progressDialog.setTask(new LoginSuccessCallback(this, isVerificationCode, userId));
      progressDialog.setOnFailure(new LoginErrorCallback(this, isVerificationCode));
      progressDialog.setTask(new LoginTask(this, userId, password, verificationCode, progressDialog));
   }

   protected void showVatNotice() {
      buildVatNoticePanel();
      showPanel(vatNoticePanel);
   }

   private void buildVatNoticePanel() {
      if (vatNoticePanel != null)
         return;

      vatNoticePanel = createPanel(40);
      // The message cards are shown one at a time by the Next button. Only one card is added here.
      List<MessageCard> rows = new ArrayList<>();
      String message =
            "You can now submit VAT returns directly to HMRC as required by " +
            "\"Making Tax Digital\" rules. To get started, click menu Window > " + 
            "VAT Returns > Connect";
      // The Next listener steps through these rows, filling the heading, subheading and body
      // labels.
      rows.add(new MessageCard(this, "What's New: Submit VAT Returns", message, ImageKey.VAT_RETURNS_IMAGE));
      
      Label headingLabel = addBannerLabel(vatNoticePanel, "", 0, SWT.CENTER);
      Label subHeadingLabel = addMessageLabel(vatNoticePanel, "", 5, SWT.LEFT);

      Label bodyText = addMessageLabel(vatNoticePanel, "", 15, SWT.LEFT);

      Composite buttonPanel = createButtonPanel(vatNoticePanel, 5, 20, true);
      GridData data = new GridData(SWT.CENTER, SWT.CENTER, false, false);
      data.verticalIndent = scaleY(20);
      buttonPanel.setLayoutData(data);

      PushButtonCanvas nextButton = createButton(buttonPanel, "Next >");
      nextButton.setHorizontalPadding(scaleX(45));
      // The stepper gets the cards, the three labels and the button itself. One of its label slots
      // is given null.
      nextButton.getTracker().addListener(new ProgressStepper(
         this, rows, headingLabel, subHeadingLabel, null, bodyText, nextButton));
      
      // Next is styled, but no panel forwards traverse keys to it.
      styleButton(nextButton, null);
      nextButton.forceFocus();
   }

   /**
    * Counts as valid when, with spaces removed, at least 16 characters remain and all are digits.
    * "1234 5678 9012 3456" gives 16 digits and passes. "1234-5678-9012-3456" fails because only
    * spaces are stripped. An empty string fails the length test. Character.isDigit also accepts
    * non-ASCII digits.
    */
   private boolean isValidCardNumber(String value) {
      String digitsOnly = value.replaceAll(" ", "");
      if (digitsOnly.length() < 16)
         return false;

      for (int i = 0; i < digitsOnly.length(); i++)
         if (!Character.isDigit(digitsOnly.charAt(i)))
            return false;

      return true;
   }

   private boolean confirmPasswordReset () {
      // Only an explicit Yes counts as confirmation. No and closing the dialog both return false.
      return MessageDialogs.showConfirm(getShell(), "Confirm", 
         "Do you want to reset your password?", SWT.YES | SWT.NO) == SWT.YES;
   }

   /**
    * Table indices map straight into the input array set by showBillingHistory, because the viewer
    * has no sorter or filter. The initial empty input means nothing can be selected before history
    * is loaded.
    */
   final void saveSelectedInvoices() {
      int[] selectedIndices = paymentHistoryViewer.getTable().getSelectionIndices();
      // Ids are collected in table selection order, which SWT returns as row indices.
      List usageIds = new ArrayList();

      for (int i : selectedIndices) {
         PaymentRecord currentPayment = (PaymentRecord) ((Object[]) paymentHistoryViewer.getInput())[i];
         usageIds.add(currentPayment.id);
      }

      if (!usageIds.isEmpty()) {
         retrieveInvoices(usageIds);
      }
      else {
         MessageDialogs.showError(getShell(), "Error", "Please select a subscription month.");
      }
   }

   final void submitResetCode() {
      // Spaces are removed so a code typed with the gap shown on the reset panel is submitted
      // without it.
      String resetCode = resetCodeField.getText().replaceAll(" ", "");
      ProgressLoader dialog = new ProgressLoader(this);
      dialog.setTitle("Processing");
      // RecoveryResultCallback is set before the failure handler and RecoveryTask last. The task
      // gets the code with spaces removed.
      dialog.setTask(new RecoveryResultCallback(this));
      dialog.setOnFailure(new RecoveryErrorCallback(this));

      dialog.setTask(new RecoveryTask(this, resetCode));
   }

   final void showInvalidResetCode() {
      MessageDialogs.showError(getShell(), "Invalid Reset Code",
         "You have entered an incorrect or expired reset code. Please check the code and try again");
   }

   final void showWrongComputer() {
      MessageDialogs.showError(getShell(), "Wrong Computer",
         "You must enter the reset code on the same computer that you used to send the password reset request.");
   }

   /**
    * With a prior offline purchase the discount percent is appended directly, e.g. 20 gives a URL
    * ending in "discount20".
    */
   final String getPricingUrl () {
      // Requires a session. Without a prior offline purchase the standard pricing URL from
      // UrlConstants is used.
      if (session.hasPriorOfflinePurchase())
         return discountUrl + session.discountPercent;
      return UrlConstants.getPricingUrl();
   }

   /**
    * Checked in priority order: a new user sees the VAT notice, then the privacy terms when
    * startPageEnabled is false, then contact consent when marketingPending is set. After that,
    * exactly one business opens directly and otherwise the selection list is shown.
    */
   final void navigateAfterLogin (boolean newUser) {
      if (newUser)
         showVatNotice();
      else if (!useLastSession)
         showPrivacyPanel();
      else if (awaitingMarketing)
         showContactConsent(true);
      else if (session.getCompanies().size() == 1)
         openBusinessWithSnapshot((CompanySummary) session.getCompanies().get(0), null);
      else {
         // Showing the selection first builds openBusinessPanel, which then becomes the Back
         // target of the setup panel shown when there are no businesses.
         showBusinessSelection();
         if (session.getCompanies().isEmpty())
            showSetupPanel(openBusinessPanel);
      }
   }

   // The same members under the names the helper classes call them by.

   final void showPage(Composite panel) { showPanel(panel); }
   /**
    * Static forms take the window explicitly, while instance forms call through this. Each pair
    * leads to the same private method.
    */
   static void showPage(WelcomeWindow window, Composite panel) { window.showPanel(panel); }
   final void openPage(Composite returnFrame) { showSetupPanel(returnFrame); }
   final void selectPanel(Composite returnFrame) { showSetupPanel(returnFrame); }
   final void showSetupPageFrom(Composite returnFrame) { showSetupPanel(returnFrame); }
   final void showBusinessList() { showBusinessSelection(); }
   final void showAccessSharedBusiness() { showSharedAccess(); }
   final void importBusinessFile() { importFile(); }
   final void editBusinessSettings() { showBusinessSettingsDialog(); }
   final String getPricingLink() { return getPricingUrl(); }
   final void showMainPage() { showBusinessSelection(); }
   final void showResetPasswordPage() { showResetPassword(); }
   final void resetRecoveryPage() { showResetPassword(); }
   final void showPasswordPage(boolean resetPassword) { showChangePassword(resetPassword); }
   static void showRecoveryPage(WelcomeWindow window, boolean resetPassword) { window.showChangePassword(resetPassword); }
   final void runStartupTask() { runStartupTasks(); }
   final void showLoginPageFlow() { showInitialPage(); }
   final void logOutOnExit() { shutDown(); }
   final void openBusiness(CompanySummary company) { showTimeMachine(company); }
   static void openBusinessAt(WelcomeWindow window, CompanySummary company, Long snapshotTimestamp) { window.openBusinessWithSnapshot(company, snapshotTimestamp); }
   static void openPendingBusiness(WelcomeWindow window, BusinessFile business, boolean cloudStored, boolean reloadUi) { window.saveBusiness(business, cloudStored, reloadUi); }
   static void openStore(WelcomeWindow window, BusinessFile business, boolean saveToCloud) { window.chooseStorageAndSave(business, saveToCloud); }
   static boolean hasEuServiceSale(WelcomeWindow window, long time, BusinessFile business) { return window.hasEuServicePurchases(time, business); }
   static void rememberUserId(WelcomeWindow window, String userId) { window.rememberUserId(userId); }
   static void showTrialExpiry(WelcomeWindow window, int daysRemaining, boolean trialEnd) { window.showTrialExpiry(daysRemaining, trialEnd); }
   /**
    * Only amountDue and alertOnly reach showPaymentFailure.
    */
   static void showAmountDueDetails(WelcomeWindow window, AmountDueDetails amountDue, boolean alertOnly, boolean newUser) { window.showPaymentFailure(amountDue, alertOnly); }
   final void refreshUpdateStatus() { checkUpdateStatus(); }
   final void updateSnapshotZone() { updateTimeZone(); }
   final void resetAfterError() { refreshSecurityControls(); }
   /**
    * Only the entries and the next payment date reach showBillingHistory.
    */
   final void showPaymentHistoryDetails(List entries, SimpleDate nextPaymentDate, boolean active) { showBillingHistory(entries, nextPaymentDate); }
   final int scaleHorizontal(int width) { return scaleX(width); }
   final int scaleVertical(int height) { return scaleY(height); }
   static int scaleVertical(WelcomeWindow window, int height) { return window.scaleY(height); }

   @Override
   protected void setReturnCode(int code) {
      super.setReturnCode(code);
   }

   /** Rethrows any throwable without declaring it. */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Rethrows any throwable, checked or not, without wrapping it. T is inferred as
      // RuntimeException at each call site and the cast is erased, so the original exception
      // leaves unchanged. The declared RuntimeException return is never produced. It only lets
      // callers write "throw rethrow(e)", so the compiler sees the path end there.
      throw (T) thrown;
   }

}
