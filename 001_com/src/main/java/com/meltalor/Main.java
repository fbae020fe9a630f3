/*
 * Starts the desktop application: installs services, creates the SWT display, sets up logging and
 * checks the store receipt. If the receipt is valid, it opens a splash window and spins the SWT
 * event loop until keepRunning is false or, in debug mode, until the debug window closes. It also
 * fetches a signed startup message from the version-check URL on a worker thread and later shows
 * it over the main window. Static state is shared across threads: startupMessage is written by the
 * fetching thread and read on the UI thread, and keepRunning gates the loop. The font,
 * dialog-image and client-parameter helpers are public or package-level so the network client
 * entry point reuses them.
 */
package com.meltalor;

import com.meltalor.business.settings.PreferenceKey;
import com.meltalor.http.DefaultRequestFactory;
import com.meltalor.platform.DefaultPlatformServices;
import com.meltalor.platform.Platform;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.DefaultPreferenceBackend;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.MainWindow;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.dialog.BannerComposite;
import com.meltalor.ui.IconFile;
import com.meltalor.util.FileNames;
import com.meltalor.util.InstallIniReader;
import com.meltalor.util.RegistrationState;
import com.meltalor.util.crypto.Base64Codec;
import com.meltalor.util.crypto.Crypto;
import com.meltalor.util.io.LineBreakConstants;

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

import org.eclipse.jface.dialogs.Dialog;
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
    /**
     * In debug mode this is an empty array, dropping -debug and any arguments after it.
     */
    static String[] args;
    static Display display;
    private static boolean debugMode;
    private static Shell debugShell;
    private static StartupMessage startupMessage = null;
    /**
     * Set once by validateReceipt; when false, the splash is skipped and main exits with status
     * 173.
     */
    private static boolean receiptValid;
    /**
     * Gates the event loop outside debug mode; within this class only showSplashWindow sets it,
     * and only to true.
     */
    static boolean keepRunning;
    static {
        // Runs once when Main is first loaded, before main executes.
        Crypto.init();
    }

    public static void main(String[] args) {
        // Only a first argument of exactly -debug enables debug mode.
        debugMode = args.length >= 1 && args[0].equals("-debug");
        Main.args = debugMode ? new String[0] : args;

        // Order matters: services come first, before anything reads settings, and the display must
        // exist before any Shell is built. initLogging sits outside the try block, so a logging
        // failure ends main.
        configureServices();
        createDisplay();

        openDebugShell();
        initLogging();

        // Failures from here on are only logged, and control still reaches the event loop.
        try {
            Log.info("Started version " + AppConstants.APP_VERSION);

            validateReceipt();
            SwtHackUtils.initJavaPreferences();
            if (!debugMode) {
                showSplashWindow();
            }
        } catch (Throwable e) {
            Log.info("Initialization failed",e);
        }

        runEventLoop();

        // The display is disposed before the exit status is decided, so the invalid-receipt path
        // also releases it.
        display.dispose();
        if (!receiptValid) {
            System.exit(173);
        }
        Log.info("Main Thread Finished");
    }

    /**
     * The same services as the online client's start installs: the network and platform services
     * and the settings store.
     */
    public static void configureServices() {
        Platform.install(new DefaultRequestFactory());
        Platform.install(new DefaultPlatformServices());
        ClientSettings.setContext(new DefaultPreferenceBackend());
    }

    private static void runEventLoop() {
        while (shouldKeepRunning()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private static boolean shouldKeepRunning() {
        // In debug mode the loop keeps running while the debug window is open, whatever
        // keepRunning says; after the window closes, keepRunning decides.
        if (debugMode && !debugShell.isDisposed()) return true;
        return keepRunning;
    }

    private static void validateReceipt() {
        receiptValid = SwtHackUtils.isValidReceipt();
        if (!receiptValid) {
            Log.info("Failed to validate store receipt");
        }
    }

    private static void openDebugShell() {
        if (debugMode) {
            debugShell = new Shell(display);
            debugShell.setSize(500, 400);
            debugShell.setText("Solar Accounts Debug Info");
            GridLayout shellGridLayout = new GridLayout(2, false);
            shellGridLayout.marginWidth = 15;
            shellGridLayout.marginTop = 15;
            shellGridLayout.marginBottom = 5;
            debugShell.setLayout(shellGridLayout);

            // Read-only multi-line view spanning both grid columns, so the two buttons share the
            // row beneath it.
            debugText = new Text(debugShell, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
            debugText.setEditable(false);
            GridData gridData = new GridData(GridData.FILL_BOTH);
            gridData.horizontalSpan = 2;
            debugText.setLayoutData(gridData);

            Button copyButton = new Button(debugShell, SWT.PUSH);
            copyButton.setText("Copy To Clipboard");
            copyButton.addSelectionListener(new CopyTextListener());

            Button runAppButton = new Button(debugShell, SWT.PUSH);
            runAppButton.setText("Run Solar Accounts");
            runAppButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
            runAppButton.addSelectionListener(new DisableOnSelectListener(runAppButton));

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
                File logFolder = new File(SwtHackUtils.getLogDir());
                // A missing log folder is not created; it is treated as a failure.
                if (!logFolder.exists()) throw new IOException();
                Log.initFileLog(logFolder);
            }
        } catch (Throwable e) {
            // rethrow lets the checked IOException leave this method without a throws clause.
            throw rethrow(e);
        }
    }

    private static void initDebugLog() {
        Log.initLog(new LogTextHandler());
    }

    private static void showSplashWindow() {
        // With an invalid receipt keepRunning stays false, so the event loop in main ends at once.
        if (!receiptValid) {
            Log.info("Invalid mac store receipt");
            return;
        }
        Log.info("Opening splash window");
        display.addListener(SWT.OpenDocument, new TextEventListener());
        SwtHackUtils.initialiseAfterDisplay();

        SwtHackUtils.noBusyWaitCursorOnMac(display);

        if (SwtHackUtils.isMac) {
            Fonts.setFont(JFaceResources.DIALOG_FONT, "Lucida Grande", 12, 0);
        }

        final Shell shell = new Shell(display, SWT.TOOL);
        shell.setText("Loading Solar Accounts...");

        new BannerComposite(shell);

        shell.setLayout(new FillLayout());
        shell.pack();

        Rectangle size = shell.getBounds();
        Rectangle displayRect = display.getPrimaryMonitor().getBounds();
        // Centers the shell on the primary monitor: a 400x300 shell on a 1920x1080 monitor lands
        // at (760, 390).
        shell.setLocation((displayRect.width - size.width) / 2, (displayRect.height - size.height) / 2);

        // One-element array used as a mutable flag shared with VersionCheckThread, seeded from
        // skipStartupMessage.
        final boolean[] showStartupMessage = new boolean[] { SwtHackUtils.skipStartupMessage() };
        // asyncExec only queues these runnables; they run on the UI thread once runEventLoop
        // starts dispatching.
        display.asyncExec(new SplashOpenRunnable(shell));
        display.asyncExec(new BannerFontRunnable());

        // Must be true before main reaches runEventLoop, or the loop would exit without
        // dispatching the queued runnables.
        keepRunning = true;

        new VersionCheckThread("Splash Thread", showStartupMessage, shell).start();
    }

    private static void createDisplay() {
        Display.setAppName("Solar Accounts");
        display = new Display();
    }

    /**
     * Blocks the calling thread for at most four seconds. If the fetch is slower, startupMessage
     * stays null for now and may still be set later by the thread, which keeps running.
     */
    protected static void checkStartupMessage() {
        Log.info("Startup Message Init");

        Thread checker = new StartupMessageThread("Startup Message Check Thread");
        checker.start();

        try {
            // wait up to 4 seconds for the startup message
            checker.join(4000);
        } catch (InterruptedException e) {
            Log.info("Startup Message Thread Interrupted", e);
        }
    }

    private static void requestStartupMessage() {
        // setFollowRedirects is static, so this turns on redirect following for every
        // HttpURLConnection in the process.
        HttpURLConnection.setFollowRedirects(true);
        try {
            Log.info("source="+getSourceName());
            String urlString = buildStartupMessageUrl();
            URL url = new URL(urlString);
            Log.info("Sending Startup Message Request");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connecting may take up to four seconds, and each read may then wait up to two
            // seconds for data.
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(2000);
            connection.connect();
            // Any status other than 200 ends the check silently, leaving startupMessage unchanged.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            // Content-Encoding is used as the charset name when present; an unknown name raises
            // UnsupportedEncodingException, which is logged below.
            String encoding = connection.getContentEncoding();
            if (encoding == null) {
                encoding =  "ISO-8859-1";
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileNames.copy(connection.getInputStream(),baos);
            String fullMessage = new String(baos.toByteArray(),encoding);
            String signature = connection.getHeaderField("msg-sig");
            BufferedReader reader = new BufferedReader(new StringReader(fullMessage));
            // Body format: the first line is the URL to open, the second line is the title, and
            // all remaining lines are the message text.
            String startup_url = reader.readLine();
            // The URL line must start with http in any letter case, so https also passes; this
            // check runs before the signature is verified.
            if (startup_url == null || startup_url.trim().length() == 0 || ! startup_url.toLowerCase().startsWith("http")) {
                // badly formatted message, ignore it
                return;
            }
            // A failed verification throws IOException, caught below, so no message is stored.
            verifySignature(fullMessage,signature);
            String title = reader.readLine();
            String line;
            StringBuffer msg = new StringBuffer();
            line = reader.readLine();
            while (line != null) {
                // Every line, the last one included, gets the platform line break, so the message
                // ends with one.
                msg.append(line).append(LineBreakConstants.SYSTEM_LINE_BREAK);
                line = reader.readLine();
            }
            String msg_text = msg.toString();
            // Assigned only after every step has succeeded; showStartupMessage reads this field on
            // the UI thread.
            startupMessage = new StartupMessage(msg_text, title, startup_url);
            Log.info("Received Startup Message");

        } catch (UnsupportedEncodingException ex) {
            Log.info("Unsupported encoding when checking startup message",ex);
        } catch (IOException ex) {
            Log.info("Startup message check failed",ex);
        }
    }

    private static void verifySignature(String fullMessage, String signature) throws IOException {
        if (signature == null) {
            throw new NullPointerException();
        }
        // The verification key is a DER-encoded X.509 public key loaded from a resource next to
        // this class.
        InputStream kis = Main.class.getResourceAsStream("autobackup_public.der");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileNames.copy(kis,baos);
        byte[] pub_key = baos.toByteArray();

        final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pub_key);
        boolean ok;
        try {
            final KeyFactory rsa = KeyFactory.getInstance("RSA");

            final RSAPublicKey publicKey = (RSAPublicKey) rsa.generatePublic(keySpec);
            final Signature instance = Signature.getInstance("SHA256withRSA");
            instance.initVerify(publicKey);

            // The signature covers the UTF-8 bytes of the decoded text, not the raw response
            // bytes, so a body decoded with a charset other than the signer's would fail to
            // verify.
            instance.update(fullMessage.getBytes("UTF-8"));
            // The msg-sig header carries the signature as Base64.
            byte[] sigBytes = Base64Codec.decode(signature);
            ok = instance.verify(sigBytes);
        } catch (Exception ex) {
            throw new IOException(ex);
        }
        if (! ok) {
            throw new IOException("Could not verify message");
        }
    }

    public static String buildStartupMessageUrl() {
        return appendClientParams(UrlConstants.getVersionCheckUrl());
    }

    /**
     * Example: version 5.11.6, id 3F2A, on a Mac store build with no registration key, gives url +
     * "?ver=5.11.6&id=3F2A&p=mac&src=MST". Any platform other than Mac reports win, and regKey and
     * src are appended only when non-null. Because a ? is always added, the url argument must not
     * already carry a query string.
     */
    public static String appendClientParams(String url) {
        String params = "?ver=" + AppConstants.APP_VERSION + "&id="
            + getInstallId() + "&p=" + (SwtHackUtils.isMac ? "mac" : "win");

        final String registrationKey = RegistrationState.getRegKey();
        if (registrationKey != null) {
            params += ("&regKey="+registrationKey);
        }

        final String sourceName = getSourceName();
        if (sourceName != null) {
            params += ("&src="+sourceName);
        }
        return url + params;
    }

    private static String getSourceName() {
        // Mac store builds report MST; otherwise the version recorded by the installer is used,
        // which may be null.
        if (SwtHackUtils.isMacStore) return "MST";
        else return InstallIniReader.findInstalledVersion();
    }

    /**
     * The id is created on the first call and saved in client settings, so later calls and later
     * runs return the same value.
     */
    public static String getInstallId() {
        String id = ClientSettings.getText(PreferenceKey.INSTALL_ID, null);
        if (id == null) {
            id = generateInstallId();
            ClientSettings.setText(PreferenceKey.INSTALL_ID, id);
        }
        return id;
    }

    private static String generateInstallId() {
        long id = new Random(System.currentTimeMillis()).nextLong();
        // Math.abs(Long.MIN_VALUE) is still negative, so that one value is replaced by 0 before
        // abs is applied.
        if (id == Long.MIN_VALUE) {
            id = 0;
        }
        // Example: a nextLong of -255 becomes 255 and then "FF"; ids have no leading zeros, so
        // their length varies up to 16 characters.
        return Long.toHexString(Math.abs(id)).toUpperCase();
    }

    /**
     * Replaces the standard JFace error and warning dialog images with the application's own
     * icons.
     */
    protected static void registerDialogImages() {
        ImageDescriptor errorImage = SwtUiUtils.iconDescriptor(IconFile.ERROR);
        JFaceResources.getImageRegistry().put(Dialog.DLG_IMG_MESSAGE_ERROR, errorImage);

        ImageDescriptor warningImage = SwtUiUtils.iconDescriptor(IconFile.WARNING);
        JFaceResources.getImageRegistry().put(Dialog.DLG_IMG_MESSAGE_WARNING, warningImage);
    }

    public static void configureFonts() {
        // Mac uses fixed font names and sizes; other platforms derive sizes from the system
        // default font.
        if (SwtHackUtils.isMac) {
            String fontName = "Lucida Grande";
            Fonts.setFont(JFaceResources.BANNER_FONT, fontName, 13, SWT.BOLD);
            Fonts.setFont(JFaceResources.DIALOG_FONT, fontName, 12, 0);
            Fonts.setFont(JFaceResources.DEFAULT_FONT, fontName, 12, 0);
            Fonts.setFont("com.meltalor.buttonfont", fontName, 13, 0);
            Fonts.setFont("com.meltalor.tablefont", fontName, 12, 0);
            Fonts.setFont("com.meltalor.messagefont", fontName, 11, 0);
            Fonts.setFont("com.meltalor.headerfont", fontName, 13, SWT.BOLD);
            Fonts.setFont("com.meltalor.secondaryfont", fontName, 11, 0);
        } else {
            // Example: a 9-point default font gives a 10-point bold banner, a 9-point bold header
            // and a 9-point plain secondary font.
            FontData fd = Fonts.defaultFont().getFontData()[0];
            Fonts.setFont(JFaceResources.BANNER_FONT, new FontData(fd.getName(), fd.getHeight()+1, SWT.BOLD));
            Fonts.setFont("com.meltalor.headerfont", new FontData(fd.getName(), fd.getHeight(), SWT.BOLD));
            Fonts.setFont("com.meltalor.secondaryfont", new FontData(fd.getName(), fd.getHeight(), 0));
        }
    }

    /**
     * The generic cast is erased, so any Throwable, checked ones included, is thrown unchanged.
     * The RuntimeException return type lets callers write throw rethrow(e), so the compiler sees
     * that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    static void showBetaMessage(MainWindow window) {
        SwtHackUtils.showBetaMessageIfNecessary(window.getShell());
    }

    static void showStartupMessage(MainWindow window) {
        // Nothing is shown if no message arrived, or for client ids with the pqr prefix.
        if (startupMessage == null || ClientSettings.getClientId().startsWith("pqr")) {
            return;
        }
        Shell shell = window.getShell();
        MessageBox messageBox = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_INFORMATION);
        messageBox.setText(startupMessage.title);
        messageBox.setMessage(startupMessage.message);

        int returnCode = messageBox.open();

        // Only the Yes button opens the message's URL.
        if (returnCode == SWT.YES) {
            SwtUiUtils.openUrl(shell, startupMessage.url);
        }
    }

    private static void checkSwtOverrides() {
        SwtHackUtils.checkJdicOverride();

        SwtHackUtils.checkAccessibleOverride();
        SwtHackUtils.checkColumnViewerEditorOverride();
        SwtHackUtils.checkSwtClassOverrides();
        SwtHackUtils.checkTableOverride();
    }

    static void showSplash() {
        showSplashWindow();
    }

    static void applySwtOverrides() {
        checkSwtOverrides();
    }

    static void fetchStartupMessage() {
        requestStartupMessage();
    }

    static Text debugText;

}
