/*
 * The application's main window. The constructor builds a session from result, service and view
 * factories, with print handlers registered in its output map, and wraps it in a controller; the
 * window's contents, menu bar, toolbars and status bar are then built from that controller's
 * actions. When a file is opened or closed, listeners on the controller lead to
 * updateEnabledState, which switches the central stack between an empty panel and the split list
 * view and turns the setup actions on or off. Setup order matters: the controller must exist
 * before create(), and the menu bar must exist before updateEnabledState runs. Saving the log
 * archive and running a backup both happen under a progress dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Node;
import com.meltalor.business.documents.DescriptionStyle;
import com.meltalor.business.history.AutoBackup;
import com.meltalor.business.history.StatementFacade;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.serialization.BusinessDocumentSerializer;
import com.meltalor.business.settings.PreferenceFlags;
import com.meltalor.network.UpdateChecker;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.User;
import com.meltalor.network.auth.UserInfo;
import com.meltalor.network.features.FeatureSet;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.swt.ui.dialog.StatementUploadModel;
import com.meltalor.swt.ui.panels.NavigationActions;
import com.meltalor.swt.ui.panels.TabController;
import com.meltalor.ui.ActionRegistry;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.AdvanceVatRate;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.BankImportLookup;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.ErrorHandler;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.JobOrDepartmentEditor;
import com.meltalor.ui.MenuAction;
import com.meltalor.ui.PrintableModel;
import com.meltalor.ui.RefreshThrottle;
import com.meltalor.ui.SessionController;
import com.meltalor.ui.StateChangeListener;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.actions.PrepareVatReturnAction;
import com.meltalor.allocation.AccessMode;
import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.allocation.AccountSelector;
import com.meltalor.allocation.AccountsController;
import com.meltalor.allocation.AllocationLoader;
import com.meltalor.allocation.SharingCodesController;
import com.meltalor.allocation.BankImportController;
import com.meltalor.allocation.BankNameStep;
import com.meltalor.allocation.ContactEditor;
import com.meltalor.allocation.ContactSelectionPanel;
import com.meltalor.allocation.ContextHolder;
import com.meltalor.allocation.CreditTermsEditor;
import com.meltalor.allocation.DateEntryModel;
import com.meltalor.allocation.DefaultSchemeContext;
import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DueRepeatingTransactions;
import com.meltalor.allocation.EmailComposer;
import com.meltalor.allocation.EmailVerificationForm;
import com.meltalor.allocation.ExchangeRateForm;
import com.meltalor.allocation.FieldRegistry;
import com.meltalor.allocation.HmrcAuthorisation;
import com.meltalor.allocation.IncomeTaxDetailsModel;
import com.meltalor.allocation.InvoiceGrouping;
import com.meltalor.allocation.ItsaMappingPresenter;
import com.meltalor.allocation.JobPickerPresenter;
import com.meltalor.allocation.PageEditor;
import com.meltalor.allocation.PaymentEditor;
import com.meltalor.allocation.PeriodEditor;
import com.meltalor.allocation.PeriodSelection;
import com.meltalor.allocation.PrintParamsDialogModel;
import com.meltalor.allocation.PrintSettingsModel;
import com.meltalor.allocation.ReconcileController;
import com.meltalor.allocation.RepeatSchedule;
import com.meltalor.allocation.ReportActions;
import com.meltalor.allocation.ReportOptions;
import com.meltalor.allocation.SentEmailsModel;
import com.meltalor.allocation.TaxDetailsEditor;
import com.meltalor.allocation.TaxPeriodController;
import com.meltalor.allocation.TransactionEditor;
import com.meltalor.allocation.TransactionReview;
import com.meltalor.allocation.TransactionSummary;
import com.meltalor.allocation.VatAdjustment;
import com.meltalor.allocation.VatReturnComparison;
import com.meltalor.allocation.VatReturnPresenter;
import com.meltalor.allocation.VatSettingsController;
import com.meltalor.allocation.VatTreatmentModel;
import com.meltalor.h.home.NamedCallback;
import com.meltalor.util.StateListener;
import com.meltalor.util.StringUtil;
import com.meltalor.util.importer.BankStatementImporter;
import com.meltalor.util.importer.Importer2;
import com.meltalor.util.importer.OfxImporter;
import com.meltalor.util.importer.QifImporter;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.util.ISafeRunnableRunner;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * JFace window whose widget tree is built in createContents and whose menus are built after it.
 * Close actions in this package report their outcome through the return code, which setReturnCode
 * opens to them.
 */
public class MainWindow extends Window {

  /**
   * Built from the controller in the constructor. Its navigation actions fill the Window menu, and
   * one of them, userActivity, appears in the Tools menu.
   */
  private final NavigationActions mainActions;
  /**
   * Used both as the name of the file that zipLogFiles writes and in the message that saveLogFile
   * shows afterwards, so the message always names the archive that was actually created.
   */
  private static final String logArchiveName = AppConstants.APP_NAME+" Log File.zip";
  /**
   * Assigned in the constructor before create(). Every menu, toolbar and list panel reads its
   * actions and state from it, so nothing that builds widgets may run before this is set.
   */
  final SessionController controller;
  /**
   * The menu bar built by createMenuBar. The constructor calls updateAll(true) on it once a
   * workspace may have been opened, so item labels and states are refreshed.
   */
  final MenuManager menuManager;
  private Action setupAction;
  /**
   * Registered with the controller as an open-file listener in the constructor, so opening or
   * closing a business reaches this window.
   */
  private StateListener sessionListener = new RefreshListener(this);
  private TabController listPanel;
  /**
   * Package-visible, so helper classes in this package that receive the window can read the
   * business summary, for example confirmCloudStorage's hasAlwaysBeenOffline check.
   */
  CompanySummary company;
  User user;
  /**
   * Null means the live accounts are shown. A value means a read-only snapshot taken at that time:
   * isSnapshotView tests for it, and createContents then adds the yellow snapshot bar.
   */
  Long snapshotTime;
  /**
   * One reporter shared by the session's exceptionHandler and the PRINT output handler, so print
   * failures and session failures are reported the same way.
   */
  private final PrintableModel exceptionReporter = new ExceptionReporter(this);
  private Action financialYearAction;
  private Action defaultAccountsAction;
  private Action defaultIdAction;
  /**
   * The stack's two candidates are emptyComposite, shown when no file is open, and splitContainer,
   * shown when one is. listContainer sits inside splitContainer and hosts the TabController.
   */
  private Composite listContainer;
  private Composite emptyComposite;
  private Composite splitContainer;
  private DialogAction logoAction;
  private DialogAction emailTemplateAction;
  private DialogAction aboutAction;
  private Action currencyAction;
  /**
   * Created only off the Mac, in createCoolBar, and left null on the Mac. updateEnabledState
   * re-applies toolBarFont to it only when not on the Mac.
   */
  private ToolBar toolBar;
  private Font toolBarFont;
  private DialogAction dateDefaultAction;
  private DialogAction jobDefaultAction;
  /**
   * A radio pair in the Data Location menu. updateDataLocationChecks keeps exactly one of the two
   * checked, to match controller.isOffline().
   */
  private Action inCloudAction;
  private Action onThisComputerAction;
  private Action backupCloudAction;
  private Action backupLocalAction;
  private MenuManager backupMenu;

  /**
   * Added to UpdateChecker at the end of the constructor and removed in close(), so the checker
   * stops notifying this window once it is closed.
   */
  private StateListener networkListener = new UpgradeRequiredListener(this);

  /**
   * Opens with no workspace and no snapshot time, so cloudStorage is false, the user name comes
   * from the system property, and the window starts with no file open.
   */
  public MainWindow() {
    // The desktop start has no sign-in: an offline user and business with no features.
    this(null, new User(new UserInfo("", "", "", "", ""), System.getProperty("user.name", ""), new byte[0], new FeatureSet(false, false, false, false), 0, false, false, "", "", ""),
        new CompanySummary("", System.currentTimeMillis(), 0, new byte[0], new FeatureSet(false, false, false, false), false, true, false, "", true), null);
  }

  /**
   * A null workspace means local storage. A non-null snapshotTime puts the window into read-only
   * snapshot mode. User and company supply features, end-to-end settings and the network client.
   */
  public MainWindow(Workspace currentWorkspace, User user, CompanySummary company, Long snapshotTime) {
    super((Shell)null);
    // The views hear of the changes that background tasks make on the UI thread.
    StateChangeListener.setUiThread(new UiThreadExecutor(Display.getCurrent(), this));
    this.company = company;
    this.user = user;
    this.snapshotTime = snapshotTime;
    
    // Cloud storage is inferred only from whether a workspace was passed in. The flag goes to both
    // the ResultFactory and the session.
    boolean cloudStorage = currentWorkspace != null;
    // For example, with no workspace and the user.name property unset, the current user is the
    // literal "[unknown user]".
    String currentUser = cloudStorage ? currentWorkspace.getDisplayName() : System.getProperty("user.name", "[unknown user]");
    // A single throttle instance is shared by the ResultFactory and the session, and it is
    // configured by whether the company has multiple users.
    RefreshThrottle throttle = new RefreshThrottle(company.hasMultipleUsers);
    ResultFactory resultFactory = new ResultFactory(this, user, company, cloudStorage, throttle);
    // The service and view factories are given this window as their shell provider, so every
    // dialog they open is parented on this window's shells.
    ActionSetValidator session = new ActionSetValidator(resultFactory, createServiceFactory(this), createViewRegistry(this),
        new SwtDialogContext(this), cloudStorage, company.featureSet, new SwtEmailContext(this, user, company), throttle, user.isEndToEndEnabled());
    session.exceptionHandler = exceptionReporter;
    session.recentFilesProvider = RecentFilesFactory.create();
    session.networkClient = company;
    // Runs before any view is built, so lists use the US format from the start when the preference
    // is set. There is no way back to the UK format at runtime, which is why toggleDateFormat says
    // the change applies on restart.
    applyDateFormat();
    // The output handlers must be in the session's map before the session is wrapped in the
    // controller on the next line.
    registerPrintHandlers(session);
    controller = new BankImportLookup(currentUser, session);
    mainActions = new NavigationActions(controller);
    // create() calls createContents, which reads the controller for the lists, the tab panel and
    // the toolbar, so the controller must be assigned above this call.
    create();

    // These shell calls need the shell that create() has just made.
    SwtHackUtils.addBottomBar(getShell());
    LayoutPersistence.autoSaveShell(getShell(), "MainWindow");
    getShell().setMinimumSize(300, 200);
    controller.addOpenFileListener(sessionListener);
    loadResources();
    getContents().forceFocus();
    // createMenuBar assigns setupAction, financialYearAction and the other setup fields that
    // updateEnabledState reads two lines later, so this line has to come first.
    menuManager = createMenuBar();
    getShell().setMenuBar(menuManager.createMenuBar(getShell()));
    updateEnabledState();
    SwtUiUtils.setWindowIcons(getShell());
    // Installs this window's runner as the global SafeRunnable runner, so failures in JFace safe
    // runnables are handled through this window.
    SafeRunnable.setRunner(createSafeRunner());
    // With blocking on, open() runs the event loop until the window closes.
    setBlockOnOpen(true);
    SwtUiUtils.applyMacFont(getShell());
    registerKeyHandlers();
    addMacToolbar(session);
    addDisplayListener();
    // Only a cloud workspace is opened here, after which lists, status and reminders are reloaded.
    // Without one, the stack keeps showing the empty composite until a file is opened.
    if (currentWorkspace != null) {
      controller.open(currentWorkspace);
      reloadData();
      PrepareVatReturnAction vatAction = (PrepareVatReturnAction)controller.getHomeMenu().getActions().get(MenuAction.NEW_VAT_RETURN);
    }
    menuManager.updateAll(true);
    
    // The four document-creation actions (invoice, quote, credit note, receipt) handed to the
    // actions window.
    List<BaseAction> openFileActions = Arrays.asList(new BaseAction[] {
        controller.dataAccess.newInvoice,
        controller.dataAccess.newQuote,
        controller.dataAccess.newCreditNote,
        controller.dataAccess.newReceipt,
    });
    SwtUiUtils.showActionsWindow(getShell(), openFileActions);
    // The global Window exception handler depends on the user mode: single-user gets a timer-based
    // handler around an ErrorHandler that shows messages in this window, and any other mode gets a
    // ShellProvider.
    Window.setExceptionHandler(createExceptionHandler());
    UpdateChecker.addListener(networkListener);
  }

  /**
   * Listens for the display-level Close event, which is separate from this shell's own close.
   */
  private void addDisplayListener() {
    Display display = getShell().getDisplay();
    display.addListener(SWT.Close, new CloseListener(this));
  }

  /**
   * The same isSingleUser test also decides whether the File menu shows Log Out and which home
   * action the Mac toolbar uses.
   */
  private Window.IExceptionHandler createExceptionHandler() {
    return controller.isSingleUser() ? new TimerExceptionHandler(this, new ErrorHandler(new SwtMessageDisplay(this)))
        : new ShellProvider(this);
  }

  /**
   * Does nothing off the Mac. On the Mac, the native toolbar gets the single- or multi-user home
   * action, back, forward, and a New menu built with the Mac-specific menu manager.
   */
  private void addMacToolbar(ActionSetValidator session) {
    if (!SwtHackUtils.isMac) {
      return;
    } 
    CommandAction toolbarAction = new CommandAction(
        controller.isSingleUser() ? controller.dataAccess.home : controller.dataAccess.homeMultiUser, ActionContext.TOOLBAR);
    CommandAction back = new CommandAction(controller.dataAccess.back, ActionContext.TOOLBAR);
    CommandAction forward = new CommandAction(controller.dataAccess.forward, ActionContext.TOOLBAR);
    MenuManager newMenu = createToolbarMenu(true);
    SwtHackUtils.addMacToolbar(getShell(), newMenu, toolbarAction, back, forward);
  }

  /**
   * Adds a display-wide mouse-down filter and a global key filter for shortcuts, both tied to this
   * shell.
   */
  private void registerKeyHandlers() {
    SwtUiUtils.addDisplayFilter(SWT.MouseDown, getShell(), new ShellCloseListener(this));
    SwtUiUtils.addGlobalFilter(getShell(), new KeyboardShortcutListener(this));
  }
  
  /**
   * Serialises the open business model as a snapshot at Workspace.latestVersion. An IOException is
   * only printed to standard error and does not reach the caller.
   */
  protected void writeDowngradeFile() {
    System.out.println("Writing to downgrade file");
    BusinessFile businessFile = controller.getAccountsFile().getModel();
    try (OutputStream output = new FileOutputStream("/Users/demo/downgrade.slr")) {
      AutoBackup.writeSnapshot(output, businessFile, Workspace.latestVersion, new BusinessDocumentSerializer());
      System.out.println("Successfully wrote to downgrade file");
    } catch (IOException e) {
      System.err.println("Failed to write to company file");
      e.printStackTrace();
    }
  }

  /**
   * Flips only the stored preference. Formats is switched in applyDateFormat, which runs only at
   * construction, so the new format shows after a restart.
   */
  protected void toggleDateFormat() {
    boolean useUs = !PreferenceFlags.isUseUsDateFormat();
    PreferenceFlags.setUseUsDateFormat(useUs);
    String message = useUs ? "US date format will be used on restart." : "UK date format will be used on restart.";
    SwtUiUtils.showMessageBox(getDialogShell(), "Date Format", message, SWT.ICON_INFORMATION);
  }

  /**
   * Does nothing when no file is open. Otherwise the next description style is saved in a
   * background transaction task, and a UI callback is registered to report the new style.
   */
  protected void cyclePoDisplayMode() {
    if (!controller.isOpen()) {
      return;
    }
    StatementFacade model = controller.getAccountsFile().getStatementFacade();
    DescriptionStyle oldPurchaseOrderMode = model.getCustomerStatement();
    DescriptionStyle[] values = DescriptionStyle.copyValues();
    // Moves to the next style by ordinal and wraps at the end. For example, with three values and
    // the current ordinal at 2, (2+1) % 3 = 0 selects the first style again.
    DescriptionStyle newPurchaseOrderMode = values[(oldPurchaseOrderMode.ordinal()+1) % values.length];
    // The change runs in a transaction task rather than on the UI thread; "Saving" is the status
    // text shown while it runs.
    BackgroundTask task = controller.getContext().transaction.create(false);
    task.setStatusMessage("Saving");
    task.addUiCallback(new ShowCustomerStatementRunnable(this, newPurchaseOrderMode));
    task.enqueueRunnable(new ApplyCustomerRunnable(this, model, newPurchaseOrderMode));
  }
  
  /**
   * Covers exactly three styles. Any other style throws RuntimeException, so a style added to
   * DescriptionStyle needs a case here, or cycling onto it fails when its message is built.
   */
  private String describePoDisplayMode(DescriptionStyle newPurchaseOrderMode) {
    switch (newPurchaseOrderMode) {
    case PO_NUM_ONLY:
      return "Only the Purchase Order Number will be shown in customer statements";
    case PO_NUM_AND_DESCRIPTION:
      return "Purchase Order Number and Description will be shown in customer statements";
    case JOURNAL_MEMO:
      return "Journal Memo will be shown in customer statements";
    default:
      throw new RuntimeException();
    }
  }

  /**
   * Static entry point that lets other classes in this package, which hold a window, reach the
   * private describer.
   */
  static String describeStyle(MainWindow window, DescriptionStyle style) {
    return window.describePoDisplayMode(style);
  }

  /**
   * Flips the persistent flag and confirms the new behaviour: when forced, the VAT summary always
   * prints; otherwise it prints only when there are multiple VAT rates.
   */
  protected void toggleVatSummary() {
    boolean force = !PreferenceFlags.isForceVatSummary();
    PreferenceFlags.setForceVatSummary(force);
    String message = force ? "VAT Summary text will always be printed." : "VAT Summary will only be printed with multiple VAT rates.";
    SwtUiUtils.showMessageBox(getDialogShell(), "VAT Summary", message, SWT.ICON_INFORMATION);
  }
  
  /**
   * Only switches to the US format when the flag is set. There is no else branch, so a window
   * never switches back to the UK format here.
   */
  public void applyDateFormat() {
    if (PreferenceFlags.isUseUsDateFormat()) {
      Formats.useUsDateFormat();
    }
  }

  /**
   * Maps each output format to a handler built on this window and the session's print context. The
   * two XLS entries differ by handler class and by their boolean argument: true for the visible
   * export, false for the silent one.
   */
  private void registerPrintHandlers(ActionSetValidator session) {
    session.outputHandlers.put(OutputFormat.PRINT,
        new ShellSupplyingTask(this, session.printContext, exceptionReporter));
    session.outputHandlers.put(OutputFormat.EXPORT_TO_XLS,
        new ShellBoundDialogFactory(this, session.printContext, true));
    session.outputHandlers.put(OutputFormat.EXPORT_TO_XLS_SILENT,
        new ShellBoundDialogOpener(this, session.printContext, false));
    session.outputHandlers.put(OutputFormat.EXPORT_TO_PDF,
        new ShellBoundFactory(this, session.printContext));
  }

  /**
   * Creates the background image through the display's JFace resource manager when the window is
   * built.
   */
  private void loadResources() {
    ResourceManager resources = JFaceResources.getResources(getShell().getDisplay());
    resources.createImage(SwtUiUtils.iconDescriptor(IconFile.BACKGROUND));
  }

  /**
   * Builds the session's service factory, a DialogMessenger tied to the given shell provider. The
   * constructor passes this window.
   */
  protected ContextRegistry createServiceFactory(IShellProvider shellProvider) {
    return new DialogMessenger(this, shellProvider);
  }
  
  /**
   * Maps each model class the session may present to the factory that builds its SWT dialog. Every
   * factory gets this window and the same shell provider, so all dialogs share one parenting rule.
   */
  public ContextSettings createViewRegistry(IShellProvider shellProvider) {
    ContextSettings result = new ContextSettings();
    result.register(TransactionSummary.class, new UserActivityDialogFactory(this, shellProvider));
    result.register(VatSettingsController.class, new BusinessInfoDialogFactory(this, shellProvider));
    result.register(DocumentEditor.class, new PurchaseInvoiceDialogFactory(this, shellProvider));
    result.register(PaymentEditor.class, new AllocationDialogFactory(this, shellProvider));
    result.register(TransactionEditor.class, new GeneralTransactionDialogFactory(this, shellProvider));
    result.register(ContactEditor.class, new ContactDialogFactory(this, shellProvider));
    result.register(AccountDialogModel.class, new AccountDialogFactory(this, shellProvider));
    result.register(CreditTermsEditor.class, new PaymentTermsDialogFactory(this, shellProvider));
    result.register(PrintSettingsModel.class, new PrintSettingsDialogFactory(this, shellProvider));
    result.register(PrintParamsDialogModel.class, new PrintParamsDialogFactory(this, shellProvider));
    result.register(ReconcileController.class, new ReconcileDialogFactory(this, shellProvider));
    result.register(AccountSelector.class, new AccountSelectorDialogFactory(this, shellProvider));
    result.register(DateEntryModel.class, new DateEntryDialogFactory(this, shellProvider));
    result.register(PeriodEditor.class, new PeriodEditorDialogFactory(this, shellProvider));
    result.register(PeriodSelection.class, new PeriodSelectionDialogFactory(this, shellProvider));
    result.register(VatTreatmentModel.class, new VatTreatmentDialogFactory(this, shellProvider));
    result.register(IncomeTaxDetailsModel.class, new IncomeTaxDetailsDialogFactory(this, shellProvider));
    result.register(ContextHolder.class, new ContextHolderDialogFactory(this, shellProvider));
    result.register(TransactionReview.class, new TransactionReviewDialogFactory(this, shellProvider));
    result.register(StatementUploadModel.class, new StatementUploadDialogFactory(this, shellProvider));
    result.register(BankNameStep.class, new BankNameStepDialogFactory(this, shellProvider));
    result.register(TaxPeriodController.class, new TaxPeriodDialogFactory(this, shellProvider));
    result.register(VatReturnPresenter.class, new VatReturnDialogFactory(this, shellProvider));
    result.register(AccountsController.class, new AccountsControllerDialogFactory(this, shellProvider));
    result.register(DefaultSchemeContext.class, new DefaultSchemeDialogFactory(this, shellProvider));
    result.register(InvoiceGrouping.class, new InvoiceGroupingDialogFactory(this, shellProvider));
    result.register(RepeatSchedule.class, new RepeatScheduleDialogFactory(this, shellProvider));
    result.register(DueRepeatingTransactions.class, new DueRepeatingDialogFactory(this, shellProvider));
    result.register(PageEditor.class, new PageEditorDialogFactory(this, shellProvider));
    result.register(FieldRegistry.class, new FieldRegistryDialogFactory(this, shellProvider));
    result.register(JobPickerPresenter.class, new JobPickerDialogFactory(this, shellProvider));
    result.register(JobOrDepartmentEditor.class, new JobOrDepartmentDialogFactory(this, shellProvider));
    result.register(NamedCallback.class, new NamedCallbackDialogFactory(this, shellProvider));
    result.register(ReportOptions.class, new ReportOptionsDialogFactory(this, shellProvider));
    result.register(AllocationLoader.class, new AllocationLoaderDialogFactory(this, shellProvider));
    result.register(ItsaMappingPresenter.class, new ItsaMappingDialogFactory(this, shellProvider));
    result.register(AdvanceVatRate.class, new AdvanceVatRateDialogFactory(this, shellProvider));
    result.register(Node.class, new NodeDialogFactory(this, shellProvider));
    result.register(ContactSelectionPanel.class, new ContactSelectionDialogFactory(this, shellProvider));
    result.register(PageEditor.class, new PageEditorDialogFactory(this, shellProvider));
    result.register(EmailComposer.class, new ComposeEmailDialogFactory(this, shellProvider));
    result.register(SentEmailsModel.class, new EmailStatusDialogFactory(this, shellProvider));
    result.register(BankImportController.class, new ImportFileDialogFactory(this, shellProvider));
    result.register(ExchangeRateForm.class, new ForeignCurrencyDialogFactory(this, shellProvider));
    result.register(EmailVerificationForm.class, new VerificationCodeDialogFactory(this, shellProvider));
    result.register(HmrcAuthorisation.class, new HmrcAuthCodeDialogFactory(this, shellProvider));
    result.register(TaxDetailsEditor.class, new InvalidAuthorisationDialogFactory(this, shellProvider));
    result.register(VatAdjustment.class, new AdjustmentDialogFactory(this, shellProvider));
    result.register(VatReturnComparison.class, new SubmittedReturnDialogFactory(this, shellProvider));
    result.register(ReportActions.class, new SubmittedUpdateWizardDialogFactory(this, shellProvider));
    result.register(AccessMode.class, new PermissionsDialogFactory(this, shellProvider));
    result.register(SharingCodesController.class, new AuxiliaryDialogFactory(this, shellProvider));
    return result;
  }

  /**
   * Returns the active shell, or a child of this shell, from SwtUiUtils, so message boxes open
   * over whatever dialog is currently in front rather than behind it.
   */
  final Shell getDialogShell() {
    return SwtUiUtils.getActiveShellOrChild(getShell());
  }
  /**
   * False before the shell exists and after it is disposed, so callbacks that arrive late can
   * check it before touching widgets.
   */
  final boolean isShellAlive() {
    return getShell() != null && !getShell().isDisposed();
  }

  /**
   * The base size of 980 by 720 is scaled by the display DPI on each axis through SwtUiUtils.
   */
  @Override
  protected Point getInitialSize() {
    Point point = getShell().getDisplay().getDPI();
    int width = SwtUiUtils.scaleX(point, 980);
    int height = SwtUiUtils.scaleY(point, 720);
    return new Point(width, height);
  }

  private ISafeRunnableRunner createSafeRunner() {
    return new SafeRunnableRunner(this);
  }

  /**
   * The order of the add calls fixes the menu bar order: File, Edit, Setup, Tools, Window, Help.
   * Edit, Tools, Window and Help are added empty and filled afterwards.
   */
  private MenuManager createMenuBar() {
    MenuManager mainMenu = new MenuManager("");
    mainMenu.add(createFileMenu());
    MenuManager editMenu = new MenuManager("&Edit");
    mainMenu.add(editMenu);
    mainMenu.add(createSetupMenu());
    MenuManager toolsMenu = new MenuManager("&Tools");
    mainMenu.add(toolsMenu);
    MenuManager windowMenu = new MenuManager("&Window");
    mainMenu.add(windowMenu);
    MenuManager helpMenu = new MenuManager("&Help");
    mainMenu.add(helpMenu);
    
    toolsMenu.add(new CommandAction(controller.dataAccess.bankReconciliation));
    toolsMenu.add(new CommandAction(controller.dataAccess.vatReturns));
    toolsMenu.add(mainActions.userActivity);
    toolsMenu.add(new CommandAction(controller.dataAccess.repeatingTransactions));
    toolsMenu.add(new CommandAction(controller.dataAccess.emailStatus));
    toolsMenu.add(new CommandAction(controller.dataAccess.sharing));
    ImageDescriptor image = SwtUiUtils.iconDescriptor(IconFile.TIME_MACHINE);
    toolsMenu.add(new ImageActionWithReturnCode7(MainWindow.this, "Time Machine", image));
    
    helpMenu.add(new OpenHelpAction(MainWindow.this, "Help Contents"));
    // A null icon is passed on the Mac, the same pattern used for the New, Setup and Financial
    // Year icons.
    ImageDescriptor questionIcon = SwtUiUtils.iconDescriptor(SwtHackUtils.isMac ? null : IconFile.QUESTION);
    helpMenu.add(new OpenContactUsAction(MainWindow.this, "Ask a &Question Online", questionIcon));
    helpMenu.add(new Separator());
    // aboutAction is always created, but it is added to Help only off the Mac.
    aboutAction = new AboutDialogFactory(MainWindow.this, "&About "+AppConstants.APP_NAME, MainWindow.this);
    if (!SwtHackUtils.isMac) {
      helpMenu.add(aboutAction);
    }
    
    windowMenu.add(new CommandAction(controller.dataAccess.back));
    windowMenu.add(new CommandAction(controller.dataAccess.forward));
    windowMenu.add(new Separator());
    windowMenu.add(mainActions.home);
    windowMenu.add(mainActions.invoices);
    windowMenu.add(mainActions.purchaseInvoices);
    windowMenu.add(mainActions.transactions);
    windowMenu.add(mainActions.customers);
    windowMenu.add(mainActions.accounts);
    windowMenu.add(mainActions.accountActivity);
    windowMenu.add(mainActions.reports);
    windowMenu.add(mainActions.taxReturns);
    windowMenu.add(mainActions.suppliers);
    
    editMenu.add(new CommandAction(controller.dataAccess.undo));
    editMenu.add(new CommandAction(controller.dataAccess.redo));
    editMenu.add(new Separator());
    // Edit, Clone, Delete and Show Related come from the controller's menu-state registry, so
    // their enablement follows the current selection rather than this window.
    ActionRegistry model = controller.getMenuState();
    editMenu.add(new CommandAction(model.getAction(MenuAction.EDIT)));
    editMenu.add(new CommandAction(model.getAction(MenuAction.CLONE)));
    editMenu.add(new CommandAction(model.getAction(MenuAction.DELETE)));
    editMenu.add(new Separator());
    editMenu.add(new CommandAction(model.getAction(MenuAction.SHOW_RELATED)));
    return mainMenu;
  }

  /**
   * Builds the File menu. The New entry is the same dropdown that the toolbar uses, wrapped in
   * ActionVisibilityItem.
   */
  private MenuManager createFileMenu() {
    MenuManager fileMenu = new MenuManager("&File");
    fileMenu.add(new ActionVisibilityItem(createNewMenu(false)));
    fileMenu.add(new ReturnCode3Action(this, "&Close"));
    fileMenu.add(new Separator());
    
    MenuManager importMenu = new MenuManager("&Import From");
    fileMenu.add(importMenu);
    // Created before the bank statement imports but added after the separator. Of the import
    // entries, only this one is bound to the open-file state.
    SyncAction importCsv = new SyncAction(this, AppConstants.APP_NAME+" CSV File...");
    importMenu.add(createImportAction("QIF", new QifImporter()));
    importMenu.add(createImportAction("OFX", new OfxImporter()));
    importMenu.add(createImportAction("CSV", new BankStatementImporter()));
    importMenu.add(new Separator());
    importMenu.add(importCsv);
    bindEnabledState(importCsv);
    
    MenuManager exportMenu = new MenuManager("&Export To");
    fileMenu.add(exportMenu);
    ActionRegistry menuState = controller.getMenuState();
    exportMenu.add(new CommandAction(menuState.getAction(MenuAction.EXPORT_TO_XLS)));
    exportMenu.add(new CommandAction(menuState.getAction(MenuAction.EXPORT_TO_PDF)));
    exportMenu.add(new Separator());
    exportMenu.add(createSolarCsvAction());
    exportMenu.add(createSageCsvAction());
    fileMenu.add(new Separator());
    fileMenu.add(new CommandAction(menuState.getAction(MenuAction.EMAIL_AS_PDF)));
    fileMenu.add(new CommandAction(menuState.getAction(MenuAction.PRINT_PREVIEW)));
    fileMenu.add(new CommandAction(menuState.getAction(MenuAction.PRINT)));
    fileMenu.add(new Separator());
    
    MenuManager locationMenu = new MenuManager("&Data Location");
    fileMenu.add(locationMenu);
    // Both location choices are radio items, and their checks are set by updateDataLocationChecks,
    // not by clicking alone.
    inCloudAction = new GoOfflineAction(this, "In The &Cloud", IAction.AS_RADIO_BUTTON);
    onThisComputerAction = new AboutOfflineModeAction(this, "On &This Computer", IAction.AS_RADIO_BUTTON);
    locationMenu.add(inCloudAction);
    locationMenu.add(onThisComputerAction);

    backupMenu = new MenuManager("Create &Backup");
    fileMenu.add(backupMenu);
    backupCloudAction = new AboutBackupsAction(this, "In The &Cloud");
    backupLocalAction = new CreateBackupFileAction(this, "On &This Computer");
    backupMenu.add(backupCloudAction);
    backupMenu.add(backupLocalAction);
    
    fileMenu.add(new Separator());
    fileMenu.add(new ReturnCode5Action(MainWindow.this, "&Billing..."));
    fileMenu.add(new ReturnCode6Action(MainWindow.this, "&Security..."));
    
    // Log Out appears only for single-user sessions, and Exit appears only off the Mac.
    if (controller.isSingleUser()) {
      fileMenu.add(new ConfirmAction(MainWindow.this, "&Log Out"));
    }
    if (!SwtHackUtils.isMac) {
      fileMenu.add(new CloseAction(MainWindow.this, "E&xit"));
    }
    return fileMenu;
  }

  /**
   * For example, the label "QIF" gives "Bank Statement QIF File...", and the label is also passed
   * to the action as a separate argument.
   */
  private Action createImportAction(String label, Importer2 importer) {
    return new ImportAction(MainWindow.this, "Bank Statement "+label+" File...", label, importer);
  }

  /**
   * Asks only when the business has always been offline, and then returns true only if the user
   * picks OK. Any other business returns true without a prompt.
   */
  protected boolean confirmCloudStorage() {
    if (company.hasAlwaysBeenOffline) {
      int choice = SwtUiUtils.showMessageBox(getShell(), "Confirm Cloud Storage", "This business data has not previously been stored in the cloud.  OK to do so now?", SWT.ICON_INFORMATION | SWT.OK | SWT.CANCEL);
      return choice == SWT.OK;
    } else {
      return true;
    }
  }

  /**
   * The two items mirror controller.isOffline(), so one is checked and the other cleared on each
   * call.
   */
  final void updateDataLocationChecks() {
    inCloudAction.setChecked(!controller.isOffline());
    onThisComputerAction.setChecked(controller.isOffline());
  }  

  /**
   * Enabled only while a file is open, through bindEnabledState.
   */
  private IAction createSolarCsvAction() {
    Action exportSolarCsv = new ExportDialogAction(MainWindow.this, "Solar Accounts CSV File...", this);
    bindEnabledState(exportSolarCsv);
    return exportSolarCsv;
  }

  private IAction createSageCsvAction() {
    ExportDataDialogAction exportSageCsv = new ExportDataDialogAction(MainWindow.this, "Sage Line 50 CSV Files...", this);
    bindEnabledState(exportSageCsv);
    return exportSageCsv;
  }

  /**
   * The setup actions are kept in fields so updateEnabledState can toggle them. logoAction is the
   * exception: it follows the open state through a listener instead.
   */
  private MenuManager createSetupMenu() {
    MenuManager setupMenu = new MenuManager("&Setup");
    setupAction = new CommandAction(controller.dataAccess.businessSetup);
    ImageDescriptor setupIcon = SwtUiUtils.iconDescriptor(SwtHackUtils.isMac ? null : IconFile.SETUP);
    setupAction.setImageDescriptor(setupIcon);
    financialYearAction = new FinancialYearDialogAction(MainWindow.this, "&Financial Year...", this);
    ImageDescriptor financialYearIcon = SwtUiUtils.iconDescriptor(SwtHackUtils.isMac ? null : IconFile.FINANCIAL_YEAR);
    financialYearAction.setImageDescriptor(financialYearIcon);
    defaultIdAction = new TransactionIdDialogAction(MainWindow.this, "Default &ID...", this);
    dateDefaultAction = new OptionsDialogAction(MainWindow.this, "Default D&ate...", this);
    jobDefaultAction = new JobDepartmentDialogAction(MainWindow.this, "Default &Job or Department...", this);
    defaultAccountsAction = new DefaultAccountsDialogAction(MainWindow.this, "Default &Accounts...", this);
    emailTemplateAction = new EmailTemplateDialogAction(MainWindow.this, "&Email Template...", this);
    logoAction = new BusinessLogoDialogAction(MainWindow.this, "&Logo...", this);
    bindEnabledState(logoAction);
    
    setupMenu.add(setupAction);
    setupMenu.add(financialYearAction);
    setupMenu.add(logoAction);
    setupMenu.add(createPageLayoutMenu());
    MenuManager transactionDefaultsMenu = new MenuManager("&Transaction Defaults");
    transactionDefaultsMenu.add(defaultIdAction);
    transactionDefaultsMenu.add(dateDefaultAction);
    transactionDefaultsMenu.add(defaultAccountsAction);
    transactionDefaultsMenu.add(jobDefaultAction);
    setupMenu.add(transactionDefaultsMenu);
    
    currencyAction = new CommandAction(controller.dataAccess.currency);
    setupMenu.add(currencyAction);
    setupMenu.add(new Separator());
    setupMenu.add(emailTemplateAction);
    setupMenu.add(new Separator());
    setupMenu.add(new CommandAction(controller.dataAccess.preferences));
    return setupMenu;
  }

  /**
   * Adds one entry per page-layout action in the controller's list, in list order. An empty list
   * gives an empty submenu.
   */
  private MenuManager createPageLayoutMenu() {
    MenuManager result = new MenuManager("&Page Layout");
    List<BaseAction> editActions = controller.dataAccess.pageLayouts;
    for (BaseAction action : editActions) {
      result.add(new CommandAction(action));
    }
    return result;
  }

  /**
   * The listener tracks later open and close changes, and the immediate setEnabled gives the
   * correct state before the controller next notifies.
   */
  private void bindEnabledState(Action action) {
    controller.addListener(new EnabledStateListener(MainWindow.this, action));
    action.setEnabled(controller.isOpen());
  }

  /**
   * iconOnly is true for the cool bar, which gets large enabled and disabled icons, and false for
   * the File menu. Each call builds its own dropdown menu.
   */
  private DropDownAction createNewMenu(boolean iconOnly) {
    DropDownAction result = new DropDownAction();
    result.setText("&New");
    if (iconOnly) {
      result.setImageDescriptor(SwtUiUtils.iconDescriptor(IconFile.NEW_LARGE));
      result.setDisabledImageDescriptor(SwtUiUtils.iconDescriptor(IconFile.NEW_LARGE_DISABLED));
    } else {
      result.setImageDescriptor(SwtHackUtils.isMac ? null : SwtUiUtils.iconDescriptor(IconFile.NEW));
    }
    MenuManager menuManager = createToolbarMenu(false); 
    result.setMenuManager(menuManager);
    
    bindEnabledState(result);
    return result;
  }

  /**
   * newMenu selects the Mac toolbar's menu manager. Selection-dependent entries are wrapped in
   * ActionVisibilityItem, while the plain creation entries below them are not.
   */
  private MenuManager createToolbarMenu(boolean newMenu) {
    MenuManager menuManager = newMenu ? SwtHackUtils.createMacToolbarMenuManager() : new MenuManager();
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.INVOICE_FOR_SELECTED_QUOTE))));
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.INVOICE_FOR_SELECTED_CONTACT))));
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.PAYMENT_FOR_SELECTED_INVOICE))));
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.PAYMENT_FOR_SELECTED_CONTACT))));
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.REFUND_FOR_SELECTED_CREDIT))));
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.ALLOCATE_SELECTED_CREDIT))));
    menuManager.add(new Separator());
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.NEW_PURCHASE_INVOICE))));
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.NEW_PURCHASE_ORDER))));
    menuManager.add(new ActionVisibilityItem(new CommandAction(controller.getMenuState().getAction(MenuAction.NEW_PURCHASE_CREDIT_NOTE))));
    menuManager.add(new Separator());
    menuManager.add(new CommandAction(controller.dataAccess.newInvoice));
    menuManager.add(new CommandAction(controller.dataAccess.newQuote));
    menuManager.add(new CommandAction(controller.dataAccess.newCreditNote));
    menuManager.add(new CommandAction(controller.dataAccess.newReceipt));
    menuManager.add(new CommandAction(controller.dataAccess.newPayment));
    menuManager.add(new CommandAction(controller.dataAccess.newJournal));
    menuManager.add(new Separator());
    menuManager.add(new CommandAction(controller.dataAccess.newCustomer));
    menuManager.add(new CommandAction(controller.dataAccess.newSupplier));
    menuManager.add(new CommandAction(controller.dataAccess.newAccountGroup));
    menuManager.add(new CommandAction(controller.dataAccess.newAccount));
    menuManager.add(new Separator());
    menuManager.add(new CommandAction(new ReturnCodeItem(MainWindow.this, "&Business...")));
    return menuManager;
  }

  /**
   * Refreshes lists, then status, then reminders from the controller.
   */
  public void reloadData() {
    controller.refreshLists();
    controller.refreshStatus();
    controller.refreshReminders();
  }

  /**
   * Children are added to the GridLayout parent top to bottom: cool bar, separator, snapshot bar,
   * central stack, separator, status bar. The returned stack becomes getContents(), which
   * updateEnabledState casts to a Composite with a StackLayout, so the return value must stay this
   * composite.
   */
  @Override
  protected Control createContents(Composite parent) {
    if (!SwtHackUtils.isMac) {
      Control toolBar = createCoolBar(parent);
      toolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      if (!SwtHackUtils.isAtLeastVista) {
        new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      }
    }
    // A separator is placed under the snapshot bar.
    if (isSnapshotView()) {
      Composite snapshotBar = new Composite(parent, SWT.NONE);
      snapshotBar.setLayout(new GridLayout());
      snapshotBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      SwtUiUtils.setBackgroundRgb(snapshotBar, new RGB(252, 245, 200));
      Link link = new Link(snapshotBar, SWT.NONE);
      link.setBackground(snapshotBar.getBackground());
      link.setText(getSnapshotMessage());
      link.addSelectionListener(new NextLinkListener(this, link));
      new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
    Composite stackLayoutComposite = new Composite(parent, SWT.NONE);
    stackLayoutComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
    stackLayoutComposite.setLayout(new StackLayout());
    // The empty panel and the split container are both stack children, and only one of them is the
    // top control at a time.
    emptyComposite = new Composite(stackLayoutComposite, SWT.NONE);
    splitContainer = createSplitContainer(stackLayoutComposite);
    // The list panel is created first and listContainer second, so they fill the left and right
    // panes of the split.
    createListsPanel(splitContainer);
    listContainer = new Composite(splitContainer, SWT.NONE);
    listContainer.setLayout(new StackLayout());
    listPanel = new TabController(listContainer, controller);
    if (!SwtHackUtils.isMac) {
      ((SashForm)splitContainer).setWeights(new int[] {1, 4});
      if (SwtHackUtils.isAtLeastVista) {
        // Called only off the Mac on Vista or later, after both panes exist.
        installSashPainter();
      }
      new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    }
    Control statusBar = createStatusBar(parent);
    statusBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    SwtUiUtils.applyCompactMetrics(parent);
    return stackLayoutComposite;
  }

  /**
   * The first link has no href and the second has href "next". SWT reports the href, or the link
   * text when there is none, so NextLinkListener can tell "Close" from "next".
   */
  final String getSnapshotMessage() {
    return String.format("You are viewing a read-only snapshot of your accounts as at %s | <a>Close</a> | <a href=\"next\">Next Snapshot</a>",
        Formats.formatLongDate(snapshotTime));
  }

  final boolean isSnapshotView() {
    return snapshotTime != null;
  }

  /**
   * On the Mac this is a grey composite sized by a resize listener. Elsewhere it is a SashForm
   * with a 4-pixel sash and, on Vista or later, the list background colour.
   */
  private Composite createSplitContainer(Composite parent) {
    if (SwtHackUtils.isMac) {
      Color grey = new Color(parent.getDisplay(), 180, 180, 180);
      Composite result = new Composite(parent, SWT.NONE);
      result.setBackground(grey);
      result.addListener(SWT.Resize, new SplitLayoutListener(this, result));
      return result;
    } else {
      SashForm sashForm = new SashForm(parent, SWT.SMOOTH | SWT.HORIZONTAL);
      if (SwtHackUtils.isAtLeastVista) {
        Color backgroundColor = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        sashForm.setBackground(backgroundColor);
      }
      sashForm.SASH_WIDTH = 4;
      return sashForm;
    }
  }

  /**
   * resizeSashContainer forces a layout first. The third child of the split container is then read
   * and gets the right-border painter, so that child must exist when this line runs.
   */
  private void installSashPainter() {
    resizeSashContainer();
    Control titlePanel = splitContainer.getChildren()[2];
    titlePanel.addPaintListener(new RightBorderPainter(MainWindow.this, titlePanel));
  }

  /**
   * Gives the split container a small non-zero size and lays it out, so its children are created
   * before installSashPainter reads them.
   */
  private void resizeSashContainer() {
    splitContainer.setSize(50, 50);
    splitContainer.layout(true, false);
  }

  /**
   * Item order in the toolbar is New, back, forward, separator, home. That puts forward at index
   * 2, which the code below reads by position, so adding items in front of it would change that
   * index.
   */
  protected Control createCoolBar(Composite parent) {
    CoolBar coolBar = new CoolBar(parent, SWT.HORIZONTAL);
    CoolItem coolItem = new CoolItem(coolBar, SWT.NONE);
    coolBar.setLocked(true);
    ToolBarManager toolbarManager = new ToolBarManager(SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);
    toolbarManager.add(SwtUiUtils.createTextItem(createNewMenu(true)));
    CommandAction backAction = new CommandAction(controller.dataAccess.back, ActionContext.LARGE_TOOLBAR);
    toolbarManager.add(SwtUiUtils.createTextItem(backAction));
    CommandAction forwardAction = new CommandAction(controller.dataAccess.forward, ActionContext.LARGE_TOOLBAR);
    toolbarManager.add(SwtUiUtils.createTextItem(forwardAction));
    toolbarManager.add(new Separator());
    CommandAction toolbarAction = new CommandAction(controller.dataAccess.home, ActionContext.LARGE_TOOLBAR);
    toolbarManager.add(SwtUiUtils.createTextItem(toolbarAction));
    toolBar = toolbarManager.createControl(coolBar);
    // Captured right after creation so updateEnabledState can restore this font after each
    // relayout.
    toolBarFont = toolBar.getFont();
    ToolItem forward = toolBar.getItem(2);
    forward.setText("");
    forward.setToolTipText("Forward");
    // The cool item's minimum, preferred and actual sizes are all set to the size computed from
    // the toolbar's preferred size, so the locked cool bar neither shrinks nor stretches the
    // toolbar.
    Point preferedSize = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    Point computeSize = coolItem.computeSize(preferedSize.x, preferedSize.y);
    coolItem.setMinimumSize(computeSize);
    coolItem.setPreferredSize(computeSize);
    coolItem.setSize(computeSize);
    coolItem.setControl(toolBar);
    SwtHackUtils.setMainToolbarTheme(coolBar);
    return coolBar;
  }
  
  /**
   * Zero margins and spacing let the bars, separators and the central stack sit edge to edge.
   */
  @Override
  protected Layout getLayout() {
    GridLayout result = new GridLayout();
    result.marginHeight = 0;
    result.marginWidth = 0;
    result.horizontalSpacing = 0;
    result.verticalSpacing = 0;
    return result;
  }

  /**
   * On the Mac, a centred etched label is updated by StatusTextUpdater. Elsewhere, a JFace status
   * line is updated by StatusMessageUpdater. Both listen to the controller's status notifier.
   */
  private Control createStatusBar(Composite parent) {
    if (SwtHackUtils.isMac) {
      Composite statusPanel = SwtHackUtils.createTransparentComposite(parent);
      GridLayout layout = new GridLayout();
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      statusPanel.setLayout(layout);
      Label statusLabel = new Label(statusPanel, SWT.LEFT);
      statusLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
      SwtHackUtils.setEtched(statusLabel);
      statusLabel.setFont(Fonts.statusBarFont());
      controller.getStatusModel().getStatusNotifier().addListener(new StatusTextUpdater(MainWindow.this, statusLabel, statusPanel));
      return statusPanel;
    } else {
      StatusLineManager manager = new StatusLineManager();
      controller.getStatusModel().getStatusNotifier().addListener(new StatusMessageUpdater(MainWindow.this, manager));
      return manager.createControl(parent);
    }
  }

  /**
   * Redraw is turned off for the whole update, and the finally block turns it back on even if a
   * step throws. The method depends on listPanel, the setup actions and the stack children already
   * existing.
   */
  void updateEnabledState() {
    getContents().setRedraw(false);
    try {
      listPanel.refresh();
      getShell().layout(true, true);
      if (!SwtHackUtils.isMac) {
        toolBar.setFont(toolBarFont);
      }
      setupAction.setEnabled(controller.isOpen());
      financialYearAction.setEnabled(controller.isOpen());
      defaultAccountsAction.setEnabled(controller.isOpen());
      defaultIdAction.setEnabled(controller.isOpen());  
      dateDefaultAction.setEnabled(controller.isOpen());
      jobDefaultAction.setEnabled(controller.isOpen());  
      updateDataLocationChecks();
      Composite composite = (Composite)getContents();
      StackLayout layout = (StackLayout)composite.getLayout();
      // Chooses which stack child is visible: the split view while a file is open, otherwise the
      // empty composite. The layout call after it is what applies the change.
      layout.topControl = controller.isOpen() ? splitContainer : emptyComposite;
      composite.layout();
      updateShellTitle();
      RecordingManager.attachControl(getShell());
    } finally {
      getContents().setRedraw(true);
    }
  }

  /**
   * On the Mac, ".slr" and " - " plus the app name are removed. For example, "Shop.slr - "
   * followed by the app name becomes "Shop".
   */
  private void updateShellTitle() {
    String title = controller.getTitle();
    if (SwtHackUtils.isMac) {
      title = StringUtil.replaceLiteral(title, ".slr", "");
      title = StringUtil.replaceLiteral(title, " - "+AppConstants.APP_NAME, "");
    }
    getShell().setText(title);
  }

  /**
   * Off the Mac, a "Lists" title sits above the table: on Vista or later it uses parent colours
   * and a shadow foreground, and on earlier systems a separator line. The table fills the
   * remaining space.
   */
  private Control createListsPanel(Composite parent) {
    Composite panel = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = 0;
    layout.verticalSpacing = 0;
    panel.setLayout(layout);
    if (!SwtHackUtils.isMac) {
      Composite titlePanel = new Composite(panel, SWT.NONE);
      FillLayout layout2 = new FillLayout();
      layout2.marginWidth = 5;
      layout2.marginHeight = 5;
      titlePanel.setLayout(layout2);
      titlePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      Label title = new Label(titlePanel, SWT.LEFT);
      title.setText("Lists");
      if (SwtHackUtils.isAtLeastVista) {
        title.setBackground(parent.getBackground());
        titlePanel.setBackground(parent.getBackground());
        panel.setBackground(parent.getBackground());
        Color foregroundColor = parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
        title.setForeground(foregroundColor);
      } else {
        new Label(panel, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      }
    }
    // The table view takes the controller as its input, so its rows come from the controller.
    TableListView reportsListPanel = new TableListView(panel);
    reportsListPanel.setInput(controller);
    reportsListPanel.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
    return panel;
  }

  /**
   * Marks the exception dialogs as closing and drops the update listener before the JFace close
   * runs. The value returned is whatever super.close() returns.
   */
  @Override
  public boolean close() {
    ExceptionDialogHandler.markClosing();
    UpdateChecker.removeListener(networkListener);
    return super.close();
  }

  @SneakyThrows
  void zipLogFiles(final File logDir, final File zipDir) {
    File target = new File(zipDir, logArchiveName);
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target));
    byte[] buffer = new byte[4096];
    for (File file : logDir.listFiles()) {
      // Subdirectories are skipped, so only top-level files are archived, each stored under its
      // bare file name.
      if (file.isDirectory()) continue;
      FileInputStream input = new FileInputStream(file);
      zip.putNextEntry(new ZipEntry(file.getName()));
      try {
        // Copies in 4096-byte chunks until read returns -1. For example, a 10000-byte file is
        // written as 4096, 4096 and 1808 bytes.
        int count = input.read(buffer);
        while (count != -1) {
          zip.write(buffer, 0, count);
          count = input.read(buffer);
        }
      } finally {
        input.close();
      }
      zip.closeEntry();
    }
    zip.close();
  }

  /**
   * Zips the logs under a progress dialog with an indeterminate task. A failure reported as
   * InvocationTargetException is shown with its cause's message, and only on success is the
   * confirmation shown.
   */
  final void saveLogFile() {
    final File logDir = new File(SwtHackUtils.getLogDir());
    final File zipDir = new File(SwtHackUtils.getDocDataDir());
    ProgressMonitorDialog progress = new ProgressMonitorDialog(getShell());
    try {
      SwtUiUtils.runWithProgress(progress, new IRunnableWithProgress() {
        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
          monitor.beginTask("Saving Log File", IProgressMonitor.UNKNOWN);
          zipLogFiles(logDir, zipDir);
          monitor.done();
        }
      });
    } catch (InvocationTargetException e) {
      String message = AppConstants.APP_NAME+" was unable to save a log file."+LineBreakConstants.SYSTEM_LINE_BREAK+"Reason: "+e.getTargetException().getMessage();
      SwtUiUtils.showErrorMessage(getShell(), "Failed To Save", message);
      return;
    }
    // The message names only the folder's own name from getName(), not its full path.
    SwtUiUtils.showMessageBox(getShell(), "Log File Saved", "A diagnostic log file called '"+logArchiveName+"' has been created in the '"+zipDir.getName()+"' folder.", SWT.ICON_INFORMATION);
  }

  /**
   * Adds one extra style bit to the JFace default shell style.
   */
  @Override
  protected int getShellStyle() {
    int shellStyle = super.getShellStyle();
    shellStyle |= 0x40000;
    return shellStyle;
  }

  /**
   * Opens the return code to the close actions of this package.
   */
  @Override
  protected void setReturnCode(int code) {
    super.setReturnCode(code);
  }

  public void handleCommandLine(String[] commandLineArgs) {
    //Do nothing
  }

  /**
   * Runs the backup runnable under a progress dialog that the runnable also receives. Unlike
   * saveLogFile, an InvocationTargetException is not shown here but rethrown wrapped in a
   * RuntimeException.
   */
  final void runBackup() {
    ProgressMonitorDialog progressDialog = new ProgressMonitorDialog(getShell());
    try {
      SwtUiUtils.runWithProgress(progressDialog, new ProgressCloseRunnable(this, progressDialog));
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }
  
}
