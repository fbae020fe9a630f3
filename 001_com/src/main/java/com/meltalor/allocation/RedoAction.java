/*
 * Toolbar and menu action that redoes the page editor's last undone change. Its enabled state
 * follows the history, and its shortcut is Ctrl+Y, or Command+Shift+Z on Mac.
 */
package com.meltalor.allocation;

import org.eclipse.swt.SWT;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

class RedoAction extends BaseAction
{
    final PageEditor editor;

    RedoAction(PageEditor editor, String name)
    {
        super(name);
        this.editor = editor;
    }

    @Override
    public IconFile getPressedState()
    {
        return IconFile.REDO_DISABLED;
    }

    @Override
    public IconFile getMacToolbarIcon()
    {
        return null;
    }

    @Override
    public String getToolbarText()
    {
        return getName();
    }

    @Override
    public IconFile getNormalState()
    {
        return IconFile.REDO;
    }

    /**
     * The shortcut used on Mac in place of the one from getAccelerator.
     */
    @Override
    public int getMacAccelerator()
    {
        // The modifier masks and the key character are ORed into one accelerator value.
        return SWT.COMMAND | SWT.SHIFT | 'Z';
    }

    @Override
    public int getAccelerator()
    {
        return SWT.CTRL | 'Y';
    }

    @Override
    public String getTooltip()
    {
        return "Redo last change";
    }

    @Override
    public boolean isEnabled()
    {
        // False once the history has nothing left to redo, which disables the action.
        return editor.history.canRedo();
    }

    @Override
    protected void execute()
    {
        editor.history.redo();
        // Refreshing after the redo makes the undo and redo actions re-read their enabled state.
        editor.refreshActions();
    }
}
