/*
 * Text listener that, after each edit of the host's text field, enables each placeholder menu
 * entry only while its bracketed label appears in the text, and enables the OK drop-down only
 * while at least one label appears.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.DropDownAction;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PlaceholderMenuUpdater implements ModifyListener {
    final MenuManager menu;
    final DropDownAction okButton;
    final EditFieldDialog parent;

    PlaceholderMenuUpdater(EditFieldDialog parent, MenuManager menu, DropDownAction okButton) {
        this.parent = parent;
        this.menu = menu;
        this.okButton = okButton;
    }
    
    public void modifyText(ModifyEvent event) {
        String text = parent.textField.getText();
        boolean found = false;
        for (IContributionItem item : menu.getItems()) {
            // Every menu item must be an ActionContributionItem wrapping an InsertVariableAction,
            // or these casts throw.
            InsertVariableAction action = (InsertVariableAction) ((ActionContributionItem) item).getAction();
            boolean present = text.contains(action.variable.bracketedLabel());
            action.setEnabled(present);
            if (present) {
                found = true;
            }
        }
        // An empty menu leaves found false, so OK stays disabled.
        okButton.setEnabled(found);
    }
}
