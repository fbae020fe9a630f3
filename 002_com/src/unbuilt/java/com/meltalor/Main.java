/*
 * Desktop SWT entry point: it creates the display, an optional debug window, logging and a
 * store-receipt check, then opens a splash shell. It spins the event loop while splashDone is true
 * or, in debug mode, while the debug window is open. Separately it can fetch a startup message
 * over HTTP and accepts it only if a signature header verifies against a bundled RSA public key;
 * the message is later shown in a Yes/No box that opens its link. Static fields (receiptValid,
 * splashDone, startupMessage, display) carry results between these steps and the threads they
 * start.
 */
package com.meltalor;

import com.meltalor.business.preferences.PreferenceKey;
import com.meltalor.ui.ImageKey;
import com.meltalor.swt.FontManager;
import com.meltalor.swt.ui.StartupMessageWindow;
import com.meltalor.swt.ui.dialog.SplashPanel;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.util.crypto.ByteEncoding;
import com.meltalor.util.crypto.CryptoUtil;
import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.util.RegistrationState;
import com.meltalor.util.IoUtil;
import com.meltalor.util.InstallerVersionReader;
import com.meltalor.settings.DeviceIdentifier;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;
import java.util.logging.Handler;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class Main {
  
  static {
    // Runs when Main is loaded, ahead of main and of any signature check.
    CryptoUtil.init();
  }

  /**
   * Written by fetchStartupMessage, possibly on the check thread, and read by
   * showStartupMessageBox; stays null when no verified message arrived.
   */
  private static StartupMessage startupMessage = null;
  static String[] args;
  static Display display;
  private static boolean debugMode;
  private static Shell debugShell;
  private static boolean receiptValid;
  
  static boolean splashDone;
  static Text debugText;

  public static void main(String[] args) {
    // -debug is honoured only as the first argument, and in that mode all arguments are dropped
    // instead of passed on.
    debugMode = args.length >= 1 && args[0].equals("-debug");
    Main.args = debugMode ? new String[0] : args;

    // Order matters: the debug shell needs the display, and Log calls made before initLogging are
    // silently dropped.
    createDisplay();
    createDebugShell();
    // initLogging rethrows any failure unchecked, so a logging setup error ends main here, before
    // the guarded block.
    initLogging();

    try {
      Log.info("Started version " + "5.3.5");
      validateReceipt();

      SwtHackUtils.initJavaPreferences();

      if (!debugMode) {
        showSplash();
      }
    } catch (Throwable e) {
      // Errors are only logged; if showSplash never set splashDone, the loop below exits at once
      // outside debug mode.
      Log.info("Initialization failed", e);
    }

    runEventLoop();
    display.dispose();
    // A failed receipt check ends the process with status 173 instead of returning normally.
    if (!receiptValid) {
      System.exit(173);
    }
    Log.info("Main Thread Finished");
  }

  private static void runEventLoop() {
    while (keepRunning()) {
      if (!display.readAndDispatch()) {
        // Sleeps while no event is pending, so the loop does not spin.
        display.sleep();
      }
    }
  }

  private static boolean keepRunning() {
    // In debug mode the open debug window keeps the loop alive; once it is closed, splashDone
    // decides.
    if (debugMode && !debugShell.isDisposed()) {
      return true;
    }
    return splashDone;
  }

  private static void validateReceipt() {
    receiptValid = SwtHackUtils.isValidReceipt();
    if (!receiptValid) {
      Log.info("Failed to validate store receipt");
    }
  }

  private static void createDebugShell() {
    if (debugMode) {
      // The event loop keeps running while this shell is open
      debugShell = new Shell(display);
      debugShell.setSize(500, 400);
      debugShell.setText("Solar Accounts Debug Info");
      GridLayout layout = new GridLayout(2, false);
      layout.marginWidth = 15;
      layout.marginTop = 15;
      layout.marginBottom = 5;
      debugShell.setLayout(layout);
      // Read-only text spanning both grid columns; the two buttons below share the next row.
      debugText = new Text(debugShell, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
      debugText.setEditable(false);
      GridData data = new GridData(GridData.FILL_BOTH);
      data.horizontalSpan = 2;
      debugText.setLayoutData(data);

      Button copyButton = new Button(debugShell, SWT.PUSH);
      copyButton.setText("Copy To Clipboard");
      copyButton.addSelectionListener(new CopyTextListener());

      Button runButton = new Button(debugShell, SWT.PUSH);
      runButton.setText("Run Solar Accounts");
      // Grabs the spare horizontal space and sits at the right edge, leaving the copy button at
      // the left.
      runButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
      runButton.addSelectionListener(new ButtonDisableListener(runButton));

      debugShell.open();
    }
  }

  private static void initLogging() {
    try {
      if (debugMode) {
        initDebugLog();
      } else if (AppConstants.IS_IDE_BUILD) {
        Log.initConsoleLog();
      } else {
        File logDir = new File(SwtHackUtils.getLogDir());
        if (!logDir.exists()) {
          throw new IOException();
        }
        Log.initFileLog(logDir);
      }
    } catch (Throwable e) {
      // rethrow lets a checked Throwable escape without a throws clause; the throw keyword here
      // only satisfies the compiler, since rethrow never returns.
      throw rethrow(e);
    }
  }

  private static void initDebugLog() {
    Handler debugLogHandler = new DebugLogHandler();
    Log.initLog(debugLogHandler);
  }

  static void showSplash() {
    // Without a valid receipt no splash opens and splashDone stays false, so the event loop ends
    // immediately and main exits with status 173.
    if (!receiptValid) {
      Log.info("Invalid mac store receipt");
      return;
    }
    Log.info("Opening splash window");

    display.addListener(SWT.OpenDocument, new TextEventListener());

    SwtHackUtils.initialiseAfterDisplay();
    SwtHackUtils.noBusyWaitCursorOnMac(display);

    if (SwtHackUtils.isMac) {
      FontManager.registerFont(JFaceResources.DIALOG_FONT, "Lucida Grande", 12, SWT.NORMAL);
    }

    int shellStyle = 4;
    final Shell shell = new Shell(display, shellStyle);
    shell.setText("Loading Solar Accounts...");
    new SplashPanel(shell);
    shell.setLayout(new FillLayout());
    shell.pack();

    Rectangle size = shell.getBounds();
    Rectangle screen = display.getPrimaryMonitor().getBounds();
    // Centers the shell on the primary monitor: a 400 by 300 shell on a 1920 by 1080 screen lands
    // at (760, 390).
    shell.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);

    // A one-element array gives VersionCheckThread a shared mutable flag instead of a copied
    // boolean.
    final boolean[] skipStartup = { SwtHackUtils.skipStartupMessage() };
    // These runnables run later on the UI thread, inside the event loop's readAndDispatch, not
    // before this method returns.
    display.asyncExec(new SplashOpenRunnable(shell));

    display.asyncExec(new BannerFontRunnable());

    // Set before the worker starts, so the event loop keeps running while the check thread works.
    splashDone = true;

    VersionCheckThread versionCheckThread = new VersionCheckThread("Splash Thread", skipStartup, shell);
    versionCheckThread.start();
  }

  private static void createDisplay() {
    Display.setAppName("Solar Accounts");
    display = new Display();
  }

  protected static void initStartupMessage() {
    Log.info("Startup Message Init");

    Thread checkStartupMessageThread = new StartupMessageThread("Startup Message Check Thread");
    checkStartupMessageThread.start();

    try {
      // Waits at most four seconds; after a timeout startup continues, and the thread may still
      // set startupMessage later.
      checkStartupMessageThread.join(4000L);
    } catch (InterruptedException e) {
      Log.info("Startup Message Thread Interrupted", e);
    }
  }

  static void fetchStartupMessage() {
    // This is a JVM-wide default that affects every HttpURLConnection, not just this request.
    HttpURLConnection.setFollowRedirects(true);

    try {

      Log.info("source=" + getSource());

      URL startupMessageUrl = new URL(getStartupMessageUrl());

      Log.info("Sending Startup Message Request");
      HttpURLConnection startupMessageRequest = (HttpURLConnection) startupMessageUrl.openConnection();
      startupMessageRequest.setConnectTimeout(4000);
      startupMessageRequest.setReadTimeout(2000);
      startupMessageRequest.connect();

      // Any status other than 200 is ignored without logging.
      if (startupMessageRequest.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return;
      }

      String encoding = startupMessageRequest.getContentEncoding();
      if (encoding == null) {
        // ISO-8859-1 is used when the response names no encoding; an unknown name raises
        // UnsupportedEncodingException, which is caught below.
        encoding = "ISO-8859-1";
      }

      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      IoUtil.copyStream(startupMessageRequest.getInputStream(), buffer);
      String messageAll = new String(buffer.toByteArray(), encoding);
      String signature = startupMessageRequest.getHeaderField("msg-sig");

      BufferedReader reader = new BufferedReader(new StringReader(messageAll));

      // Read and store the link
      String link = reader.readLine();
      // Expected body: a link line starting with http in any case, then a title line, then the
      // message lines; a body failing this first test is dropped before any signature check.
      if (link == null || link.trim().length() == 0 || !link.toLowerCase().startsWith("http")) {
        return;
      }

      // Parsing stops here unless the signature verifies. A failure arrives as IOException and is
      // logged below, while a missing header raises NullPointerException, which neither catch
      // clause handles.
      verifySignature(messageAll, signature);

      // Read and store the title
      String title = reader.readLine();

      // Read and store the message
      StringBuffer message = new StringBuffer();
      String messageLine = reader.readLine();
      while (messageLine != null) {
        // Every line, the last one included, gets a system line break appended.
        message.append(messageLine).append(LineBreakConstants.SYSTEM_LINE_BREAK);
        messageLine = reader.readLine();
      }

      startupMessage = new StartupMessage(message.toString(), title, link);
      Log.info("Received Startup Message");

    } catch (UnsupportedEncodingException e) {
      Log.info("Unsupported encoding when checking startup message", e);
    } catch (IOException e) {
      Log.info("Startup message check failed", e);
    }

  }

  private static void verifySignature(String messageAll, String signature) throws IOException {
    if (signature == null) {
      throw new NullPointerException();
    }
    // The key is a DER-encoded X.509 public key loaded from the classpath beside Main.
    InputStream publicKeyStream = Main.class.getResourceAsStream("autobackup_public.der");
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    IoUtil.copyStream(publicKeyStream, buffer);
    byte[] publicKeyBytes = buffer.toByteArray();
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
    boolean verified;
    try {
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
      Signature verifier = Signature.getInstance("SHA256withRSA");
      verifier.initVerify(publicKey);
      // The signature covers the decoded body re-encoded as UTF-8.
      verifier.update(messageAll.getBytes("UTF-8"));
      byte[] signatureData = ByteEncoding.decode(signature);
      verified = verifier.verify(signatureData);
    } catch (Exception e) {
      // Key-loading and crypto errors are wrapped as IOException, so the caller's IOException
      // handler logs them.
      throw new IOException(e);
    }
    if (!verified) {
      throw new IOException("Could not verify message");
    }
  }

  public static String getStartupMessageUrl() {
      return buildUrl(UrlConstants.getVersionCheckUrl());
  }

  public static String buildUrl(String startupMessageUrl) {
    // The result has the form base?ver=...&id=...&p=win, with regKey and src appended only when
    // they are non-null.
    startupMessageUrl += "?ver=" + "5.3.5";
    startupMessageUrl += "&id=" + getInstallId();
    startupMessageUrl += "&p=" + (SwtHackUtils.isMac ? "mac" : "win");

    String registrationKey = RegistrationState.getRegKey();
    if (registrationKey != null) {
      startupMessageUrl += "&regKey=" + registrationKey;
    }
    String source = getSource();
    if (source != null) {
      startupMessageUrl += "&src=" + source;
    }
    return startupMessageUrl;
  }

  private static String getSource() {
    if (SwtHackUtils.isMacStore) {
      // Mac store builds report the fixed source MST; other builds report the installer version.
      return "MST";
    } else {
      return InstallerVersionReader.findInstallerVersion();
    }
  }

  public static String getInstallId() {
    String installId = DeviceIdentifier.getString(PreferenceKey.INSTALL_ID, null);
    // The ID is generated once and persisted, so later calls and later runs return the stored
    // value.
    if (installId == null) {
      installId = generateInstallId();
      DeviceIdentifier.putString(PreferenceKey.INSTALL_ID, installId);
    }
    return installId;
  }

  private static String generateInstallId() {
    Random rand = new Random(System.currentTimeMillis());
    long rndLong = rand.nextLong();
    // Math.abs(Long.MIN_VALUE) stays negative, so that single value is mapped to 0 before
    // formatting.
    if (rndLong == Long.MIN_VALUE) {
      rndLong = 0;
    }
    // Uppercase hex without leading zeros, one to sixteen characters long.
    return Long.toHexString(Math.abs(rndLong)).toUpperCase();
  }

  protected static void registerImages() {

    ImageDescriptor errorImage = MessageDialogs.getImageDescriptor(ImageKey.DIALOG_ERROR);
    // These key strings are the ones JFace's Dialog class uses for its message error and warning
    // images, so these images replace its defaults.
    JFaceResources.getImageRegistry().put("dialog_message_error_image", errorImage);

    ImageDescriptor warningImage = MessageDialogs.getImageDescriptor(ImageKey.DIALOG_WARNING);
    JFaceResources.getImageRegistry().put("dialog_messasge_warning_image", warningImage);
  }

  public static void configureFonts() {
    // On the Mac every font role gets a fixed face and size; elsewhere only three roles are
    // derived from the system default font.
    if (SwtHackUtils.isMac) {
      String fontName = "Lucida Grande";
      FontManager.registerFont(JFaceResources.BANNER_FONT, fontName, 13, SWT.BOLD);
      FontManager.registerFont(JFaceResources.DIALOG_FONT, fontName, 12, SWT.NORMAL);
      FontManager.registerFont(JFaceResources.DEFAULT_FONT, fontName, 12, SWT.NORMAL);
      FontManager.registerFont("com.meltalor.buttonfont", fontName, 13, SWT.NORMAL);
      FontManager.registerFont("com.meltalor.tablefont", fontName, 12, SWT.NORMAL);
      FontManager.registerFont("com.meltalor.messagefont", fontName, 11, SWT.NORMAL);
      FontManager.registerFont("com.meltalor.headerfont", fontName, 13, SWT.BOLD);
      FontManager.registerFont("com.meltalor.secondaryfont", fontName, 11, SWT.NORMAL);
    } else {
      FontData defaultFont = FontManager.getDefaultFont().getFontData()[0];
      // The banner font is one point larger and bold; the header and secondary fonts keep the
      // default height, bold and normal respectively.
      FontData bannerFont = new FontData(defaultFont.getName(), defaultFont.getHeight() + 1, SWT.BOLD);
      FontManager.registerFontData(JFaceResources.BANNER_FONT, bannerFont);
      FontManager.registerFontData("com.meltalor.headerfont", new FontData(defaultFont.getName(), defaultFont.getHeight(),
                                                                     SWT.BOLD));
      FontManager.registerFontData("com.meltalor.secondaryfont", new FontData(defaultFont.getName(), defaultFont.getHeight(),
                                                                        SWT.NORMAL));
    }
  }

  static void showBetaMessage(StartupMessageWindow sw) {
    SwtHackUtils.showBetaMessageIfNecessary(sw.getShell());
  }

  static void showStartupMessageBox(StartupMessageWindow sw) {
    // Nothing is shown unless a verified message was stored.
    if (startupMessage == null) {
      return;
    }

    Shell parent = sw.getShell();

    MessageBox box = new MessageBox(parent, SWT.YES | SWT.NO | SWT.ICON_INFORMATION);
    box.setText(startupMessage.title);
    box.setMessage(startupMessage.message);

    // Only a Yes answer opens the message's link.
    if (box.open() == SWT.YES) {
      MessageDialogs.openUrl(parent, startupMessage.link);
    }
  }
  
  static void checkOverrides() {
    SwtHackUtils.checkJdicOverride();
    SwtHackUtils.checkAccessibleOverride();
    SwtHackUtils.checkColumnViewerEditorOverride();
    SwtHackUtils.checkSwtClassOverrides();
    SwtHackUtils.checkTableOverride();
  }
  
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    // The unchecked cast is erased at runtime, so the original Throwable is thrown unchanged.
    throw (T)t;
  }
}
