/*
 * Wizard dialog that strips the standard wizard chrome: it removes page-container margins, hides
 * the progress monitor and the Back, Next and Finish buttons, and gives the error message its own
 * font. These changes find JFace's widgets by child position, so they depend on the widget order
 * WizardDialog builds.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.ReportActions;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SubmittedUpdateWizardDialog extends WizardDialog {

    public SubmittedUpdateWizardDialog(Shell parentShell, ReportActions model) {
        super(parentShell, new SubmittedUpdateWizard(model));
        // create builds the shell, pages and buttons, so the scaled 580 by 550 size and the button
        // fonts can be applied straight after.
        create();
        getShell().setImages(parentShell.getImages());
        SwtUiUtils.setSizeScaled(getShell(), 580, 550);
        SwtUiUtils.setFontRecursive(getButtonBar(), Fonts.buttonFont());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite c = (Composite) super.createDialogArea(parent);
        // Takes the second child of the dialog area as the page container and casts its layout;
        // this only works while that child keeps its position.
        Composite contents = (Composite) c.getChildren()[1];
        PageContainerFillLayout layout = (PageContainerFillLayout) contents.getLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        SwtUiUtils.setControlVisible((ProgressMonitorPart) getProgressMonitor(), false);
        return c;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // Cancel is not hidden, so it remains the way to close the dialog.
        hideButton(IDialogConstants.FINISH_ID);
        hideButton(IDialogConstants.NEXT_ID);
        hideButton(IDialogConstants.BACK_ID);
    }

    private void hideButton(int buttonId) {
        Button b = getButton(buttonId);
        // getButton returns null for an id that was never created, and such ids are skipped.
        if (b != null) {
            SwtUiUtils.setControlVisible(b, false);
        }
    }

    @Override
    protected Control createContents(Composite parent) {
        Composite c = (Composite) super.createContents(parent);
        // Takes the fifth child of the contents composite as the error message control.
        Control errorMessage = c.getChildren()[4];
        errorMessage.setFont(JFaceResources.getFont("com.meltalor.messagefont"));
        return c;
    }
}
