package org.eclipse.swt.widgets;

import com.meltalor.AppConstants;
import com.meltalor.report.ReportFont;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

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
     * The methods the program calls do their plain Linux work here; those it never calls still
     * throw RuntimeException. CoolBar, Control, Shell and the other widget types need no import
     * because this class shares their package.
     */
    static public void setMainToolbarTheme(CoolBar toolbarbar) {
        // GTK draws this as the program wants already: nothing to do on Linux.
    }

    static public void setPanelToolbarTheme(Control toolbar, boolean isMainToolbar) {
        // GTK draws this as the program wants already: nothing to do on Linux.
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
     * InstallIniReader builds the install.ini path from this value. This folder and the others
     * below are created when missing.
     */
    static public String getCommonAppDataDir() {
        // Shared install files such as install.ini: a folder in the user's home on Linux.
        return createdDir(new File(getUserAppDataDir(), "common"));
    }

    static public String getUserAppDataDir() {
        // For example ~/.solaraccounts, or ~/.vaultaccounts for the vault build.
        return createdDir(new File(System.getProperty("user.home"), "." + AppConstants.APP_NAME.replace(" ", "").toLowerCase()));
    }

    static public String getDocDataDir() {
        return createdDir(new File(System.getProperty("user.home"), "Documents"));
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
        // Set by starting with -Dskip_startup_message=true.
        return Boolean.getBoolean("skip_startup_message");
    }

    /**
     * Calling it has no effect.
     */
    static public void checkJdicOverride() {
    }

    static public boolean launch(String scheme, String arg) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void checkTableOverride() {
        // The stock SWT classes are used here, with no overrides to check.
    }

    static public void checkAccessibleOverride() {
        // The stock SWT classes are used here, with no overrides to check.
    }

    static public boolean hideFileExtensions() {
        throw new RuntimeException("Stub should not be called");
    }

    static public void setUpNativeShell(Shell shell) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void hookMacApplicationMenu(Shell main, Action about, Action divider1, Action prefs, Action divider2, Action tweaks, Action divider3, Action exit, Action bugs, Action userguide, Action divider4, Action homepage) {
        // Mac only: nothing to do on Linux.
    }

    static public void forceFocusOut(Shell shell) {
        // The focused control is told it lost the focus, so it commits a pending edit first.
        Control focus = shell.getDisplay().getFocusControl();
        if (focus != null && focus.getShell() == shell) {
            focus.notifyListeners(SWT.FocusOut, new Event());
        }
    }

    static public void initComboPopup(Shell shell) {
        throw new RuntimeException("Stub should not be called");
    }

    static public int getCheckColumnWidth(Table table) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void noBusyWaitCursorOnMac(final Display display) {
        // Mac only: nothing to do on Linux.
    }

    static public void setSmallSize(final Control field) {
        // Mac only: nothing to do on Linux.
    }

    static public void applyCompactControlMetrics(final Composite panel) {
        // Mac only: nothing to do on Linux.
    }

    static public Link createLinkWithNoFocus(final Composite parent) {
        return new Link(parent, SWT.NONE);
    }

    static public void addBottomBar(final Shell parentShell) {
        // Mac only: nothing to do on Linux.
    }

    public static ToolItem createGradientItem(final ToolBar toolbar, final int rgb) {
        // Callers pass the item style here, SWT.PUSH or SWT.DROP_DOWN.
        return new ToolItem(toolbar, rgb);
    }

    public static ToolBar createGradientToolbar(final Composite parent) {
        return new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
    }

    static public Composite createTransparentComposite(final Composite parent) {
        return new Composite(parent, SWT.NONE);
    }

    static public void setEtched(final Label label) {
        // Mac only: nothing to do on Linux.
    }

    static public void useAsSourceView(final Table table) {
        // Mac only: nothing to do on Linux.
    }

    static public void initialiseBeforeDisplay() {
        throw new RuntimeException("Stub should not be called");
    }

    static public void initialiseAfterDisplay() {
        // Nothing to set up on Linux.
    }

    static public void forceToolItemHeight(ToolBar toolbar, final int height) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void setDefaultTableStyle(final Table table) {
        // GTK draws this as the program wants already: nothing to do on Linux.
    }

    static public Button createPeriodButton(final Composite comp) {
        // A small arrow that opens the period menu.
        return new Button(comp, SWT.ARROW | SWT.DOWN);
    }

    static public void setDefaultTreeStyle(final Tree tree) {
        // GTK draws this as the program wants already: nothing to do on Linux.
    }

    static public void initJavaPreferences() {
        // Java's own file-based preferences serve on Linux as they are.
    }

    private static boolean userCountryIsGB() {
        throw new RuntimeException("Stub should not be called");
    }

    static public void addMacToolbar(Shell window, MenuManager mainMenu, IAction mainAction, IAction settings, IAction bugs) {
        // Mac only: nothing to do on Linux.
    }

    static public MenuManager createMacToolbarMenuManager() {
        return new MenuManager();
    }

    static public String getTempDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    public static String[] getFontsDir() {
        // The usual fontconfig folders with the folders below them, where the font files sit.
        List dirs = new ArrayList();
        String home = System.getProperty("user.home");
        addFontDirs(dirs, new File("/usr/share/fonts"));
        addFontDirs(dirs, new File("/usr/local/share/fonts"));
        addFontDirs(dirs, new File(home, ".fonts"));
        addFontDirs(dirs, new File(home, ".local/share/fonts"));
        return (String[]) dirs.toArray(new String[dirs.size()]);
    }

    static public boolean isValidReceipt() {
        // Only a store build has a receipt, and there is no store here to check one.
        return !isMacStore;
    }

    public static void setIntercellSpacing(final Table table, final int intercellSpacing) {
        // Mac only: nothing to do on Linux.
    }

    static public boolean isMacToolbarWindow(final Shell shell) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void showBetaMessageIfNecessary(final Shell localShell) {
        if (AppConstants.APP_VERSION.endsWith("-beta")) {
            MessageBox box = new MessageBox(localShell, SWT.OK | SWT.ICON_INFORMATION);
            box.setText(AppConstants.APP_NAME);
            box.setMessage("This is a beta version of " + AppConstants.APP_NAME + ".");
            box.open();
        }
    }

    public static Image getSystemImageCorrectSize(final Display display, final int systemIconId) {
        throw new RuntimeException("Stub should not be called");
    }

    static public boolean isSystemFile(final File file) {
        throw new RuntimeException("Stub should not be called");
    }

    static public void forcePrintAntialiasing(final GC buffer) {
        buffer.setAntialias(SWT.ON);
        buffer.setTextAntialias(SWT.ON);
    }

    public static void checkColumnViewerEditorOverride() {
        // The stock JFace classes are used here, with no overrides to check.
    }

    static public ReportFont convertToFullFontName(ReportFont fontName) {
        // The font files name a styled face in full, such as "DejaVu Sans Bold"; a plain face has no
        // other name.
        if (fontName.style == 0) {
            return null;
        }
        String face = fontName.isBoldItalic() ? " Bold Italic" : fontName.isBold() ? " Bold" : " Italic";
        return new ReportFont(fontName.familyName + face, fontName.heightInReportUnits, 0, fontName.color);
    }

    public static void checkSwtClassOverrides() {
        // The stock SWT classes are used here, with no overrides to check.
    }

    public static void postEvent(Display display, Event event) {
        display.post(event);
    }

    public static boolean isFullKeyboardAccessEnabled(Display display) {
        // A Mac setting: elsewhere the program handles the space key itself.
        return false;
    }

	public static void setNetworkClient(boolean isNetworkClient) {
		SwtHackUtils.isNetworkClient = isNetworkClient;
	}

	public static String getLogDir() {
        return createdDir(new File(getUserAppDataDir(), "logs"));
	}

	/**
	 * Package-private, so only code in org.eclipse.swt.widgets can call it. Being declared in that
	 * package also gives this class access to package-private members of the SWT widget classes.
	 */
	static void redirectStdErrAndStdOut(File output) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void preventFullscreen(final Shell shell) {
        // Mac only: nothing to do on Linux.
    }

    /**
     * Overloads the Shell-and-Action version above, taking a Display and two IAction values
     * instead.
     */
    public static void hookMacApplicationMenu(Display display, IAction about, IAction settings) {
        // Mac only: nothing to do on Linux.
    }

    static public void setMainAppIcon(final Shell mainShell) {
        throw new RuntimeException("Stub should not be called");
    }

    public static void packTableToShowFirstRow(Table table) {
        // GTK draws this as the program wants already: nothing to do on Linux.
    }

    public static void dummyResizeToShowScrollbar(final Shell localShell) {
        // A resize makes the shell lay out again and show the scroll bars it now needs.
        Point size = localShell.getSize();
        localShell.setSize(size.x, size.y + 1);
        localShell.setSize(size);
    }

    public static File getOldSystemPrefsDir() {
        // Where Java keeps the system preferences.
        return new File(System.getProperty("java.util.prefs.systemRoot", "/etc/.java"));
    }

    private static String createdDir(File dir) {
        dir.mkdirs();
        return dir.getPath();
    }

    private static void addFontDirs(List dirs, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        dirs.add(dir.getPath());
        for (File f : files) {
            if (f.isDirectory()) {
                addFontDirs(dirs, f);
            }
        }
    }
}
