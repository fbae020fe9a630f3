/*
 * Static facade over SwtUiUtils. Every method forwards its arguments unchanged to one inherited
 * helper and returns that helper's result, so all behaviour lives in SwtUiUtils. Several pairs
 * differ only in name and reach the same helper, such as getImageDescriptor and imageDescriptor,
 * showMessageWithStyle and showConfirm, or getAccentRgb and defaultRgb.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.IconFile;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The name the second part's files use for SwtUiUtils; each member here is one of its helpers under
 * the name those files call.
 */
public class MessageDialogs extends SwtUiUtils {
    /**
     * These are SWT system color ids, not RGB values; they are meant for Display.getSystemColor,
     * which gives the platform's list selection colors.
     */
    public static final int SELECTED_BACKGROUND = SWT.COLOR_LIST_SELECTION;
    public static final int SELECTED_FOREGROUND = SWT.COLOR_LIST_SELECTION_TEXT;

    public static void showError(Shell shell, String title, String message) {
        showErrorMessage(shell, title, message);
    }

    public static void showMessage(Shell shell, String title, String message) {
        showErrorMessage(shell, title, message);
    }

    /**
     * style goes to showMessageBox as it is, and the int returned is exactly what that helper
     * gives back.
     */
    public static int showMessageWithStyle(Shell shell, String title, String message, int style) {
        return showMessageBox(shell, title, message, style);
    }

    public static int showConfirm(Shell shell, String title, String message, int style) {
        return showMessageBox(shell, title, message, style);
    }

    public static ImageDescriptor getImageDescriptor(IconFile iconFile) {
        return iconDescriptor(iconFile);
    }

    public static ImageDescriptor imageDescriptor(IconFile iconFile) {
        return iconDescriptor(iconFile);
    }

    public static Shell resolveParentShell(Shell shell) {
        return getActiveShellOrChild(shell);
    }

    /**
     * All seven arguments reach openFileDialog in the same order; the returned path, or whatever
     * that helper yields when nothing is chosen, is passed straight back.
     */
    public static String chooseFile(Shell shell, int dialogType, String suggestedName, String dialogName,
            String startingDir, String[] filterNames, String[] filters) {
        return openFileDialog(shell, dialogType, suggestedName, dialogName, startingDir, filterNames, filters);
    }

    public static String lastDirectory() {
        return importExportDirectory();
    }

    public static void setShown(Control control, boolean visible) {
        setControlVisible(control, visible);
    }

    /**
     * The source image and target size go to resizeImage unchanged; the image returned is whatever
     * that helper makes.
     */
    public static Image scaledImage(Composite composite, Image image, int width, int height) {
        return resizeImage(composite, image, width, height);
    }

    /**
     * Width and height go through separate helpers, scaleX and scaleY, each given the same dpi
     * point.
     */
    public static int scaleWidth(Point dpi, int width) {
        return scaleX(dpi, width);
    }

    public static int scaleHeight(Point dpi, int height) {
        return scaleY(dpi, height);
    }

    public static float dpiScale(Control control) {
        return getScaleFactor(control);
    }

    /**
     * percent reaches adjustColor unchanged, and the color returned comes from that helper as it
     * is.
     */
    public static Color shade(Color color, int percent) {
        return adjustColor(color, percent);
    }

    public static RGB getAccentRgb() {
        return brandColor();
    }

    public static RGB defaultRgb() {
        return brandColor();
    }
}
