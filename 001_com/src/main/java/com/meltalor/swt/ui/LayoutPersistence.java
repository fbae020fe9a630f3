/*
 * Static helpers that keep layout in a PreferenceStore as plain strings. For a shell, key.bounds
 * holds x,y,width,height and key.maximized holds true or false. A table column uses the table key,
 * its header text and .width, holding one integer, and name.columns holds tab-separated labels.
 * autoSaveShell and autoSaveColumn apply the saved value first, then attach ShellBoundsListener or
 * ColumnWidthSaver for later changes.
 */
package com.meltalor.swt.ui;

import com.meltalor.h.keys.ColumnDefinition;
import com.meltalor.settings.ClientSettings;
import com.meltalor.settings.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Remembers where the user put each window, how wide they made each table column and which list
 * columns they chose, in the client settings, and gives them back the next time.
 */
public class LayoutPersistence {

    /**
     * Puts the shell back where it was last saved under this key, and saves it again whenever it is
     * moved or resized.
     */
    public static void autoSaveShell(Shell shell, String key) {
        PreferenceStore store = ClientSettings.getStore();
        // Restoring before the listener is added keeps the moves made by restore from being saved
        // straight back.
        restore(shell, key, store);
        shell.addControlListener(new ShellBoundsListener(shell, key, store));
    }

    /**
     * Saved bounds that no longer lie on any monitor are ignored, so a window never opens out of
     * sight. Returns whether the shell was moved.
     */
    public static boolean restore(Shell shell, String key, PreferenceStore store) {
        // parse returns null for a missing value, a wrong field count or a non-number, so
        // "10,20,800" is treated as never saved.
        int[] b = parse(store.getString(key + ".bounds", null), 4);
        if (b == null) {
            return false;
        }
        Rectangle bounds = new Rectangle(b[0], b[1], b[2], b[3]);
        Monitor[] monitors = shell.getDisplay().getMonitors();
        for (int i = 0; i < monitors.length; i++) {
            // One shared pixel with any monitor's client area is enough: for example, x=-790 with
            // width 800 still covers columns 0 to 9 of a monitor that starts at 0, so the bounds
            // are used.
            if (monitors[i].getClientArea().intersects(bounds)) {
                shell.setBounds(bounds);
                // Maximized is applied after setBounds; any value other than the exact string
                // true, including none, gives false.
                shell.setMaximized("true".equals(store.getString(key + ".maximized", null)));
                return true;
            }
        }
        // With no overlapping monitor, the shell keeps its current bounds and maximized state.
        return false;
    }

    /**
     * A minimized shell is not saved. With keepNormalBounds, a maximized shell only records that it
     * is maximized and keeps the bounds it had before.
     */
    public static void save(Shell shell, String key, PreferenceStore store, boolean keepNormalBounds) {
        if (shell.isDisposed() || shell.getMinimized()) {
            return;
        }
        boolean maximized = shell.getMaximized();
        // The flag is written before the early return, so it stays current even when
        // keepNormalBounds keeps the old bounds.
        store.put(key + ".maximized", String.valueOf(maximized));
        if (maximized && keepNormalBounds) {
            return;
        }
        Rectangle b = shell.getBounds();
        // Stored in the comma form parse reads back; for example, 100, 50, 800 and 600 give
        // "100,50,800,600".
        store.put(key + ".bounds", b.x + "," + b.y + "," + b.width + "," + b.height);
    }

    /**
     * Keys come from each column's header text at call time, so headers must already be set and be
     * distinct within the table, or columns share a key.
     */
    public static void autoSaveTableColumns(Table table, String key) {
        TableColumn[] columns = table.getColumns();
        for (int i = 0; i < columns.length; i++) {
            autoSaveColumn(key, columns[i]);
        }
    }

    /**
     * Columns are told apart by their header text within the table's key.
     */
    public static TableColumn autoSaveColumn(String tableKey, TableColumn column) {
        String key = tableKey + "." + column.getText() + ".width";
        int[] width = parse(ClientSettings.getStore().getString(key, null), 1);
        // A zero or negative saved width is ignored, and the column keeps its current width.
        if (width != null && width[0] > 0) {
            column.setWidth(width[0]);
        }
        // The saver is added after setWidth, so applying the saved width does not write it
        // straight back.
        column.addControlListener(new ColumnWidthSaver(column, key));
        return column;
    }

    /**
     * Every element must be a ColumnDefinition, or the cast fails. Each label is followed by a
     * tab, the last included; for example, Date and Amount give "Date\tAmount\t", and split drops
     * the trailing empty piece on reading.
     */
    public static void saveVisibleColumns(String name, List columns) {
        StringBuffer labels = new StringBuffer();
        for (Iterator i = columns.iterator(); i.hasNext(); ) {
            labels.append(((ColumnDefinition) i.next()).label).append('\t');
        }
        ClientSettings.getStore().put(name + ".columns", labels.toString());
    }

    /**
     * The saved columns, in their saved order, taken from the given ones by label; null when none
     * were saved for this name.
     */
    public static List loadVisibleColumns(String name, List columns) {
        String saved = ClientSettings.getStore().getString(name + ".columns", null);
        if (saved == null) {
            return null;
        }
        // Saved labels with no matching column are dropped, so the list may come out shorter, even
        // empty, while null still means nothing was saved.
        List result = new ArrayList();
        String[] labels = saved.split("\t");
        for (int i = 0; i < labels.length; i++) {
            // The outer loop over the saved labels sets the order: saved "B\tA\t" with columns A,
            // B, C gives B, A.
            for (Iterator c = columns.iterator(); c.hasNext(); ) {
                ColumnDefinition column = (ColumnDefinition) c.next();
                if (labels[i].equals(column.label)) {
                    result.add(column);
                }
            }
        }
        return result;
    }

    /**
     * count is the exact number of fields required, and each field is trimmed. With count 2, " 5,
     * 6" gives {5, 6}, while "5,,6" fails on the field count.
     */
    private static int[] parse(String text, int count) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != count) {
            return null;
        }
        int[] values = new int[count];
        try {
            for (int i = 0; i < count; i++) {
                values[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }
}
