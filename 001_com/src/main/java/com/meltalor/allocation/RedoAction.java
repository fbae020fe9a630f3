package com.meltalor.allocation;

import org.eclipse.swt.SWT;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

/**
 * Action that reapplies the most recently undone change. It is enabled only while the editor's
 * history can redo.
 */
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
    public IconFile getToolbarState()
    {
        return null;
    }

    @Override
    public String getKeyHint()
    {
        return getName();
    }

    @Override
    public IconFile getNormalState()
    {
        return IconFile.REDO;
    }

    /**
     * A second shortcut alongside the one from getFlags.
     */
    @Override
    public int getEffectiveFlags()
    {
        return SWT.COMMAND | SWT.SHIFT | 'Z';
    }

    @Override
    public int getFlags()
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
        return editor.history.canRedo();
    }

    @Override
    protected void execute()
    {
        editor.history.redo();
        // Redoing moves the history, so action states are recomputed afterwards.
        editor.refreshActions();
    }
}
