/*
 * Asks whether new transactions should default to today's date or to the most recently entered
 * date. The constructor builds the widgets immediately and preselects one radio button from
 * useRecentDate. On OK the choice is published as a Boolean through the StateNotifier that
 * getDateSetting exposes, so listeners registered there learn it; cancel publishes nothing.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.FontManager;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateNotifier;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class DefaultDateDialog extends Dialog {

    /**
     * Shared with listeners through getDateSetting; they receive true when the recent-date option
     * was chosen.
     */
    private StateNotifier dateSettingHolder = new StateNotifier();

    private final boolean useRecentDate;

    private Button recentDateButton;

    /**
     * Creates a new {@link DefaultDateDialog}. To display the dialog call
     * {@link #open()}
     * 
     * @param useRecentDate
     *            <b>true</b> to set the {@link #recentDateButton} as selected
     */
    public DefaultDateDialog(final Shell parent, final boolean useRecentDate) {
        super(parent);
        this.useRecentDate = useRecentDate;
        
        create();
        getShell().setImages(parent.getImages());

        getShell().setText("Default Date");
        configureButtons();
        getShell().pack();
    }

    private void configureButtons() {
        final Font font = FontManager.getButtonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);

        if (SwtHackUtils.isMac) {
            getButton(IDialogConstants.OK_ID).setText("Save");
        }
    }

    @Override
    protected Control createDialogArea(final Composite parent) {
        // A new composite rather than the one from super.createDialogArea, so only the margins set
        // below apply.
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        final GridLayout layout = new GridLayout(1, false);
        layout.marginTop = 15;
        layout.marginBottom = 0;
        layout.marginLeft = 25;
        layout.marginRight = 25;
        // Zero so that the left and right margins of 25 alone set the horizontal padding.
        layout.marginWidth = 0;
        layout.verticalSpacing = 10;
        layout.horizontalSpacing = 10;
        composite.setLayout(layout);

        new Label(composite, SWT.NONE).setText("When creating transactions:");

        // Both radio buttons share one composite, so SWT keeps them mutually exclusive; the label
        // and the note are not radios and don't break the group.
        final Button todayButton = createRadioButton(composite);
        todayButton.setText("Use today's date");

        this.recentDateButton = createRadioButton(composite);
        this.recentDateButton.setText("Use the most recently entered date");
        // Exactly one of the two options starts selected.
        if (this.useRecentDate) {
            this.recentDateButton.setSelection(true);
        }
        else {
            todayButton.setSelection(true);
        }

        MessageDialogs.addNote(composite, FontManager.getDialogFont());

        return composite;
    }

    private Button createRadioButton(final Composite parent) {
        final Button radioButton = new Button(parent, SWT.RADIO);
        final GridData gridData = new GridData();
        // Indents each option by 10 pixels under the heading label.
        gridData.horizontalIndent = 10;
        radioButton.setLayoutData(gridData);
        return radioButton;
    }


    /**
     * Get the source of the date setting
     */
    public ChangeSource getDateSetting() {
        return this.dateSettingHolder;
    }

    @Override
    protected void okPressed() {
        // Read before super.okPressed, which closes the dialog and disposes the buttons; the
        // listeners are notified only after the dialog is gone.
        final Boolean recentSelected = new Boolean(this.recentDateButton.getSelection());
        super.okPressed();
        this.dateSettingHolder.notifyStateChanged(recentSelected);
    }
}
