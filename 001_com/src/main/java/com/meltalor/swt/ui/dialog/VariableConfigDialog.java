/*
 * Dialog that edits the strings for one document variable, with one text field per TextLabel that
 * variable owns. The constructor checks the variable and the map, picks the labels through
 * getVariablesFor and sizes the Text array, all before create() builds rows that read those
 * arrays. OK writes every field back into the caller's map under its label, so the edits are seen
 * through that map; cancel leaves it untouched.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.documents.DocumentField;
import com.meltalor.business.documents.TextLabel;
import com.meltalor.swt.Fonts;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class VariableConfigDialog extends Dialog {
    /**
     * Must list exactly the variables getVariablesFor handles; one added here without a case would
     * reach its default branch and throw.
     */
    public static final List supportedVariableTypes = Arrays.asList(new DocumentField[] {
            DocumentField.BUSINESS_DETAILS, // 5 text fields
    		DocumentField.PAGE,             // 1 text field
            DocumentField.FREE_TEXT,         // 5 text fields
            DocumentField.ALLOCATE_TO,      // 2 text fields
            DocumentField.ID_COLUMN,        // 2 text fields
            DocumentField.TOTAL_COLUMN,     // 2 text fields
    });
    /**
     * The caller's map from TextLabel to String, read to fill the fields and written on OK.
     */
    private final Map values;
    /**
     * Parallel to fieldTexts: the Text at index i edits the label at index i.
     */
    private final TextLabel[] variableFields;
    private final Text[] fieldTexts;
    
    protected VariableConfigDialog(Shell shell, Map values, DocumentField variable) {
        super(shell);
        // Validate.isTrue and notNull throw IllegalArgumentException, so an unsupported variable
        // or a null map fails before any widget is made.
        Validate.isTrue(supportedVariableTypes.contains(variable));
        Validate.notNull(values);
        // These arrays must be ready before create(), because createDialogArea loops over them.
        this.variableFields = getVariablesFor(variable);
        this.values = values;
        fieldTexts = new Text[variableFields.length];
        // RESIZE lets the user widen the dialog, and with it the text fields, which grab extra
        // width.
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);
        create();
        setButtonFonts();
        getShell().setImages(shell.getImages());
        getShell().pack();
        getShell().setText("Configure Variable");
    }

    private void setButtonFonts() {
        Font font = Fonts.buttonFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(font);
        getButton(IDialogConstants.OK_ID).setFont(font);
    }

    private TextLabel[] getVariablesFor(DocumentField variable) {
        switch (variable) {
        case PAGE:
            return new TextLabel[] {TextLabel.PAGE_NUM_DIVIDER};
        case FREE_TEXT:
            return new TextLabel[] {
                    TextLabel.VAT_SUMMARY_TITLE,
                    TextLabel.VAT_SUMMARY_LINE,
                    TextLabel.EU_REVERSE_CHARGE_NOTICE,
                    TextLabel.EU_CUSTOMER_VAT_NUMBER,
                    TextLabel.DOMESTIC_REVERSE_CHARGE_NOTICE,
            };
        case BUSINESS_DETAILS:
            return new TextLabel[] {
                    TextLabel.PHONE_LABEL,
                    TextLabel.FAX_LABEL,
                    TextLabel.EMAIL_LABEL,
                    TextLabel.COMPANY_NUM_LABEL, 
                    TextLabel.VAT_REG_NUM_LABEL
            };
        case ALLOCATE_TO:
            return new TextLabel[] {
                    TextLabel.APPLIED_TO_INVOICES,
                    TextLabel.APPLIED_TO_CREDIT_NOTES
            };
        case ID_COLUMN:
            return new TextLabel[] {
                    TextLabel.ID_COLUMN_FOR_INVOICES,
                    TextLabel.ID_COLUMN_FOR_CREDIT_NOTES
            };
        case TOTAL_COLUMN:
            return new TextLabel[] {
                    TextLabel.TOTAL_COLUMN_FOR_INVOICES,
                    TextLabel.TOTAL_COLUMN_FOR_CREDIT_NOTES
            };
        // Unreachable for the six supported variables, which the constructor has already checked.
        default:
            throw new IllegalArgumentException();
        }
    }

    @Override
    protected Control createDialogArea(Composite composite) {
        Composite base = (Composite) super.createDialogArea(composite);
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 15;
        gridLayout.horizontalSpacing = 5;
        gridLayout.marginBottom = 0;
        gridLayout.marginTop = 10;
        base.setLayout(gridLayout);
        // One row per label: the label's text and a colon, then a field filling the second column.
        for (int i = 0; i < fieldTexts.length; i++) {
            TextLabel textLabel = variableFields[i];
            new Label(base, SWT.NONE).setText(textLabel.label + ":");
            fieldTexts[i] = new Text(base, SWT.BORDER);
            // Each label needs a String entry in values; SWT's setText rejects null.
            fieldTexts[i].setText((String) values.get(textLabel));
            GridData layout = new GridData(SWT.FILL, SWT.CENTER, true, false);
            layout.widthHint = 350;
            fieldTexts[i].setLayoutData(layout);
        }
        return base;
    }

    @Override
    protected void okPressed() {
        // Saved in label order; a field left unchanged is written back as its original text.
        for (int i = 0; i < fieldTexts.length; i++) {
            values.put(variableFields[i], fieldTexts[i].getText());
        }
        super.okPressed();
    }
}
