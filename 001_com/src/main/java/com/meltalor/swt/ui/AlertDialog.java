/*
 * Modal JFace message box that shows an icon beside a message in an SWT Link, with a title and one
 * of three button sets. The setters store title, message and icon type before the dialog opens.
 * create() then lets the base class build the widgets through createDialogArea and
 * createButtonsForButtonBar, and afterwards copies the stored values into them. The icon is a
 * display system image unless an IconFile is set. Pressing a button turns its id into SWT.OK or
 * SWT.CANCEL as the return code and closes the dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.IconFile;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public class AlertDialog extends Dialog {

    private String title;
    private String message;
    private String helpUrl;
    /**
     * SWT system icon constant such as SWT.ICON_ERROR, used only while imageDescriptor is null.
     */
    private int imageType;
    private IconFile imageDescriptor;
    /**
     * Width hint, in pixels, given to the message link's grid data.
     */
    private int messageWidth = 300;
    /**
     * Picks the buttons: SWT.OK gives one OK, SWT.OK | SWT.CANCEL gives OK and Cancel, and any
     * other value gives Yes and No.
     */
    private int buttonStyle = SWT.OK;
    private Link messageLink;
    private Label iconLabel;

    public AlertDialog(Shell parentShell) {
        super(parentShell);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImageType(int image) {
        this.imageType = image;
    }

    @Override
    public void create() {
        // super.create() builds the shell and calls createDialogArea, so messageLink and iconLabel
        // exist only after this line.
        super.create();
        getShell().setImages(getParentShell().getImages());
        getShell().setText(title);
        messageLink.setText(message);
        iconLabel.setImage(createIcon());
        // Packing after text and icon are set sizes the shell to the final content.
        getShell().pack();
        // Focus goes to the button bar rather than to the message link.
        getButtonBar().forceFocus();
    }

    private Image createIcon() {
        if (imageDescriptor == null) {
            // Images from getSystemImage belong to the display.
            return getShell().getDisplay().getSystemImage(imageType);
        } else {
            return JFaceResources.getResources(getShell().getDisplay()).createImage(
                    SwtUiUtils.iconDescriptor(imageDescriptor));
        }
    }

    protected void buttonPressed(int buttonId) {
        setReturnCode(toReturnCode(buttonId));
        close();
    }

    private int toReturnCode(int buttonId) {
        // OK and Yes map to SWT.OK; every other id, for example Cancel or No, maps to SWT.CANCEL.
        return buttonId != IDialogConstants.OK_ID && buttonId != IDialogConstants.YES_ID ? SWT.CANCEL
                : SWT.OK;
    }

    protected Control createDialogArea(Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Two columns: the icon on the left and the message on the right.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 15;
        layout.marginWidth = 15;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 5;
        area.setLayout(layout);
        iconLabel = new Label(area, SWT.NONE);
        GridData gd = new GridData();
        gd.verticalAlignment = SWT.TOP;
        iconLabel.setLayoutData(gd);
        messageLink = new Link(area, SWT.NONE);
        // A Link reports selection when one of its <a> parts in the message is clicked.
        messageLink.addSelectionListener(new DescriptionFocusListener(this));
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.widthHint = messageWidth;
        messageLink.setLayoutData(gd);
        return area;
    }

    protected void openHelpUrl(String url) {
        // Nothing is opened while helpUrl is null.
        if (helpUrl != null) {
            SwtUiUtils.openUrl(getShell(), helpUrl);
        }
    }

    protected Control createButtonBar(Composite parent) {
        Control cntr = super.createButtonBar(parent);
        // Puts the button bar at the right end, vertically centred.
        cntr.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
        return cntr;
    }

    protected void createButtonsForButtonBar(Composite parent) {
        if (buttonStyle == SWT.OK) {
            createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        } else if (buttonStyle == (SWT.OK | SWT.CANCEL)) {
            createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
            createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        } else {
            createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true);
            createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, false);
        }
    }
}
