/*
 * Table column whose cell editor is each line's item selector field, with two ways of setting the
 * description. Plain text edits go through validate, which stores the text without adding it to
 * the drop list. transformText instead opens a multi-line dialog and stores its result together
 * with the user's drop-list choice.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableColumnDef;
import com.meltalor.ui.Editor;
import com.meltalor.allocation.DocumentModel;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

class DescriptionColumn extends TableColumnDef {
    final PurchaseInvoiceDialog dialog;
    DescriptionColumn(PurchaseInvoiceDialog dialog, TableViewer viewer, ColumnSpec colSpec, String heading, int width) {
        super(viewer, colSpec, heading, width);
        this.dialog = dialog;
    }
    protected Editor getCellValue(DocumentModel model) {
        return model.getItemSelectorField();
    }
    @Override
    protected boolean validate(String text) {
        // Always accepts the text and stores it at once; the false argument keeps plain typed
        // edits out of the drop list.
        dialog.model.setDescription(text, false);
        return true;
    }
    @Override
    protected String transformText(String initialValue) {
        DescriptionDropListDialog descriptionDialog = new DescriptionDropListDialog(this.dialog.getShell(), initialValue, true);
        // The model decides from the initial value whether the dialog skips its drop list, and
        // this has to be set before the dialog opens.
        descriptionDialog.setSkipDropList(this.dialog.model.shouldSkipDropList(initialValue));
        Shell shell = descriptionDialog.getShell();
        shell.setText("Multi-Line Description");
        shell.setImages(this.dialog.getShell().getImages());
        descriptionDialog.open();
        if (descriptionDialog.getReturnCode() == Window.OK) {
            // Trailing line breaks are removed first, so the model receives exactly the text this
            // method returns to the column.
            String result = this.stripTrailingLineBreaks(descriptionDialog.getResult());
            boolean addToDropList = descriptionDialog.shouldAddToDropList();
            this.dialog.model.setDescription(result, addToDropList);
            return result;
        } else {
            // A cancelled dialog returns null and never calls the model.
            return null;
        }
    }
    /**
     * Each pass removes one SYSTEM_LINE_BREAK from the end, so "a" followed by two breaks takes
     * two passes and returns "a"; line breaks inside the text are kept.
     */
    private String stripTrailingLineBreaks(String text) {
        String breaks = LineBreakConstants.SYSTEM_LINE_BREAK;
        while (text.endsWith(breaks))
            text = text.substring(0, text.length() - breaks.length());
        return text;
    }
    @Override
    protected Editor getModel(Object element) {
        return (getCellValue((DocumentModel)element));
    }
}
