/*
 * Static helpers for an SWT desktop UI. They bind menu items, tool items and buttons to actions so
 * each widget follows its action's state, and they create colours, fonts and images whose disposal
 * is tied to the owning control or shell. They also open file and message dialogs, resolve stored
 * directory preferences and scale sizes by DPI. On aarch64 Macs the static initializer pins the
 * Cocoa application to the Aqua appearance before other setup. installAppearanceFilter depends on
 * the lightAppearance that this pin stores, and getNativeWindowId caches a reflective Field across
 * calls.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.Log;
import com.meltalor.Main;
import com.meltalor.business.settings.PreferenceKey;
import com.meltalor.settings.ClientSettings;
import com.meltalor.swt.ui.dialog.BrowserOpenDialog;
import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.StringUtil;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.cocoa.NSAppearance;
import org.eclipse.swt.internal.cocoa.NSApplication;
import org.eclipse.swt.internal.cocoa.NSObject;
import org.eclipse.swt.internal.cocoa.NSString;
import org.eclipse.swt.internal.cocoa.NSUserDefaults;
import org.eclipse.swt.internal.cocoa.OS;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Holds only static members; the shared mutable state is the appearance pin flag, the cached
 * reflective field and the event-dispatch switch.
 */
public class SwtUiUtils {
    /**
     * Package-visible and null until applyAquaAppearance obtains the Aqua appearance;
     * installAppearanceFilter refuses to install its filter while this is null.
     */
    static NSAppearance lightAppearance;
    /**
     * Makes pinLightAppearance run its body at most once per class load; it is set before the
     * native calls, so a failed pin is not retried.
     */
    private static boolean appearancePinned;

    /**
     * Filled lazily by getNativeWindowId on first use and reused afterwards, so the reflective
     * lookup and setAccessible call happen once.
     */
    private static Field windowField;

    /**
     * True only on a Mac whose os.arch is exactly "aarch64"; gates the compact metrics and all the
     * appearance code.
     */
    private static final boolean isSiliconMac;
    /**
     * An SWT system colour constant rather than a Color, so callers resolve it through
     * Display.getSystemColor and nothing needs disposing.
     */
    public static final int selectionBackground;
    public static final int selectionForeground;
    /**
     * \Q...\E quotes the system line break so it is matched literally, whatever characters it
     * contains.
     */
    private static final Pattern lineBreakPattern;
    /**
     * Matches the literal " » " separator that markLineBreaks inserts, so restoreLineBreaks can
     * turn it back into line breaks.
     */
    private static final Pattern separatorPattern;
    /**
     * pumpEvents returns at once while this is false, and the initializer sets it to false.
     */
    private static boolean dispatchEvents;
    private static long pendingId;
    private static int pinCount;

    static {
        // Must be assigned before pinLightAppearance is called below, because that method reads
        // it; calling the method earlier would see the default false and skip the pin.
        isSiliconMac = SwtHackUtils.isMac
                && System.getProperty("os.arch").equals("aarch64");
        // Apple Silicon Macs are kept in light mode before any display is created
        if (isSiliconMac) {
            pinLightAppearance();
        }

        // On a Mac the title-background and white constants are used in place of the platform
        // list-selection colours.
        selectionBackground = SwtHackUtils.isMac ? SWT.COLOR_TITLE_BACKGROUND : SWT.COLOR_LIST_SELECTION;
        selectionForeground = SwtHackUtils.isMac ? SWT.COLOR_WHITE : SWT.COLOR_LIST_SELECTION_TEXT;
        lineBreakPattern = Pattern.compile("\\Q" + LineBreakConstants.SYSTEM_LINE_BREAK + "\\E");
        separatorPattern = Pattern.compile("\\Q" + " \u00bb " + "\\E");
        dispatchEvents = false;
        pendingId = 0;
        pinCount = 0;
    }

    /**
     * Only aarch64 Macs get the compact control metrics; every other platform keeps the composite
     * unchanged.
     */
    public static void applyCompactMetrics(Composite composite) {
        if (isSiliconMac) {
            SwtHackUtils.applyCompactControlMetrics(composite);
        }
    }

    /**
     * Blends the current background towards white by amount percent and ties the new Color to the
     * component's disposal; e.g. a channel of 100 at amount 20 becomes 100 + 155*20/100 = 131.
     */
    public static Color tintedBackground(Control component, int amount) {
        RGB rgb = component.getBackground().getRGB();
        RGB adjusted = adjustRgb(rgb, amount);
        return createColor(component, adjusted);
    }

    /**
     * showWhile runs FileOpener synchronously on the UI thread under a busy cursor. The
     * one-element array lets the runnable report success back, because a local boolean cannot be
     * assigned from inside it. If the flag is still false afterwards, a message naming the file is
     * shown.
     */
    public static void openFileWithSystemProgram(final Shell parentShell, final File file) {
        final String fileName = file.getName();
        final boolean[] didSucceed = {false};
        BusyIndicator.showWhile(parentShell.getDisplay(),
                new FileOpener(fileName, didSucceed, file));
        if (!didSucceed[0]) {
            StringBuilder sb = new StringBuilder()
                    .append(AppConstants.APP_NAME + " could not automatically open the file: ")
                    .append(LineBreakConstants.SYSTEM_LINE_BREAK)
                    .append(fileName)
                    .append(LineBreakConstants.SYSTEM_LINE_BREAK)
                    .append("Check you have installed a program which opens this type of file.");
            ConfirmDialog dialog = new ConfirmDialog(parentShell);
            dialog.showMessage(sb.toString(), "Failed to Open");
        }
    }

    public static void setSystemBackground(Control comp, int colour) {
        Display display = comp.getDisplay();
        Color grey = display.getSystemColor(colour);
        comp.setBackground(grey);
    }

    /**
     * Maps the three known statuses to IMessageProvider codes; any other value, null included,
     * fails every == test and throws, e.g. "Unexpected message type: null".
     */
    public static int messageTypeCode(ActionCombo status) {
        if (status == ActionCombo.NORMAL) {
            return IMessageProvider.NONE;
        } else if (status == ActionCombo.WARNING) {
            return IMessageProvider.WARNING;
        } else if (status == ActionCombo.ERROR) {
            return IMessageProvider.ERROR;
        } else {
            throw new RuntimeException("Unexpected message type: " + status);
        }
    }

    public static int styleFor(ActionCombo status) {
        return messageTypeCode(status);
    }

    /**
     * The width is in pixels and is applied once; resizing by the user is not prevented here.
     */
    public static TableColumn addColumn(Table table, int align, String label, int width) {
        TableColumn column = new TableColumn(table, align);
        column.setText(label);
        column.setWidth(width);
        return column;
    }

    /**
     * A null path, as from a cancelled file dialog, means no write and returns false. A path with
     * no file returns true without asking. An existing file needs the user to press OK, and
     * closing the box in any other way returns false.
     */
    public static boolean confirmOverwrite(Shell parentShell, String filePath) {
        if (filePath == null) {
            return false;
        }
        if (isMissingFile(filePath)) {
            return true;
        }

        int style = SWT.OK | SWT.CANCEL | SWT.ICON_WARNING;
        MessageBox mb = new MessageBox(parentShell, style);
        mb.setText(wrapText("Confirm Overwrite"));
        mb.setMessage(wrapText("File exists - are you sure you want to overwrite it?"));
        int result = mb.open();
        return result == SWT.OK;
    }

    private static boolean isMissingFile(String filePath) {
        File fileObject = new File(filePath);
        return !fileObject.exists();
    }

    /**
     * The listener is detached so the programmatic setText fires no modify event into it. finally
     * re-adds it even if setText throws. The caller must pass a listener already registered, since
     * it is added back unconditionally; equal text returns early without touching listeners.
     */
    public static void setTextWithoutNotify(Text text, String value, ModifyListener listener) {
        boolean needToSetText = !text.getText().equals(value);
        if (!needToSetText) {
            return;
        }
        try {
            text.removeModifyListener(listener);
            text.setText(value);
        } finally {
            text.addModifyListener(listener);
        }
    }

    /**
     * A failure of the operation comes back as the InvocationTargetException wrapping it.
     */
    public static void runWithProgress(ProgressMonitorDialog dialog, IRunnableWithProgress op) throws InvocationTargetException {
        // fork=true runs the operation off the UI thread and cancelable=false hides the cancel
        // button.
        try {
            dialog.run(true, false, op);
        } catch (InterruptedException ie) {
            // Interruption is rethrown unchecked so callers only have to declare
            // InvocationTargetException.
            throw new RuntimeException(ie);
        }
    }

    /**
     * Starts the dialog in the directory from the DEFAULT_DIRECTORY preference, as resolved by
     * resolveDirectory.
     */
    public static String openFileInDefaultDir(Shell shell, int dialogType, String suggestedName, String dialogName,
            String[] filterNames, String[] extensions) {
        String defaultDir = defaultDirectory();
        return openFileDialog(shell, dialogType, suggestedName, dialogName, defaultDir, filterNames, extensions);
    }

    public static String defaultDirectory() {
        return resolveDirectory(PreferenceKey.DEFAULT_DIRECTORY);
    }

    public static String attachmentDirectory() {
        return resolveDirectory(PreferenceKey.PREF_ATTACHMENT_DIRECTORY);
    }

    public static void setAttachmentDirectory(String attachmentDir) {
        ClientSettings.setText(PreferenceKey.PREF_ATTACHMENT_DIRECTORY, attachmentDir);
    }

    public static void setImportExportDirectory(String dirPath) {
        ClientSettings.setText(PreferenceKey.PREF_IMPORT_EXPORT_DIRECTORY, dirPath);
    }

    public static String importExportDirectory() {
        return resolveDirectory(PreferenceKey.PREF_IMPORT_EXPORT_DIRECTORY);
    }

    /**
     * Reads the preference, using the document data directory as its default. If that yields null
     * it tries user.dir, then "C:\\". Any path that does not exist is then replaced by the
     * document data directory, so a preference pointing at a deleted folder yields the data
     * directory instead.
     */
    private static String resolveDirectory(PreferenceKey preferenceKey) {
        String fallbackDir = SwtHackUtils.getDocDataDir();
        String resolvedDir = ClientSettings.getText(preferenceKey, fallbackDir);
        if (resolvedDir == null) {
            resolvedDir = System.getProperty("user.dir", "C:\\");
        }
        if (!new File(resolvedDir).exists()) {
            resolvedDir = fallbackDir;
        }
        return resolvedDir;
    }

    /**
     * suggestedName must be non-null or Validate throws IllegalArgumentException. dialogType is an
     * SWT style such as OPEN or SAVE. The returned path is null when the user cancels.
     */
    public static String openFileDialog(Shell shell, int dialogType, String suggestedName, String dialogName,
            String startingDir, String[] filterNames, String[] filters) {
        Validate.notNull(suggestedName);
        FileDialog dialog = new FileDialog(shell, dialogType);
        dialog.setFileName(suggestedName);
        dialog.setFilterNames(filterNames);
        dialog.setText(dialogName);
        dialog.setFilterExtensions(filters);
        dialog.setFilterPath(startingDir);
        return dialog.open();
    }

    /**
     * asyncExec queues the work on the UI thread and returns at once; DisposedSafeRunnable is
     * given the control so the run can be tied to its state when it executes.
     */
    public static void runAsync(Control control, Runnable runnable) {
        Display d = control.getDisplay();
        d.asyncExec(new DisposedSafeRunnable(control, runnable));
    }

    /**
     * Only on a Mac, only the first FontData's height is forced to 11 points, and the new Font is
     * built from the whole array. The font is disposed with the shell, and an empty font-data
     * array leaves the shell font as it was.
     */
    public static void applyMacFont(Shell shell) {
        if (!SwtHackUtils.isMac) {
            return;
        }
        Font font = shell.getFont();
        FontData[] fontData = font.getFontData();
        if (fontData.length == 0) {
            return;
        }
        FontData fontData0 = fontData[0];
        fontData0.height = 11;
        Display display = shell.getDisplay();
        Font prefFont = new Font(display, fontData);
        shell.addDisposeListener(new FontDisposer(prefFont));
        shell.setFont(prefFont);
    }

    public static void setLightGrayBackground(Control comp) {
        // A fixed near-white grey; the Color is disposed with the control by setBackgroundRgb.
        setBackgroundRgb(comp, new RGB(245, 245, 245));
    }

    /**
     * Each call allocates a new Color and a new dispose listener, so calling it repeatedly on one
     * control keeps every earlier colour alive until the control is disposed.
     */
    public static void setBackgroundRgb(Control comp, RGB rgb) {
        Display display = comp.getDisplay();
        Color color = new Color(display, rgb);
        comp.addDisposeListener(new ColorDisposer(color));
        comp.setBackground(color);
    }

    public static MenuItem addMenuItem(Menu parent, ImageDescriptor imgDesc, final BaseAction action) {
        return addMenuItemWithUpdate(parent, imgDesc, action, false);
    }

    /**
     * Images come from the display's shared JFace ResourceManager, which supplies a default image
     * if the descriptor fails to load. The state listener keeps enabled state and text in step
     * with later action changes, and updateMenuItem applies the current state immediately.
     * updateImmediately only selects menu text with mnemonic versus the plain name.
     */
    public static MenuItem addMenuItemWithUpdate(final Menu parent, ImageDescriptor imageDescriptor,
            final BaseAction action, boolean updateImmediately) {
        ResourceManager resourceManager = JFaceResources.getResources(parent.getDisplay());
        final MenuItem menuItem = new MenuItem(parent, SWT.PUSH);
        if (imageDescriptor != null) {
            Image img = resourceManager.createImageWithDefault(imageDescriptor);
            menuItem.setImage(img);
        }
        menuItem.addSelectionListener(new CommandSelectionListener(action));
        action.addListener(new MenuItemStateListener(menuItem, action, updateImmediately));
        updateMenuItem(menuItem, action, updateImmediately);
        return menuItem;
    }

    /**
     * displayMnemonic true uses getMenuText and false uses getName; enabled state is copied from
     * the action on every call.
     */
    static void updateMenuItem(MenuItem menuItem, BaseAction action, boolean displayMnemonic) {
        menuItem.setEnabled(action.isEnabled());
        String menuText = displayMnemonic ? action.getMenuText() : action.getName();
        menuItem.setText(menuText);
    }

    /**
     * Skipping equal text avoids a redundant setText and the modify event it would fire.
     */
    public static void setTextIfChanged(Text textArea, String body) {
        if (textArea.getText().equals(body)) {
            return;
        }
        textArea.setText(body);
    }

    /**
     * Returns true only when the label text changed, so callers can decide whether a relayout is
     * needed.
     */
    public static boolean setLabelTextIfChanged(Label label, String labelText) {
        String currentText = label.getText();
        if (currentText.equals(labelText)) {
            return false;
        }
        label.setText(labelText);
        return true;
    }

    /**
     * Scales each channel by percent of itself, truncating; e.g. 200 at 50 gives 100. Percent
     * above 100 can push a channel past 255, which the SWT Color constructor rejects. No dispose
     * listener is attached, so the returned Color is left to the caller.
     */
    public static Color adjustColor(Color color, int percent) {
        RGB rgb = color.getRGB();
        int adjustedRed = percentOf(rgb.red, percent);
        int adjustedGreen = percentOf(rgb.green, percent);
        int adjustedBlue = percentOf(rgb.blue, percent);
        return new Color(color.getDevice(), adjustedRed, adjustedGreen, adjustedBlue);
    }

    private static int percentOf(int value, int percent) {
        return (value * percent) / 100;
    }

    /**
     * Same blend towards white as adjustRgb, but the returned Color has no dispose listener and so
     * stays with the caller.
     */
    public static Color derivedColor(Color color, int percent) {
        RGB rgb = color.getRGB();
        RGB adjusted = adjustRgb(rgb, percent);
        return new Color(color.getDevice(), adjusted);
    }

    /**
     * Percent 0 returns the same channel values and percent 100 returns white (255,255,255);
     * negative percents move channels towards black.
     */
    public static RGB adjustRgb(RGB rgb, int percent) {
        int adjustedRed = blendChannel(rgb.red, percent);
        int adjustedGreen = blendChannel(rgb.green, percent);
        int adjustedBlue = blendChannel(rgb.blue, percent);
        return new RGB(adjustedRed, adjustedGreen, adjustedBlue);
    }

    // Moves the channel the given percentage of the way towards white
    private static int blendChannel(int value, int percent) {
        // Integer arithmetic truncates; e.g. value 100 at 33 percent gives 100 + 155*33/100 = 100
        // + 51 = 151.
        return value + ((255 - value) * percent) / 100;
    }

    public static ToolItem addToolItem(ToolBar toolbar, String label, final IAction action) {
        return addToolItemWithStyle(toolbar, label, action, false);
    }

    /**
     * isDropdown selects SWT.DROP_DOWN instead of SWT.PUSH; the style cannot change after the item
     * is created.
     */
    public static ToolItem addToolItemWithStyle(ToolBar toolbar, String label, final IAction action, boolean isDropdown) {
        int style = isDropdown ? SWT.DROP_DOWN : SWT.PUSH;
        ToolItem toolItem = new ToolItem(toolbar, style);
        bindToolItem(toolItem, label, action);
        return toolItem;
    }

    /**
     * Enabled and disabled images come from the display's shared ResourceManager. The selection
     * listener runs the action, and the property listener follows later enablement changes. A null
     * label keeps the item image-only; the item's text is not taken from the action here.
     */
    public static void bindToolItem(final ToolItem toolItem, String label, final IAction action) {
        Display display = toolItem.getDisplay();
        ResourceManager resources = JFaceResources.getResources(display);
        final Image enabledImage = resources.createImageWithDefault(action.getImageDescriptor());
        Image disabledImage = resources.createImageWithDefault(action.getDisabledImageDescriptor());
        if (label != null) {
            toolItem.setText(label);
        }

        toolItem.addSelectionListener(new ActionRunSelectionListener(action));
        action.addPropertyChangeListener(new ToolItemEnabledListener(toolItem, action));
        toolItem.setEnabled(action.isEnabled());
        toolItem.setToolTipText(action.getToolTipText());
        toolItem.setImage(enabledImage);
        toolItem.setDisabledImage(disabledImage);
    }

    /**
     * Unlike bindToolItem, this takes all text, images and tooltip from the action via
     * updateToolItem.
     */
    public static void bindActionToItem(final ToolItem item, final IAction action) {
        item.addSelectionListener(new ActionRunSelectionListener(action));
        action.addPropertyChangeListener(new ToolItemActionListener(item, action));
        updateToolItem(item, action);
    }

    /**
     * Every call re-reads enablement, tooltip and both images from the action; text is only
     * replaced when the action has some, so a null keeps the previous text.
     */
    static void updateToolItem(final ToolItem toolItem, final IAction action) {
        ResourceManager mgr = JFaceResources.getResources(toolItem.getDisplay());
        final Image img = mgr.createImageWithDefault(action.getImageDescriptor());
        final Image disabledImage = mgr.createImageWithDefault(action.getDisabledImageDescriptor());
        toolItem.setEnabled(action.isEnabled());
        toolItem.setToolTipText(action.getToolTipText());
        toolItem.setImage(img);
        toolItem.setDisabledImage(disabledImage);
        final String text = action.getText();
        if (text != null) {
            toolItem.setText(text);
        }
    }

    /**
     * The selection listener receives both the item and the menu; a null label leaves the item
     * without text.
     */
    public static void setupDropdownItem(ToolItem dropdownItem, String label, String tip, ImageDescriptor iconDescriptor,
            final Menu menu) {
        Display disp = dropdownItem.getDisplay();
        ResourceManager mgr = JFaceResources.getResources(disp);
        if (label != null) {
            dropdownItem.setText(label);
        }
        dropdownItem.setToolTipText(tip);
        dropdownItem.setImage(mgr.createImageWithDefault(iconDescriptor));
        dropdownItem.addSelectionListener(new ToolItemMenuListener(dropdownItem, menu));
    }

    /**
     * Wraps the icon in a FramedImageDescriptor, passing 5 and 3, then 3 for each of the last two
     * arguments when isAtLeastVista is true or 1 otherwise. The result is wrapped in a proxy that
     * also keeps the IconFile.
     */
    public static ImageDescriptor createPaddedIcon(IconFile iconFile) {
        ImageDescriptor base = iconDescriptor(iconFile);
        int verticalPadding = SwtHackUtils.isAtLeastVista ? 3 : 1;
        ImageDescriptor descriptor = new FramedImageDescriptor(base, 5, 3, verticalPadding, verticalPadding);
        return new ProxyImageDescriptor(descriptor, iconFile);
    }

    /**
     * Returns null for a null IconFile; otherwise the base descriptor is wrapped in a
     * ProxyImageDescriptor carrying the IconFile.
     */
    public static ImageDescriptor iconDescriptor(IconFile iconFile) {
        ImageDescriptor icon = baseIconDescriptor(iconFile);
        if (icon == null) {
            return null;
        }
        return new ProxyImageDescriptor(icon, iconFile);
    }

    /**
     * The PDF icon always comes from IconDescriptorCache. The green spreadsheet icon comes from
     * there only when it is non-null, and otherwise falls through to loading. Loading reads
     * "images/" plus the file name relative to Main's class.
     */
    private static ImageDescriptor baseIconDescriptor(IconFile iconFile) {
        if (iconFile == null) {
            return null;
        } else if (iconFile == IconFile.PDF_ICON) {
            return IconDescriptorCache.pdfIcon;
        } else if (iconFile == IconFile.SPREADSHEET_GREEN && IconDescriptorCache.spreadsheetIcon != null) {
            return IconDescriptorCache.spreadsheetIcon;
        }
        String imagesPath = "images/";
        return ImageDescriptor.createFromFile(Main.class, imagesPath + iconFile.fileName);
    }

    /**
     * exclude makes GridLayout give the hidden control no space; the parent still needs a layout()
     * call to reclaim it. Layout data must be a GridData or null, or the cast throws
     * ClassCastException.
     */
    public static void setControlVisible(Control comp, boolean visible) {
        GridData layoutData = (GridData) comp.getLayoutData();
        if (layoutData == null) {
            layoutData = new GridData();
            comp.setLayoutData(layoutData);
        }
        layoutData.exclude = !visible;
        comp.setVisible(visible);
    }

    public static void attachTableLayoutListener(Table table) {
        // Registered for EraseItem, so it runs before each table cell is drawn.
        table.addListener(SWT.EraseItem, new DetailBitClearer());
    }

    /**
     * MODE_FORCE_TEXT shows the action's text even when it also has an image.
     */
    public static ActionContributionItem createTextItem(Action action) {
        ActionContributionItem contributionItem = new ActionContributionItem(action);
        contributionItem.setMode(ActionContributionItem.MODE_FORCE_TEXT);
        return contributionItem;
    }

    /**
     * Every element must be a BaseAction or the cast throws ClassCastException; each is wrapped in
     * a CommandAction before the key filter is installed.
     */
    public static void showActionsWindow(final Shell shell, Collection actions) {
        List commands = new ArrayList();
        for (Iterator i = actions.iterator(); i.hasNext(); ) {
            BaseAction baseAction = (BaseAction) i.next();
            commands.add(new CommandAction(baseAction));
        }
        showActionList(shell, commands);
    }

    public static void showActionList(Shell shell, Collection actions) {
        // The listener goes on as a display-wide KeyDown filter, so it sees key presses before any
        // widget handles them.
        addGlobalFilter(shell, new AcceleratorKeyListener(shell, actions));
    }

    public static void addGlobalFilter(Shell shell, Listener listener) {
        addDisplayFilter(SWT.KeyDown, shell, listener);
    }

    /**
     * Display filters receive matching events for every shell, so the dispose listener removes
     * this one when the shell goes away rather than leaving it on the display.
     */
    public static void addDisplayFilter(int eventType, Shell shell, Listener listener) {
        Display display = shell.getDisplay();
        display.addFilter(eventType, listener);
        shell.addDisposeListener(new FilterRemoveOnDispose(display, eventType, listener));
    }

    public static void openUrl(Shell shell, String url) {
        SwtUiUtils.openUrlWithTitle(shell, url, null);
    }

    /**
     * The URL is logged before the dialog opens; setBlockOnOpen(true) makes open() return only
     * after the dialog closes.
     */
    public static void openUrlWithTitle(Shell shell, String url, String titleBar) {
        Log.info("Opening URL: " + url);
        BrowserOpenDialog browserOpenDialog = new BrowserOpenDialog(shell, url);
        browserOpenDialog.setBlockOnOpen(true);
        browserOpenDialog.open();
    }

    public static void setBoldFont(Control ctrl) {
        Font boldFont = createBoldFont(ctrl);
        ctrl.setFont(boldFont);
    }

    /**
     * Only the first FontData is made bold, and the array must be non-empty. The Font is created
     * through createFont, so it is disposed with the control.
     */
    public static Font createBoldFont(Control ctrl) {
        FontData[] fds = ctrl.getFont().getFontData();
        FontData fd = fds[0];
        fd.setStyle(SWT.BOLD);
        return createFont(ctrl, fds);
    }

    public static Font createFont(Control ctrl, FontData[] fds) {
        Display disp = ctrl.getDisplay();
        Font font = new Font(disp, fds);
        ctrl.addDisposeListener(new FontDisposer(font));
        return font;
    }

    /**
     * The Color's lifetime is bound to the control through a dispose listener, so callers must not
     * dispose it themselves.
     */
    public static Color createColor(final Control control, RGB rgb) {
        Display disp = control.getDisplay();
        Color col = new Color(disp, rgb);
        control.addDisposeListener(new ColorDisposer(col));
        return col;
    }

    public static void showErrorMessage(Shell shell, String title, String message) {
        int style = SWT.OK | SWT.ICON_ERROR;
        showMessageBox(shell, title, message, style);
    }

    /**
     * The message is wrapped by wrapText but the title is not; the return value is the SWT id of
     * the pressed button, such as SWT.OK.
     */
    public static int showMessageBox(Shell shell, String title, String message, int style) {
        MessageBox mb = new MessageBox(shell, style);
        mb.setText(title);
        mb.setMessage(wrapText(message));
        return mb.open();
    }

    /**
     * Only calls setSelection when the state actually differs.
     */
    public static void setButtonSelection(Button button, boolean updateNeeded) {
        if (button.getSelection() != updateNeeded) {
            button.setSelection(updateNeeded);
        }
    }

    /**
     * Same rule as setControlVisible: layout data must be GridData or null, and a null one is
     * replaced by a fresh GridData.
     */
    public static void setHorizontalSpan(Control ctrl, int span) {
        GridData layoutData = (GridData) ctrl.getLayoutData();
        if (layoutData == null) {
            layoutData = new GridData();
            ctrl.setLayoutData(layoutData);
        }
        layoutData.horizontalSpan = span;
    }

    /**
     * The new Font is built from the first FontData only, with the given height in points, and is
     * disposed with the composite.
     */
    public static void setFontHeight(Composite composite, int fontSize) {
        Display display = composite.getDisplay();
        FontData[] fdata = composite.getFont().getFontData();
        FontData fontData = fdata[0];
        fontData.setHeight(fontSize);
        Font newFont = new Font(display, fontData);
        composite.setFont(newFont);
        composite.addDisposeListener(new FontDisposer(newFont));
    }

    /**
     * Replaces every system line break with " » " so a multi-line note fits one line; e.g. with a
     * "\n" line break, "a\nb" becomes "a » b".
     */
    public static String markLineBreaks(String note) {
        Matcher matcher = lineBreakPattern.matcher(note);
        return matcher.replaceAll(" \u00bb ");
    }

    /**
     * Reverses markLineBreaks. A note that already contained " » " gets a line break there too, so
     * the round trip is exact only when that sequence was absent.
     */
    public static String restoreLineBreaks(String note) {
        Matcher matcher = separatorPattern.matcher(note);
        return matcher.replaceAll(LineBreakConstants.SYSTEM_LINE_BREAK);
    }

    /**
     * The table must have SWT.VIRTUAL style or IllegalStateException is thrown. The table's data
     * is seeded under the fixed key with 0 before the key listener is attached.
     */
    public static void enableSelectOnKeystroke(Table table) {
        if ((table.getStyle() & SWT.VIRTUAL) == 0) {
            throw new IllegalStateException();
        }
        String key = "SELECT-ON-KEYSTROKE-KEY";
        table.setData(key, new Long(0));
        table.addKeyListener(new TypeAheadKeyListener(table));
    }

    public static void addTableCellListener(Table table) {
        // Attaches a NoOpListener for MeasureItem, the event SWT sends to measure each item.
        table.addListener(SWT.MeasureItem, new NoOpListener());
    }

    /**
     * Walks the tree depth-first, setting the same Font on every descendant; the Font is shared,
     * not copied, and is not disposed here.
     */
    public static void setFontRecursive(Control component, Font font) {
        component.setFont(font);
        if (component instanceof Composite) {
            Composite composite = (Composite) component;
            Control[] children = composite.getChildren();
            for (int i = 0; i < children.length; i++) {
                setFontRecursive(children[i], font);
            }
        }
    }

    /**
     * Wraps the BaseAction for the TOOLBAR context and binds it to a gradient-styled push item.
     */
    public static void addGradientToolItem(ToolBar toolbar, BaseAction baseAction) {
        IAction action = new CommandAction(baseAction, ActionContext.TOOLBAR);
        ToolItem item = SwtHackUtils.createGradientItem(toolbar, SWT.PUSH);
        bindActionToItem(item, action);
    }

    /**
     * Adds nothing on a Mac; elsewhere a separator item hosts an empty Composite as its control.
     */
    public static void addSpacerItem(ToolBar toolbar) {
        if (!SwtHackUtils.isMac) {
            ToolItem spacer = new ToolItem(toolbar, SWT.SEPARATOR);
            spacer.setControl(new Composite(toolbar, SWT.NONE));
        }
    }

    /**
     * The icon is chosen per platform before the gradient drop-down item is built; the menu is
     * handed to setupDropdownItem for the selection listener.
     */
    public static void addDropdownToolItem(ToolBar toolbar, String label, String tip, IconFile otherIcon, IconFile macIcon, Menu menu) {
        IconFile iconFile = SwtHackUtils.isMac ? macIcon : otherIcon;
        ImageDescriptor descriptor = iconDescriptor(iconFile);
        ToolItem dropdownItem = SwtHackUtils.createGradientItem(toolbar, SWT.DROP_DOWN);
        setupDropdownItem(dropdownItem, label, tip, descriptor, menu);
    }

    /**
     * The context's settings must be a SwtDialogContext or the cast throws; the runnable is only
     * stored as the after-action here, not run.
     */
    public static void runInContext(ContextOwner owner, Runnable runnable) {
        SwtDialogContext dialogContext = (SwtDialogContext) owner.getContext().settings;
        dialogContext.setAfterAction(runnable);
    }

    /**
     * readAndDispatch returns false once the queue is empty, so the loop drains all pending events
     * and then returns.
     */
    public static void pumpEvents(Display display) {
        if (!dispatchEvents) {
            return;
        }
        while (display.readAndDispatch()) ;
    }

    /**
     * Each listener captures its column index at this point, so columns added later get no sort
     * listener.
     */
    public static void addSortListeners(final Table table, final TableSortHandler sortHandler) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn column = table.getColumn(i);
            SelectionListener listener = new SortColumnSelectionListener(sortHandler, i, column, table);
            column.addSelectionListener(listener);
        }
    }

    public static void addTableRowListener(Table table) {
        // Attaches a ColumnWidthPadder for MeasureItem, so it is consulted whenever an item is
        // measured.
        table.addListener(SWT.MeasureItem, new ColumnWidthPadder());
    }

    /**
     * The property listener follows later changes, the Selection listener runs the action, and
     * updateButton applies the current state immediately.
     */
    public static void bindButtonAction(final Button button, final IAction action) {
        action.addPropertyChangeListener(new ButtonActionListener(button, action));
        button.addListener(SWT.Selection, new ActionRunListener(action));
        updateButton(button, action);
    }

    /**
     * Text and image are only set when the action supplies them, so a null keeps the button's
     * existing value; enablement and tooltip are always overwritten.
     */
    static void updateButton(Button button, IAction action) {
        button.setEnabled(action.isEnabled());
        button.setToolTipText(action.getToolTipText());
        if (action.getText() != null) {
            button.setText(action.getText());
        }
        if (action.getImageDescriptor() != null) {
            Display display = button.getShell().getDisplay();
            ResourceManager mgr = JFaceResources.getResources(display);
            Image img = mgr.createImageWithDefault(action.getImageDescriptor());
            button.setImage(img);
        }
    }

    /**
     * Off a Mac on Vista or later the caption is returned as is. Otherwise it is word-wrapped at
     * 30 columns by StringUtil.wordWrap and the lines are joined with the system line break. At
     * least one line is needed for the first get.
     */
    public static String wrapText(String caption) {
        if (!SwtHackUtils.isMac && SwtHackUtils.isAtLeastVista) {
            return caption;
        }
        List lines = StringUtil.wordWrap(caption, 30);
        StringBuffer buffer = new StringBuffer((String) lines.get(0));
        for (int i = 1; i < lines.size(); i++) {
            buffer.append(LineBreakConstants.SYSTEM_LINE_BREAK).append((String) lines.get(i));
        }
        return buffer.toString();
    }

    /**
     * Overload resolution is by static type; a CommandAction goes through the generic IAction
     * binding.
     */
    public static void bindButtonCommand(final Button button, final CommandAction action) {
        bindButtonAction(button, action);
    }

    /**
     * Validate throws IllegalArgumentException unless the action reports isFromMenu. The check
     * state is set from isCheckable and the selection runs the action through
     * CommandSelectionListener.
     */
    public static void bindButtonCommand(final Button button, final BaseAction action) {
        int style = button.getStyle();
        Validate.isTrue((style | SWT.CHECK) != 0);
        Validate.isTrue(action.isFromMenu());
        button.setText(action.getName());
        button.setToolTipText(action.getTooltip());
        button.setSelection(action.isCheckable());
        button.addSelectionListener(new CommandSelectionListener(action));
    }

    /**
     * When no shell has focus, such as while the application is in the background, it falls back
     * to descending from the given shell through its first child shells.
     */
    public static Shell getActiveShellOrChild(Shell shell) {
        Display display = shell.getDisplay();
        Shell activeShell = display.getActiveShell();
        if (activeShell == null) {
            Log.info("Active shell not found");
            return findFirstChildShell(shell);
        }
        return activeShell;
    }

    /**
     * Follows the first Shell found among the children at each level; e.g. A with child shell B,
     * which has child shell C, returns C. A shell without child shells returns itself.
     */
    private static Shell findFirstChildShell(Shell shell) {
        Control[] children = shell.getChildren();
        for (int i = 0; i < children.length; i++) {
            Control control = children[i];
            if (control instanceof Shell) {
                Shell childShell = (Shell) control;
                return findFirstChildShell(childShell);
            }
        }
        return shell;
    }

    /**
     * A Mac gets no window images. Elsewhere both sizes are handed over so the platform can pick
     * per context, and the images come from the shared ResourceManager.
     */
    public static void setWindowIcons(Shell shell) {
        if (SwtHackUtils.isMac) {
            return;
        }
        ResourceManager resourceManager = JFaceResources.getResources(shell.getDisplay());
        final ImageDescriptor smallIcon = iconDescriptor(IconFile.APPLICATION_ICON_SMALL);
        final ImageDescriptor largeIcon = iconDescriptor(IconFile.APPLICATION_ICON_LARGE);
        shell.setImages(new Image[]{
                resourceManager.createImageWithDefault(smallIcon),
                resourceManager.createImageWithDefault(largeIcon)
        });
    }

    /**
     * SWT.SHEET lets a Mac show the dialog attached to the parent window. A NullPointerException
     * from open() is rethrown with the starting directory in the message.
     */
    public static String openImportFileDialog(Shell shell, String[] extensionNames, String title, String[] filters) {
        FileDialog dialog = new FileDialog(shell, SWT.OPEN | SWT.SHEET);
        dialog.setFilterNames(extensionNames);
        dialog.setText(title);
        dialog.setFilterExtensions(filters);
        String startingDir = importExportDirectory();
        dialog.setFilterPath(startingDir);
        try {
            return dialog.open();
        } catch (NullPointerException ne) {
            throw new RuntimeException("Failed to open in directory: " + startingDir, ne);
        }
    }

    /**
     * The filter names and extensions arrays are index-aligned: "*.csv" for the first entry and
     * "*.*" for all files.
     */
    public static String chooseCsvFile(Shell shell) {
        String[] extensionNames = {"Comma Separated Values (*.csv)", "All Files (*.*)"};
        String title = "Import CSV File";
        String[] filters = {"*.csv", "*.*"};
        return openImportFileDialog(shell, extensionNames, title, filters);
    }

    /**
     * Both branches run the runnable synchronously on the calling thread; only non-Mac platforms
     * show the busy cursor.
     */
    public static void runWithBusyIndicator(Display display, Runnable runnable) {
        if (SwtHackUtils.isMac) {
            runnable.run();
        } else {
            BusyIndicator.showWhile(display, runnable);
        }
    }

    /**
     * Blends the label's current foreground towards white by amount percent, and the new Color is
     * disposed with the label.
     */
    public static void setForegroundTint(Control messageLabel, int amount) {
        RGB currentRgb = messageLabel.getForeground().getRGB();
        RGB adjusted = adjustRgb(currentRgb, amount);
        Color newColor = createColor(messageLabel, adjusted);
        messageLabel.setForeground(newColor);
    }

    /**
     * 96 DPI is the unscaled baseline and a Mac returns the width unchanged; e.g. 144 DPI turns
     * 200 into 200*144/96 = 300, with integer division truncating.
     */
    public static int scaleX(Point dpi, int width) {
        if (SwtHackUtils.isMac) {
            return width;
        }
        return width * dpi.x / 96;
    }

    /**
     * Same as scaleX but uses the vertical DPI.
     */
    public static int scaleY(Point dpi, int height) {
        if (SwtHackUtils.isMac) {
            return height;
        }
        return height * dpi.y / 96;
    }

    /**
     * Returns the same image when sizes already match, so the caller must not dispose both. A
     * resized copy is drawn with high interpolation and disposed with the composite, and the GC is
     * disposed right after drawing.
     */
    public static Image resizeImage(Composite composite, Image image, int width, int height) {
        Rectangle initialRect = image.getBounds();
        if (initialRect.width == width && initialRect.height == height) {
            return image;
        }
        Image scaledImage = new Image(composite.getDisplay(), width, height);
        GC gc = new GC(scaledImage);
        gc.setAntialias(SWT.ON);
        gc.setInterpolation(SWT.HIGH);
        gc.drawImage(image, 0, 0,
                initialRect.width, initialRect.height,
                0, 0,
                width, height);
        gc.dispose();
        composite.addDisposeListener(new ImageDisposer(scaledImage));
        return scaledImage;
    }

    /**
     * Scales each dimension by its own DPI axis, so 400 by 300 at 120 DPI becomes 500 by 375.
     */
    public static void setSizeScaled(Shell shell, int width, int height) {
        Display display = shell.getDisplay();
        Point dpi = display.getDPI();
        int scaledWidth = scaleX(dpi, width);
        int scaledHeight = scaleY(dpi, height);
        shell.setSize(scaledWidth, scaledHeight);
    }

    /**
     * Uses the horizontal DPI only; e.g. 120 DPI gives 1.25. A Mac always gets 1.0.
     */
    public static float getScaleFactor(Control control) {
        if (SwtHackUtils.isMac) {
            return 1.0f;
        }
        Display display = control.getDisplay();
        Point dpi = display.getDPI();
        return dpi.x / 96.0f;
    }

    public static RGB brandColor() {
        // The colour returned depends only on the AppConstants.IS_VAULT flag.
        return (AppConstants.IS_VAULT) ? new RGB(62, 100, 136) : new RGB(4, 138, 201);
    }

    /**
     * Skips at once if already pinned or not on an aarch64 Mac, logging each case. It sets the
     * flag before any native call, then applies the Aqua appearance before writing the defaults,
     * and logs the effective appearance before and after.
     */
    public static void pinLightAppearance() {
        if (appearancePinned) {
            System.out.println("[DARKMODE] forceLightAppearanceBeforeDisplay: already pinned, skipping");
            return;
        }

        System.out.println("[DARKMODE] forceLightAppearanceBeforeDisplay: isMac=" + SwtHackUtils.isMac
                + ", os.arch=" + System.getProperty("os.arch")
                + ", os.version=" + System.getProperty("os.version")
                + ", isSiliconMac=" + isSiliconMac);

        if (!isSiliconMac) {
            System.out.println("[DARKMODE] not a Silicon Mac - dark-mode pinning skipped");
            return;
        }

        appearancePinned = true;
        System.out.println("[DARKMODE] system AppleInterfaceStyle=" + systemAppearanceStyle()
                + ", app effectiveAppearance BEFORE pin=" + effectiveAppearanceName());

        applyAquaAppearance();
        applyLightDefaults();

        System.out.println("[DARKMODE] pin complete; app effectiveAppearance AFTER pin="
                + effectiveAppearanceName());
    }

    /**
     * Needs both a display and a successful pin. The filter is added for SWT.Show, so it sees each
     * shell as it is shown, including ones created later.
     */
    public static void installAppearanceFilter(Display display) {
        if (!isSiliconMac) {
            System.out.println("[DARKMODE] per-shell filter skipped (not Silicon Mac)");
            return;
        }
        if (display == null || lightAppearance == null) {
            System.out.println("[DARKMODE] per-shell filter NOT installed (display="
                    + display + ", lightAppearance=" + lightAppearance + ")");
            return;
        }

        display.addFilter(SWT.Show, new DarkModeShellListener());
        System.out.println("[DARKMODE] per-shell light appearance filter installed");
    }

    // Reads the Cocoa window handle from the private "window" field of Shell
    static long getNativeWindowId(Shell shell) throws IllegalAccessException, NoSuchFieldException {
        if (windowField == null) {
            Field field = Shell.class.getDeclaredField("window");
            field.setAccessible(true);
            windowField = field;
        }
        Object window = windowField.get(shell);
        return (window == null ? 0 : ((NSObject)window).id);
    }

    /**
     * Asks NSApp for effectiveAppearance through objc_msgSend for logging. Every failure,
     * including a Throwable, is turned into a parenthesised marker string, so it never throws.
     */
    private static String effectiveAppearanceName() {
        try {
            final NSApplication app = NSApplication.sharedApplication();
            if (app == null) {
                return "(no app)";
            }
            final long sel = OS.sel_registerName("effectiveAppearance");
            final long appearanceId = OS.objc_msgSend(app.id, sel);
            if (appearanceId == 0) {
                return "(null)";
            }
            final NSString appearanceName = new NSAppearance(appearanceId).name();
            return appearanceName != null ? appearanceName.getString() : "(no name)";
        } catch (Throwable t) {
            return "(err: " + t + ")";
        }
    }

    /**
     * Reads AppleInterfaceStyle from standard user defaults; a missing value gives "Light", and
     * any Throwable gives an error string.
     */
    private static String systemAppearanceStyle() {
        try {
            final NSString key = NSString.stringWith("AppleInterfaceStyle");
            final long sel = OS.sel_registerName("stringForKey:");
            final long styleId = OS.objc_msgSend(
                    NSUserDefaults.standardUserDefaults().id, sel, key.id);
            return styleId == 0 ? "Light" : new NSString(styleId).getString();
        } catch (Throwable t) {
            return "(err: " + t + ")";
        }
    }

    /**
     * Writes AppleInterfaceStyle=Light through setObject:forKey: on standard user defaults, then
     * logs what the process reads back. Failures are only logged.
     */
    private static void applyLightDefaults() {
        try {
            final NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
            final long sel = OS.sel_registerName("setObject:forKey:");
            final NSString lightValue = NSString.stringWith("Light");
            final NSString styleKey = NSString.stringWith("AppleInterfaceStyle");
            OS.objc_msgSend(defaults.id, sel, lightValue.id, styleKey.id);
            System.out.println("[DARKMODE] forceLightModeViaDefaults: set AppleInterfaceStyle=Light"
                    + "; process now reads AppleInterfaceStyle=" + systemAppearanceStyle());
        } catch (Throwable t) {
            System.out.println("[DARKMODE] forceLightModeViaDefaults failed: " + t);
        }
    }

    /**
     * lightAppearance is stored even when NSApp is missing, but setAppearance is only sent when
     * both are present. Any Throwable is logged, not propagated.
     */
    private static void applyAquaAppearance() {
        try {
            final NSApplication app = NSApplication.sharedApplication();
            lightAppearance = NSAppearance.appearanceNamed(
                    NSString.stringWith("NSAppearanceNameAqua"));
            if (app != null && lightAppearance != null) {
                OS.objc_msgSend(app.id, OS.sel_setAppearance_, lightAppearance.id);
                System.out.println("[DARKMODE] NSApp.setAppearance(Aqua) done; effectiveAppearance now="
                        + effectiveAppearanceName());
            } else {
                System.out.println("[DARKMODE] NSApp.setAppearance skipped"
                        + " (app=" + app + ", lightAppearance=" + lightAppearance + ")");
            }
        } catch (Throwable t) {
            System.out.println("[DARKMODE] forceLightAppearanceOnApp failed: " + t);
        }
    }

    /**
     * Delegates unchanged to iconDescriptor, so a null IconFile still yields null.
     */
    public static ImageDescriptor getImageDescriptor(IconFile iconFile) {
        return iconDescriptor(iconFile);
    }

    /**
     * Same recursive font application as setFontRecursive.
     */
    public static void applyFont(Control component, Font font) {
        setFontRecursive(component, font);
    }

    /**
     * Delegates to showErrorMessage, which shows an OK box with the error icon.
     */
    public static void showError(Shell shell, String title, String message) {
        showErrorMessage(shell, title, message);
    }
}
