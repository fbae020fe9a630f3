/*
 * An Undo menu and toolbar action that watches a SettingsFacade and queues a ScreenFactory when
 * executed. It is enabled while the facade is locked and its count is greater than lastUndoIndex.
 */
package com.meltalor.h.actions;

import com.meltalor.business.history.SettingsFacade;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;

import org.eclipse.swt.SWT;

public class UndoAction extends SelectionAwareAction {
    
    private final boolean undoOnly;
    
    private int lastUndoIndex;

    public UndoAction(ScreenContext context, boolean undoOnly) {
        super(context, "");
        this.undoOnly = undoOnly;
    }

    @Override
    protected void execute() {
        runLater(new ScreenFactory(this));
    }

    @Override
    public void setSelection(SettingsFacade selection) {
        // With undoOnly the baseline is 0; otherwise it is the count when the facade is set, so a
        // facade at 5 enables undo only once its count reaches 6. The baseline is set before
        // super.setSelection runs clearListeners.
        if (selection != null)
            lastUndoIndex = undoOnly ? 0 : selection.getCount();
        super.setSelection(selection);
    }
    
    @Override
    public boolean isEnabled() {
        return getSelection() != null && getSelection().isLocked() && getSelection().getCount() > lastUndoIndex;
    }

    @Override
    public String getName() {
        if (!isEnabled())
            return "&Undo";
        // The & marks the mnemonic letter in SWT menu text.
        return "&Undo " + getSelection().getCompanyName();
    }

    @Override public String getTooltip() {
        return "Undo";
    }

    @Override public IconFile getMacToolbarIcon() {
        return IconFile.MAC_UNDO;
    }

    @Override public IconFile getNormalState() {
        return IconFile.UNDO;
    }

    @Override public IconFile getPressedState() {
        return IconFile.UNDO_DISABLED;
    }
    
    @Override public int getAccelerator() {
        return SWT.CTRL | 'Z';
    }

}
