/*
 * Menu and toolbar action that deletes the editor's current selection. execute passes the selected
 * element and section to PageEditor.deleteElement, which shows the warnings, asks for confirmation
 * and records the command.
 */
package com.meltalor.allocation;

import org.eclipse.swt.SWT;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;

class DeleteElementAction
        extends BaseAction
{
    final PageEditor editor;

    DeleteElementAction(PageEditor pageEditor, String menuText)
    {
        super(menuText);
        editor = pageEditor;
    }

    @Override
    protected void execute()
    {
        editor.deleteElement(editor.selectedElement, editor.selectedSection);
    }


    @Override
    public IconFile getNormalState()
    {
        return IconFile.DELETE;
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
    public int getAccelerator()
    {
        // Bound to the Delete key through SWT's key code.
        return SWT.DEL;
    }


    @Override
    public String getTooltip()
    {
        return "Delete the selected page element";
    }
}
