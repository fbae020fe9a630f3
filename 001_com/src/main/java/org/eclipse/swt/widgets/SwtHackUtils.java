package org.eclipse.swt.widgets;

import com.meltalor.report.ReportFont;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

/**
 * Swt Hack Util Class
 * platform-specific SWT helpers
 */
public class SwtHackUtils {

    /**
     * These final flags get their only values in the static block below, all false. Every platform
     * check that reads them therefore takes its non-Mac, pre-XP branch.
     */
    public static final boolean isAtLeastMacMojave;

	public static final boolean isAtLeastMacBigSur;

	public static final boolean isMac;

	public static final boolean isAtLeastVista;

	public static final boolean isAtLeastXP;

	/**
	 * Always null, so callers using it as text must handle null.
	 */
	public static final String FULL_APPLICATION_NAME;

    /**
     * Public, non-final and false by default; unlike the final flags above, code elsewhere can
     * assign these directly.
     */
    public static boolean isMacStore = false;

    public static boolean isAtLeastMacLion = false;

	public static boolean isAtLeastMacSnowLeopard = false;

    public static boolean isNetworkClient = false;

    static {
        // With isMac false, InstallIniReader.findInstalledVersion always searches for the .exe
        // installer line.
        isAtLeastMacMojave = false;
        isAtLeastMacBigSur = false;
        isMac = false;
        isAtLeastVista = false;
        isAtLeastXP = false;
        FULL_APPLICATION_NAME = null;
    }

    /**
     * Every method in this class except checkJdicOverride throws RuntimeException on each call,
     * whatever its arguments, so no caller ever gets a return value from them. CoolBar, Control,
     * Shell and the other widget types need no import because this class shares their package.
     */
    static public void setMainToolbarTheme(CoolBar toolbarbar) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void setPanelToolbarTheme(Control toolbar, boolean isMainToolbar) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void setSimpleDropDown(ToolItem item) {
        throw new RuntimeException("Stub should not be called");
    }

    static public Text newSmartComboText(Composite parent, int style) {
        throw new RuntimeException("Stub should not be called");
    }

    static public Control newSmartComboButton(Composite parent, int style, boolean smallMargin) {
        throw new RuntimeException("Stub should not be called");
    }

    /**
     * InstallIniReader builds the install.ini path from this value. Because this call throws,
     * findInstallIniValue catches the exception and returns null.
     */
    static public String getCommonAppDataDir() {
        throw new RuntimeException("Stub should not be called");
    }

    /**
     * Like getCommonAppDataDir, a caller asking for this path gets an exception rather than null.
     */
    static public String getUserAppDataDir() {
        throw new RuntimeException("Stub should not be called");
    }

    static public String getDocDataDir() {
        throw new RuntimeException("Stub should not be called");
    }

    static public String expand(String arg) {
        throw new RuntimeException("Stub should not be called");
    }

    static public String addSmtpPrefixIfRequired(String smtp) {
        throw new RuntimeException("Stub should not be called");
    }

    static public boolean outlookIsDefaultMailClient() {
        throw new RuntimeException("Stub should not be called");
    }

    static public boolean skipStartupMessage() {
        throw new RuntimeException("Stub should not be called");
    }

    /**
     * The only method here that returns normally; calling it has no effect.
     */
    static public void checkJdicOverride() {
    }

    static public boolean launch(String scheme, String arg) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void checkTableOverride() {
        throw new RuntimeException("Stub should not be called");
    }

    static public void checkAccessibleOverride() {
        throw new RuntimeException("Stub should not be called");
    }

    static public boolean hideFileExtensions() {
        throw new RuntimeException("Stub should not be called");
    }

    static public void setUpNativeShell(Shell shell) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void hookMacApplicationMenu(Shell main, Action about, Action divider1, Action prefs, Action divider2, Action tweaks, Action divider3, Action exit, Action bugs, Action userguide, Action divider4, Action homepage) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void forceFocusOut(Shell shell) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void initComboPopup(Shell shell) {
        throw new RuntimeException("Stub should not be called");
    }

    static public int getCheckColumnWidth(Table table) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void noBusyWaitCursorOnMac(final Display display) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void setSmallSize(final Control field) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void applyCompactControlMetrics(final Composite panel) {
        throw new RuntimeException("Stub should not be called");
    }

    static public Link createLinkWithNoFocus(final Composite parent) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void addBottomBar(final Shell parentShell) {
        throw new RuntimeException("Stub should not be called");
    }

    public static ToolItem createGradientItem(final ToolBar toolbar, final int rgb) {
        throw new RuntimeException("Stub should not be called");
    }

    public static ToolBar createGradientToolbar(final Composite parent) {
        throw new RuntimeException("Stub should not be called");
    }

    static public Composite createTransparentComposite(final Composite parent) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void setEtched(final Label label) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void useAsSourceView(final Table table) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void initialiseBeforeDisplay() {
        throw new RuntimeException("Stub should not be called");
    }

    static public void initialiseAfterDisplay() {
        throw new RuntimeException("Stub should not be called");
    }

    static public void forceToolItemHeight(ToolBar toolbar, final int height) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void setDefaultTableStyle(final Table table) {
        throw new RuntimeException("Stub should not be called");
    }

    static public Button createPeriodButton(final Composite comp) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void setDefaultTreeStyle(final Tree tree) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void initJavaPreferences() {
        throw new RuntimeException("Stub should not be called");
    }

    private static boolean userCountryIsGB() {
        throw new RuntimeException("Stub should not be called");
    }

    static public void addMacToolbar(Shell window, MenuManager mainMenu, IAction mainAction, IAction settings, IAction bugs) {
        throw new RuntimeException("Stub should not be called");
    }

    static public MenuManager createMacToolbarMenuManager() {
        throw new RuntimeException("Stub should not be called");
    }

    static public String getTempDirectory() {
        throw new RuntimeException("Stub should not be called");
    }

    public static String[] getFontsDir() {
        throw new RuntimeException("Stub should not be called");
    }

    static public boolean isValidReceipt() {
        throw new RuntimeException("Stub should not be called");
    }

    public static void setIntercellSpacing(final Table table, final int intercellSpacing) {
        throw new RuntimeException("Stub should not be called");
    }

    static public boolean isMacToolbarWindow(final Shell shell) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void showBetaMessageIfNecessary(final Shell localShell) {
        throw new RuntimeException("Stub should not be called");
    }

    public static Image getSystemImageCorrectSize(final Display display, final int systemIconId) {
        throw new RuntimeException("Stub should not be called");
    }

    static public boolean isSystemFile(final File file) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void forcePrintAntialiasing(final GC buffer) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void checkColumnViewerEditorOverride() {
        throw new RuntimeException("Stub should not be called");
    }

    static public ReportFont convertToFullFontName(ReportFont fontName) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void checkSwtClassOverrides() {
        throw new RuntimeException("Stub should not be called");
    }

    public static void postEvent(Display display, Event event) {
        throw new RuntimeException("Stub should not be called");
    }

    public static boolean isFullKeyboardAccessEnabled(Display display) {
        throw new RuntimeException("Stub should not be called");
    }

	/**
	 * Throws before anything is assigned, so isNetworkClient only changes through direct
	 * assignment to the public field.
	 */
	public static void setNetworkClient(boolean isNetworkClient) {
		throw new RuntimeException("Stub should not be called");
	}

	public static String getLogDir() {
        throw new RuntimeException("Stub should not be called");
	}

	/**
	 * Package-private, so only code in org.eclipse.swt.widgets can call it. Being declared in that
	 * package also gives this class access to package-private members of the SWT widget classes.
	 */
	static void redirectStdErrAndStdOut(File output) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void preventFullscreen(final Shell shell) {
        throw new RuntimeException("Stub should not be called");
    }

    /**
     * Overloads the Shell-and-Action version above, taking a Display and two IAction values
     * instead; both forms throw.
     */
    public static void hookMacApplicationMenu(Display display, IAction about, IAction settings) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void setMainAppIcon(final Shell mainShell) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void packTableToShowFirstRow(Table table) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void dummyResizeToShowScrollbar(final Shell localShell) {
        throw new RuntimeException("Stub should not be called");
    }

    public static File getOldSystemPrefsDir() {
        throw new RuntimeException("Stub should not be called");
    }
}
