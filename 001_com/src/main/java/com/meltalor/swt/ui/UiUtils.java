/*
 * Thin static aliases over helpers inherited through MessageDialogs; each method forwards its
 * arguments unchanged and adds no logic.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The name the import dialog's files use for SwtUiUtils; each member here is one of its helpers under
 * the name those files call.
 */
public class UiUtils extends MessageDialogs {
    public static String chooseFile(Shell shell) {
        // Gives whatever chooseCsvFile gives, so the file choice here is the CSV one.
        return chooseCsvFile(shell);
    }

    public static void openHelpTopic(Shell shell, String url) {
        openUrl(shell, url);
    }

    public static void setFontRecursively(Control control, Font font) {
        setFontRecursive(control, font);
    }

    public static void setLastDirectory(String dirPath) {
        setImportExportDirectory(dirPath);
    }

    public static void setShellSize(Shell shell, int width, int height) {
        // Sizes through setSizeScaled, so the width and height passed are the same units that
        // method expects.
        setSizeScaled(shell, width, height);
    }
}
