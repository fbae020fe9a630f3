/*
 * Declares static SWT-side helpers by signature, taking shells, tables, toolbars, displays, files
 * and strings, but gives almost none a working body. Every method but checkJdicOverride throws a
 * RuntimeException with the message "Stub should not be called" before reading its arguments, so
 * none returns a value or changes a widget. The platform flags and application name are fixed at
 * class load by the static initializer, and no method here changes them afterwards.
 */
package org.eclipse.swt.widgets;

import com.meltalor.report.ReportFont;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;

public class SwtHackUtils
{
	/**
	 * These three flags are final and set only in the static block, so they stay false for the
	 * whole run.
	 */
	public static final boolean isMac;
	public static final boolean isAtLeastVista;
	public static final boolean isAtLeastXP;
	
	/**
	 * Final and set to null, so readers get null rather than a name.
	 */
	public static final String FULL_APPLICATION_NAME;
	/**
	 * This and the next three flags are not final, so other code may reassign them; they start
	 * false.
	 */
	public static boolean isMacStore;
	public static boolean isAtLeastMacLion;
	public static boolean isAtLeastMacSnowLeopard;
	public static boolean isNetworkClient;
	
	/**
	 * Java requires each final static field to be assigned exactly once during class
	 * initialisation; this block does so and also sets the non-final flags, which would default to
	 * false anyway.
	 */
	static
	{
		isMac = false;
		isAtLeastVista = false;
		isAtLeastXP = false;
		FULL_APPLICATION_NAME = null;
		isMacStore = false;
		isAtLeastMacLion = false;
		isAtLeastMacSnowLeopard = false;
		isNetworkClient = false;
	}
	
	/**
	 * Throws an unchecked exception at once, so no throws clause is needed and the CoolBar is left
	 * untouched.
	 */
	public static void setMainToolbarTheme( CoolBar coolBar )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void setPanelToolbarTheme( Control control, boolean topBar )
	{
		throw new RuntimeException( "Stub should not be called" );
	}
	
	public static void setSimpleDropDown( ToolItem importtreeitem )
	{
		throw new RuntimeException( "Stub should not be called" );
	}
	
	/**
	 * Declared to return a Text, but no widget is built; a body that ends in a throw satisfies the
	 * compiler's return check.
	 */
	public static Text newSmartComboText( Composite additionalPanel, int style )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static Control newSmartComboButton(
			Composite tagCombo,
			int style,
			boolean hasArrows )
	{
		throw new RuntimeException( "Stub should not be called" );
	}
	
	/**
	 * This and the next two directory getters throw before any path is computed, so callers never
	 * receive a String, not even null.
	 */
	public static String getCommonAppDataDir()
	{
		throw new RuntimeException( "Stub should not be called" );
	}
	
	public static String getUserAppDataDir()
	{
		throw new RuntimeException( "Stub should not be called" );
	}
	
	public static String getDocDataDir()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static String expand( String path )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * The address is not examined, so any input, including null, ends in the same exception.
	 */
	public static String addSmtpPrefixIfRequired( String addr )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static boolean outlookIsDefaultMailClient()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static boolean skipStartupMessage()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * The only method here that returns normally: its empty body does nothing and never throws.
	 */
	public static void checkJdicOverride() {}

	public static boolean launch( String booksdialog1html, String string )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void checkTableOverride()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void checkAccessibleOverride()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static boolean hideFileExtensions()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void setUpNativeShell( Shell shell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}
	
	/**
	 * This overload takes a Shell and eleven Action objects; the Display overload further down
	 * takes IAction objects, and both throw the same exception.
	 */
	public static void hookMacApplicationMenu(
			Shell shell,
			Action showAction,
			Action aboutAction,
			Action preferencesAction,
			Action backupAction,
			Action manageSchedulesAction,
			Action restoreAction,
			Action importAction,
			Action exportAction,
			Action exportTabledAction,
			Action exportCategoryBreakdownAction,
			Action contentsAction )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void forceFocusOut( Shell parentShell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void initComboPopup( Shell parentShell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * No column is measured; the int result is never produced.
	 */
	public static int getCheckColumnWidth( Table table )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void noBusyWaitCursorOnMac( Display display )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void setSmallSize( Control control )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static Link createLinkWithNoFocus( Composite summaryPanel )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void addBottomBar( Shell shell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * The ToolBar and style go unread, so no ToolItem is created.
	 */
	public static ToolItem createGradientItem(
			ToolBar windowToolbar,
			int style )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static ToolBar createGradientToolbar( Composite contents )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static Composite createTransparentComposite( Composite parent )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void setEtched( Label line )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void useAsSourceView( Table table )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * Throws whether or not a Display exists, so no calling order makes it succeed.
	 */
	public static void initialiseAfterDisplay()
	{
		throw new RuntimeException( "Stub should not be called" );
	}
	
	public static void forceToolItemHeight( ToolBar toolbar, int height )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void setDefaultTableStyle( Table table )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static Button createPeriodButton( Composite monthPanel )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void setDefaultTreeStyle( Tree accountsTree )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void initJavaPreferences()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * Private, so only this class can reach it, yet its body throws like the public methods.
	 */
	private static boolean userCountryIsGB()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void addMacToolbar(
			Shell shell,
			MenuManager toolbarManager,
			IAction actionListAction,
			IAction scheduledActionsAction,
			IAction cashFlowAction )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static MenuManager createMacToolbarMenuManager()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static String getTempDirectory()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * An array type is declared, but no array is ever allocated.
	 */
	public static String[] getFontsDir()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static boolean isValidReceipt()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void setIntercellSpacing( Table table, int spacing )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static boolean isMacToolbarWindow( Shell shell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void showBetaMessageIfNecessary( Shell shell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static Image getSystemImageCorrectSize( Display display, int size )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * The File is not inspected, so a null file gives the same RuntimeException, not a
	 * NullPointerException.
	 */
	public static boolean isSystemFile( File file )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void forcePrintAntialiasing( GC gc )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void checkColumnViewerEditorOverride()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static ReportFont convertToFullFontName( ReportFont font )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void checkSwtClassOverrides()
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * The Event is not placed on the Display's queue; the call ends in the exception.
	 */
	public static void postEvent( Display display, Event event )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static boolean isFullKeyboardAccessEnabled( Display display )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * Exits by throwing before any assignment, so isNetworkClient keeps its current value.
	 */
	public static void setNetworkClient( boolean networkClient )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static String getLogDir()
	{
		throw new RuntimeException( "Stub should not be called" );
	}
	
	/**
	 * Package-private, so only classes in org.eclipse.swt.widgets can call it; no stream is
	 * redirected.
	 */
	static void redirectStdErrAndStdOut( File tempDir )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void preventFullscreen( Shell shell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * The compiler picks this overload when the first argument is a Display.
	 */
	public static void hookMacApplicationMenu(
			Display display,
			IAction showAboutHelpAction,
			IAction showPrefsAction )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void setMainAppIcon( Shell shell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void packTableToShowFirstRow( Table table )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	public static void dummyResizeToShowScrollbar( Shell shell )
	{
		throw new RuntimeException( "Stub should not be called" );
	}

	/**
	 * A File result is declared, but none is ever created.
	 */
	public static File getOldSystemPrefsDir()
	{
		throw new RuntimeException( "Stub should not be called" );
	}
}
