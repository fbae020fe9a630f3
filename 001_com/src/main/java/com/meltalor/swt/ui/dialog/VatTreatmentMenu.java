/*
 * Builds and maintains the VAT treatment context menu for one VatTreatmentEditor at a time. The
 * menu holds one radio action per item in the editor's history list, then the reverse-charge and
 * more-details commands, each after a separator. Changing the editor rebuilds the items, and
 * updateCheckedItems keeps the radio checks in step with the list's selected index and hides the
 * menu when no editor is set.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.SelectableList;
import com.meltalor.allocation.VatTreatmentEditor;
import com.meltalor.allocation.VatTreatmentKey;
import com.meltalor.swt.ui.CommandAction;

import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;

public class VatTreatmentMenu {
    /**
     * The VAT treatment editor the menu acts on.
     */
    VatTreatmentEditor selectedTreatment;
    MenuManager menuManager;

    public VatTreatmentMenu() {
        this(null);
    }

    public VatTreatmentMenu(final VatTreatmentEditor selectedTreatment) {
        // Starting from null makes setSelectedTreatment see a change for any non-null argument and
        // build the items; a null argument leaves the menu empty and hidden.
        this.selectedTreatment = null;
        menuManager = new MenuManager("VAT Treatment");
        setSelectedTreatment(selectedTreatment);
    }

    public void setSelectedTreatment(final VatTreatmentEditor selected) {
        // This is a reference comparison: passing the same editor again skips the rebuild and only
        // refreshes the checks.
        if (selectedTreatment != selected) {
            menuManager.removeAll();
            selectedTreatment = selected;
            rebuildItems();
        }
        updateCheckedItems();
    }

    private void rebuildItems() {
        if (selectedTreatment == null) return;

        final SelectableList treatmentGroup = selectedTreatment.getHistory();
        for (final VatTreatmentKey treatment : (List<VatTreatmentKey>) treatmentGroup.getItems()) {
            final VatTreatmentAction action = new VatTreatmentAction(
                                this, treatment.toString(), IAction.AS_RADIO_BUTTON, treatmentGroup, treatment
                            );
            menuManager.add(action);
        }

        menuManager.add(new Separator());

        final CommandAction reverseChargeAction = new CommandAction(selectedTreatment.getReverseChargeAction());
        menuManager.add(reverseChargeAction);

        menuManager.add(new Separator());

        final CommandAction moreDetailsAction = new CommandAction(selectedTreatment.getMoreDetailsAction());
        menuManager.add(moreDetailsAction);
    }

    /**
     * Shows the menu only while a treatment is selected and checks the radio item of the selected treatment.
     */
    public void updateCheckedItems() {
        final boolean isActive = selectedTreatment != null;

        menuManager.setVisible(isActive);
        if (isActive) {
            final int arrayLength = selectedTreatment.getHistory().getItems().size();
            final int positionInList = selectedTreatment.getHistory().getSelectedIndex();
            final IContributionItem[] items = menuManager.getItems();
            // Assumes the first arrayLength menu entries are the radio actions in list order, as
            // rebuildItems adds them. For example, with three treatments and selected index 1,
            // only the second item is checked; a negative index checks none.
            for (int i = 0; i < arrayLength; ++i) {
                final ActionContributionItem actionItem = (ActionContributionItem) items[i];
                actionItem.getAction().setChecked(i == positionInList);
            }
        }
    }

    public void refresh() {
        updateCheckedItems();
    }

    public MenuManager getMenuManager() {
        return menuManager;
    }
}
