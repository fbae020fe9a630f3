/*
 * Lets the user pick, preview and clear a logo image, and hands the chosen Band to listeners when
 * OK is pressed. openLogoDialog registers a LogoChangeListener on the saver, so an OK press
 * becomes a queued save. The constructor builds the widgets through create() before setLogo
 * touches the canvas. Choosing an image runs a file dialog, then an ImageFileLoader under a
 * progress monitor, then LogoLoadedTask, which calls setLogo and checkLogoSize. The dialog owns
 * two SWT images, the decoded logo and a canvas-sized scaled copy, and clearImage disposes both
 * whenever they are replaced or the canvas is disposed.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.business.Band;
import com.meltalor.business.history.StatementFacade;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ShellHolderContext;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class BusinessLogoDialog extends Dialog {

    /**
     * Static, so every dialog instance in the program starts its file chooser in the folder of the
     * last file picked.
     */
    private static File lastDirectory;

    private Label noImageLabel;
    private Canvas previewCanvas;
    /**
     * Cache of the logo drawn at the canvas's current size. paintPreview rebuilds it whenever
     * needsRescale reports a size change.
     */
    private Image scaledImage;
    /**
     * Full-size image decoded from logo; null while there is no logo.
     */
    private Image logoImage;
    /**
     * The Band currently shown, passed unchanged to listeners on OK; null after Clear Image.
     */
    private Band logo;
    private ListenerList saver = new ListenerList();

    /**
     * The dialogContext must be a ShellHolderContext, or the cast throws ClassCastException. The
     * dialog starts with the statement's first band, and the registered listener turns an OK press
     * into a save job.
     */
    public static BusinessLogoDialog openLogoDialog(Shell shell, DialogContext dialogContext) {
        BusinessLogoDialog logoDialog = new BusinessLogoDialog(shell, dialogContext.session.getStatement().getSettings().getFirstBand());
        StatementFacade statement = dialogContext.session.getStatement();
        ((ShellHolderContext) dialogContext).setShell(logoDialog.getShell());
        logoDialog.getSaver().addListener(new LogoChangeListener(dialogContext, statement));
        return logoDialog;
    }

    /**
     * create() must run here before setLogo and styleButtons, because it builds the canvas, the
     * label and the buttons those methods use.
     */
    public BusinessLogoDialog(Shell shell, Band logo) {
        super(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        create();
        getShell().setImages(shell.getImages());
        getShell().pack();
        getShell().setText("Business Logo");
        setLogo(logo);
        styleButtons();
    }

    private void styleButtons() {
        Font font = Fonts.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);
        if (SwtHackUtils.isMac) {
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    public ChangeSource getSaver() {
        return saver;
    }

    /**
     * Builds a two-column grid. The instruction spans both columns, the preview box fills the left
     * column across three rows, and the Select and Clear buttons stack in the right column.
     */
    protected org.eclipse.swt.widgets.Control createDialogArea(Composite parent) {
        Composite dialogArea = new Composite(parent, 0);
        dialogArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
        GridLayout layout = new GridLayout(2, false);
        if (SwtHackUtils.isMac) {
            layout.marginHeight = 25;
            layout.marginWidth = 25;
            layout.horizontalSpacing = 15;
            layout.verticalSpacing = 5;
        } else {
            layout.marginHeight = 15;
            layout.marginWidth = 15;
            layout.horizontalSpacing = 10;
            layout.verticalSpacing = 5;
        }
        dialogArea.setLayout(layout);

        Label instructionLabel = new Label(dialogArea, SWT.LEFT);
        instructionLabel.setText("Choose a logo to appear on documents:");
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        instructionLabel.setLayoutData(gd);

        // Holds both the No Image label and the canvas; setLogo makes only one of them visible at
        // a time.
        Composite previewHolder = new Composite(dialogArea, SWT.BORDER);
        GridLayout innerLayout = new GridLayout();
        innerLayout.marginHeight = 0;
        innerLayout.marginWidth = 0;
        previewHolder.setLayout(innerLayout);

        // Shown in place of the preview while there is no logo.
        noImageLabel = new Label(previewHolder, SWT.NONE);
        gd = new GridData();
        noImageLabel.setText("No Image");
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalAlignment = SWT.CENTER;
        noImageLabel.setLayoutData(gd);
        noImageLabel.setForeground(noImageLabel.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));

        // NO_BACKGROUND works here because paintPreview covers the whole canvas with the scaled
        // image, which is prefilled with the canvas background.
        previewCanvas = new Canvas(previewHolder, SWT.NO_BACKGROUND);
        previewCanvas.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
        // Frees both images when the canvas is disposed, so closing the dialog does not leave them
        // allocated.
        previewCanvas.addDisposeListener(new LogoDisposeListener(this));
        previewCanvas.addPaintListener(new LogoPaintListener(this));

        Point dpi = previewCanvas.getDisplay().getDPI();
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.verticalSpan = 3;
        int indent = 7;
        gd.verticalIndent = indent;
        // The 200 by 130 preview hint is passed through scaleX and scaleY together with the
        // display's DPI.
        gd.widthHint = SwtUiUtils.scaleX(dpi, 200);
        gd.heightHint = SwtUiUtils.scaleY(dpi, 130);
        previewHolder.setLayoutData(gd);

        Button selectButton = new Button(dialogArea, SWT.PUSH);
        gd = new GridData();
        gd.verticalIndent = indent;
        selectButton.setLayoutData(gd);
        selectButton.setText("  Select Image...  ");
        selectButton.addSelectionListener(new SelectImageListener(this));

        Button clearButton = new Button(dialogArea, SWT.PUSH);
        clearButton.setText("Clear Image");
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        clearButton.setLayoutData(gd);
        clearButton.addSelectionListener(new ClearImageListener(this));

        return dialogArea;
    }

    /**
     * Draws nothing without a logo. Otherwise it draws the cached scaled image at the origin,
     * rebuilding it first if needsRescale says the canvas size changed.
     */
    protected void paintPreview(PaintEvent e) {
        if (logoImage == null) {
            return;
        }
        if (needsRescale()) {
            disposeScaledImage();
            Point size = previewCanvas.getSize();
            Rectangle bounds = logoImage.getBounds();
            scaledImage = new Image(e.gc.getDevice(), size.x, size.y);
            GC gc = new GC(scaledImage);
            // Fits the image inside the canvas, keeps its aspect ratio and never enlarges it. A
            // 400x100 image on a 200x130 canvas gives min(1, min(0.5, 1.3)) = 0.5, so it is drawn
            // at 200x50 at x=0, y=40. A 100x50 image stays 100x50 and is centred at x=50, y=40.
            float scaleFactor = Math.min(1f, Math.min((float)size.x / bounds.width, (float)size.y / bounds.height));
            int width = Math.round(scaleFactor * bounds.width);
            int height = Math.round(scaleFactor * bounds.height);
            int x = (size.x - width) / 2;
            int y = (size.y - height) / 2;
            // Filling first paints the margins around a smaller image in the canvas colour, since
            // the canvas paints no background of its own.
            gc.setBackground(previewCanvas.getBackground());
            gc.fillRectangle(0, 0, size.x, size.y);
            gc.drawImage(
                    logoImage,
                    0, 0, bounds.width, bounds.height,
                    x, y, width, height);
            // Releases the native GC created on scaledImage; only the image itself is kept.
            gc.dispose();
        }
        e.gc.drawImage(scaledImage, 0, 0);
    }

    /**
     * True when there is no cached image yet, or when its size differs from the canvas, for
     * example after the dialog is resized.
     */
    private boolean needsRescale() {
        if (scaledImage == null) {
            return true;
        }
        Point size = previewCanvas.getSize();
        Rectangle bounds = scaledImage.getBounds();
        if (bounds.width != size.x || bounds.height != size.y) {
            return true;
        }
        return false;
    }

    /**
     * Package-private so that ClearImageListener (passing null) and LogoLoadedTask can call it.
     * The old images are disposed before the new one is decoded from the band's ImageData. The
     * parent is laid out again because the label and the canvas swap visibility.
     */
    void setLogo(Band logo) {
        final boolean hasLogo = logo != null;
        SwtUiUtils.setControlVisible(previewCanvas, hasLogo);
        SwtUiUtils.setControlVisible(noImageLabel, !hasLogo);
        clearImage();
        // This local shadows the field, which clearImage has just set to null, and is stored into
        // the field below. The cast requires getImageData to return an SWT ImageData.
        Image logoImage = hasLogo ? new Image(getShell().getDisplay(), (ImageData) logo.getImageData()) : null;
        this.logo = logo;
        this.logoImage = logoImage;
        previewCanvas.redraw();
        previewCanvas.getParent().layout(true, true);
    }

    /**
     * Can be called repeatedly, because each image is disposed once and its field is set to null.
     */
    final void clearImage() {
        if (logoImage != null) {
            logoImage.dispose();
            logoImage = null;
        }
        disposeScaledImage();
    }

    private void disposeScaledImage() {
        if (scaledImage != null) {
            scaledImage.dispose();
            scaledImage = null;
        }
    }

    /**
     * Runs on the UI thread from the Select Image button. Cancelling returns without changes. The
     * chosen folder is remembered even if loading then fails.
     */
    final void selectImageFile() {
        FileDialog imageDialog = new FileDialog(getShell(), SWT.OPEN | SWT.SHEET);
        imageDialog.setFilterNames(new String[]{
                "All Image Formats",
                "BMP (*.bmp)",
                "GIF (*.gif)",
                "JPEG (*.jpg;*.jpeg)",
                "PNG (*.png)",
                "All Files (*.*)"});
        imageDialog.setText("Select an Image File");
        imageDialog.setFilterExtensions(new String[]{"*.bmp;*.gif;*.jpg;*.jpeg;*.png", "*.bmp", "*.gif", "*.jpg;*.jpeg", "*.png", "*.*"});
        imageDialog.setFilterPath(getInitialDirectory());
        String file = imageDialog.open();
        if (file == null) {
            // They cancelled in the dialog.
            return;
        }
        File imageFile = new File(file);
        lastDirectory = imageFile.getParentFile();
        ProgressMonitorDialog progressMonitor = new ProgressMonitorDialog(getShell());
        ImageFileLoader imageLoad = new ImageFileLoader(imageFile, getShell().getDisplay());
        try {
            // Loading runs under a progress dialog. A failure inside the loader arrives wrapped in
            // InvocationTargetException, and its target exception chooses the message.
            SwtUiUtils.runWithProgress(progressMonitor, imageLoad);
        } catch (InvocationTargetException e) {
            String error = describeLoadError(e.getTargetException(), file);
            SwtUiUtils.showErrorMessage(getShell(), "Failed To Load Image", error);
            return;
        }
        // Applies the loaded band with a busy cursor; LogoLoadedTask sets the band and then checks
        // its size.
        BusyIndicator.showWhile(getShell().getDisplay(), new LogoLoadedTask(this, imageLoad));
    }

    /**
     * A CmykImageException gets advice to convert the image; every other error gets the
     * corrupt-or-unsupported message. The paragraphs are separated by a blank line made from the
     * system line break.
     */
    private String describeLoadError(Throwable error, String file) {
        if (error instanceof CmykImageException) {
            return "The file " + file + " could not be loaded because it appears to " +
                    "be in CMYK color format. Please convert the image to RGB color " +
                    "format and try again." + LineBreakConstants.SYSTEM_LINE_BREAK + LineBreakConstants.SYSTEM_LINE_BREAK +
                    "For help in converting the image format, email " + AppConstants.APP_NAME +
                    " customer support: " + AppConstants.SUPPORT_EMAIL;
        }
        return AppConstants.APP_NAME + " could not load " + file + "." + LineBreakConstants.SYSTEM_LINE_BREAK +
                    "The file may be corrupt or an unsupported format.";
    }

    /**
     * Reads logo as setLogo left it; a null logo ends in the catch and shows the PDF warning.
     * Bytes that iText's image class cannot parse also show only the PDF warning and skip the size
     * check. Otherwise more than 1000000 bytes brings a size warning.
     */
    protected void checkLogoSize() {
        try {
            byte[] imageBytes = logo.getImageBytes();
            com.lowagie.text.Image.getInstance(imageBytes);
            if (imageBytes.length > 1000000) {
                SwtUiUtils.showMessageBox(
                        getShell(),
                        "Size Warning",
                        "Warning: Your logo exceeds 1 Mb in size, so it may take a long time to send emails with this logo.",
                        SWT.ICON_WARNING);
            }
        } catch (Exception e) {
            SwtUiUtils.showErrorMessage(
                    getShell(),
                    "PDF Warning",
                    "Note: This image cannot be used in a PDF file. Use another image or contact " +
                    AppConstants.APP_NAME + " customer support for more information.");
        }
    }

    /**
     * Falls back to the default directory until a file has been chosen during this run.
     */
    private String getInitialDirectory() {
        if (lastDirectory == null) {
            return SwtUiUtils.defaultDirectory();
        }
        return lastDirectory.getAbsolutePath();
    }
    
    /**
     * Passes the current logo, null if cleared, to every saver listener. This override does not
     * call super.okPressed.
     */
    protected void okPressed() {
        saver.fireStateChanged(logo);
    }
}
