/*
 * Action that undoes the page editor's last recorded change; it is enabled while the history can
 * undo and uses Ctrl+Z as its shortcut.
 */
package com.meltalor.allocation;

import org.eclipse.swt.SWT;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

class UndoAction extends BaseAction
{
    final PageEditor editor;

    UndoAction(PageEditor editor, String name)
    {
        super(name);

        this.editor = editor;
    }

    @Override
    public IconFile getPressedState()
    {
        return IconFile.UNDO_DISABLED;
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
        return IconFile.UNDO;
    }

    @Override
    public String getTooltip()
    {
        return "Undo last change";
    }

    @Override
    public int getAccelerator()
    {
        return SWT.CTRL | 'Z';
    }

    @Override
    public boolean isEnabled()
    {
        // False once the history holds nothing to undo.
        return editor.history.canUndo();
    }

    @Override
    protected void execute()
    {
        editor.history.undo();
        // Refreshing after the undo makes the undo and redo actions re-read their enabled state.
        editor.refreshActions();
    }
}
