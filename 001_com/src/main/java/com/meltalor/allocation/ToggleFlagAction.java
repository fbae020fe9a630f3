/*
 * Toggle action that flips the page editor's readOnly flag and refreshes the editor's actions;
 * isCheckable reports the flag's current value.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

class ToggleFlagAction extends BaseAction
{
    final PageEditor editor;

    ToggleFlagAction(PageEditor editor, String name, boolean toggle)
    {
        super(name, toggle);
        this.editor = editor;
    }

    @Override
    public IconFile getNormalState()
    {
        return IconFile.CONTINUED_NEXT_PAGE;
    }

    @Override
    public IconFile getMacToolbarIcon()
    {
        return IconFile.MAC_SHOW_CONTINUED;
    }

    @Override
    public String getTooltip()
    {
        return getName();
    }

    @Override
    public boolean isCheckable()
    {
        return editor.readOnly;
    }

    @Override
    protected void execute()
    {
        editor.readOnly = !editor.readOnly;
        // Refresh so that actions depending on readOnly re-read it.
        editor.refreshActions();
    }
}
