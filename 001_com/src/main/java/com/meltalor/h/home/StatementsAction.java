/*
 * Sends statements for the contacts selected in the panel, either by email or through an export
 * handler for the chosen output format. showStatements asks the panel for statement reports. A
 * single report is sent at once, while several open a print parameters dialog whose
 * SendStatementListener calls back into sendStatement. The action is enabled only while the base
 * class enables it and at least one contact is selected.
 */
package com.meltalor.h.home;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.action.MultiItemAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.allocation.EmailComposer;
import com.meltalor.allocation.PrintParamsDialogModel;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.ChangeSource;

import java.util.Arrays;
import java.util.List;

class StatementsAction extends MultiItemAction {
    final OutputFormat kind;
    final ContactListPanel owner;
    
    StatementsAction(ContactListPanel owner, String title, ChangeSource contacts, OutputFormat kind) {
        super(title, contacts);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public String getMenuLabel() {
        // For example, two selected contacts give the format's verb followed by "Statements...",
        // while one gives "Statement...".
        return kind.verb + " Statement" + (hasMultiple() ? "s" : "") + "...";
    }

    private boolean hasMultiple() {
        return getItems().size() >= 2;
    }

    public void showStatements(List list) {
        // The reports come from the panel, which is told whether two or more contacts are
        // selected.
        ReportBase[] commands = owner.createViewCommands(hasMultiple());
        if(commands.length == 1) {
            sendStatement(commands[0]);
        }
        else {
            Workspace session = owner.contacts.getSession();
            PrintSelection selection = new PrintSelection(session, Arrays.asList(commands), commands);
            DialogContext printSettings = owner.host.createScreen(selection.context, PrintParamsDialogModel.class);
            PrintParamsDialogModel print = new PrintParamsDialogModel(printSettings, selection, kind.getOptionsTitle(), kind.getPrompt(), false);

            print.getListeners().add(new SendStatementListener(this));
            owner.host.dispatcher.get(PrintParamsDialogModel.class).show(print);
        }
    }

    void sendStatement(ReportBase commands) {
        if(kind == OutputFormat.EMAIL) {
            EmailComposer.create(owner.host, owner.contacts.getSession(), commands);
        }
        else {
            // Non-email formats look up their export handler in the host's extras by format. The
            // cast assumes one is registered there as an ExportHandler.
            ExportHandler export = (ExportHandler) owner.host.extras.get(kind);
            export.export(commands);
        }
    }
    
    @Override
    protected List getItems() {
        return owner.contacts.getSelectedContacts();
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && !getItems().isEmpty();
    }

    @Override
    public IconFile getIcon() {
        return kind.icon;
    }

    @Override
    public void runWith(Object o) {
        showStatements((List)o);
    }
}
