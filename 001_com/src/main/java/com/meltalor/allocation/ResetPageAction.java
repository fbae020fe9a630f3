/*
 * Action that, after the user confirms, replaces the selected document type's page layout, fonts
 * and labels with the template defaults. It does this by recording a PageLayoutChange that holds
 * both the old and the new values, so the reset can be undone.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.report.Report;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

import java.util.Map;

class ResetPageAction extends BaseAction
{
    final PageEditor editor;

    ResetPageAction(PageEditor editor, String name)
    {
        super(name);

        this.editor = editor;
    }

    @Override
    public IconFile getNormalState()
    {
        return IconFile.RESET;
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
    public String getTooltip()
    {
        return "Reset page to default layout";
    }

    @Override
    protected void execute()
    {
        boolean ok = editor.host.navigator.confirm(
            "This will reset the page to the 'factory default' layout.",
            "Confirm Reset");

        // If the user declines, it stops here with no change.
        if (!ok)
            return;

        // create a change object instructing the editor to revert to original
        // specs
        Report oldPage = editor.getCurrentReport();
        Map oldStyles = editor.getStyles(), oldSource = editor.getDefaultFonts();
        // The selection must hold a DocumentType, or the cast fails.
        DocumentType type = (DocumentType) editor.selection.getSelectedItem();
        Report newPage = DocumentTemplate.buildPageLayout(type,
            editor.document.getOptions());
        Map newFonts = DocumentTemplate.defaultFonts();
        Map newLabels = DocumentTemplate.defaultLabels();

        PageLayoutChange change = new PageLayoutChange(editor, type,
            newPage, oldPage, newFonts, oldStyles, newLabels, oldSource);

        // PageLayoutChange equality compares only the document type, so the reset is not recorded
        // when the last executed change was already a layout change for this type.
        boolean merged = editor.history.isLastExecuted(change);

        if (!merged)
            editor.record(change);
    }
}
