/*
 * Menu action labelled with a field's bracketed label that opens a VariableConfigDialog over the
 * host's fieldMap; the field must be one of that dialog's supported types or its constructor
 * throws.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.documents.DocumentField;
import org.eclipse.jface.action.Action;

public class InsertVariableAction extends Action {
    public final DocumentField variable;
    final EditFieldDialog host;

    public InsertVariableAction(EditFieldDialog host, DocumentField variable) {
        super(variable.bracketedLabel());
        this.host = host;
        this.variable = variable;
    }

    @Override public void run() {
        new VariableConfigDialog(host.getShell(), host.fieldMap, variable).open();
    }
}
