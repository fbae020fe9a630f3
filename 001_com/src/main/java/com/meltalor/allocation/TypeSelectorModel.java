/*
 * Connects the type drop-list to the bank import controller and shows each TransactionType by its
 * label.
 */
package com.meltalor.allocation;

class TypeSelectorModel extends SelectableList {
    final BankImportController controller;

    TypeSelectorModel(BankImportController controller) {
        this.controller = controller;
    }

    /**
     * Re-selecting the current type does nothing, so its strategy survives. Any other choice, null
     * included, replaces the current group's strategy with a fresh default, marks the import as
     * changed and notifies listeners.
     */
    @Override
    protected void onSelectionChanged() {
        TransactionType info = (TransactionType) getSelectedItem();
        if (info == controller.getCurrentType()){
            return;
        }
        controller.currentGroup.assignMatch(info, controller.buildTypeModel(info));
        controller.refreshViews();
        controller.changed = true;
        controller.dataModel.fireChanged();
    }
    
    protected String labelFor(TransactionType info){
        return info.label;
    }

    @Override
    protected String formatItem(Object item) {
        return labelFor((TransactionType) item);
    }
}
