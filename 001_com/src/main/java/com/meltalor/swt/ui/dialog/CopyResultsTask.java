/*
 * Builds a text copy of the result table, one line per item with an OK or ERROR tag, and puts it
 * on the system clipboard as plain text.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.TableItem;

class CopyResultsTask implements Runnable {
    final ImportDialog dialog;
    CopyResultsTask(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        StringBuffer sb = new StringBuffer();
        for (TableItem item : dialog.resultTable.getItems()) {
            // OK is padded to the width of ERROR so the rows line up
            String errorPrefix = item.getImage() == dialog.okImage
                ? "[OK   ] " : "[ERROR] ";
            sb.append(errorPrefix)
              .append(item.getText())
              .append(LineBreakConstants.SYSTEM_LINE_BREAK);
        }
        // An empty table leaves the clipboard as it was.
        if (sb.length() == 0) return;
        Clipboard clip = new Clipboard(dialog.getShell().getDisplay());
        TextTransfer transfer = TextTransfer.getInstance();
        clip.setContents(new Object[]{sb.toString()}, new Transfer[]{transfer});
    }
}
