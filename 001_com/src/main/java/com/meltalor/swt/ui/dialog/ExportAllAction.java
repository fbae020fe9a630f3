/*
 * Menu action that exports everything held for the dialog's contact into a zip file through
 * ExportFileHelper, then confirms with an information box. The zip contents come from a
 * ZipExportWriter built over the editor's contact data, which the helper drives when it writes the
 * file.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

import com.meltalor.ui.Formats;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.allocation.ContactGdprData;
import com.meltalor.swt.ui.ExportFileHelper;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.util.Clock;

class ExportAllAction extends BaseAction /* SUPPRESS CHECKSTYLE */
{
    final ContactDialog owner;

    public ExportAllAction(ContactDialog contactDialog)
    { /* SUPPRESS CHECKSTYLE */
        super("Export All Data to CSV...");
        owner = contactDialog;
    }

    @Override
    protected void execute()
    {
        final ContactGdprData contacts = owner.editor.getStatementSource();
        final ZipExportWriter writer = new ZipExportWriter(this, contacts);
        final String name = contacts.getContact().getName();
        final String time = Formats.formatTimestamp(Clock.currentMillis());
        // The suggested name is "Export", the contact's name and the formatted current time. The
        // last two arguments give the file type label and its pattern.
        final String exported = ExportFileHelper.exportToFile(owner.getShell(), writer,
                String.format("Export %s %s", name, time), "Zip File", "*.zip");
        // When the helper returns null, no confirmation is shown. Otherwise the returned text is
        // quoted inside the wrapped message.
        if (exported != null)
        {
            MessageBox box = new MessageBox(owner.getShell(), SWT.OK | SWT.ICON_INFORMATION);
            box.setText("Export Complete");
            box.setMessage(SwtUiUtils.wrapText(String.format("The contact data has been saved as a zip file [%s] to your local disk.", exported)));
            box.open();
        }
    }
}
