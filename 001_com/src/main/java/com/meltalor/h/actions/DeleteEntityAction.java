/*
 * Deletes one contact through the contact manager after the same three guards DeleteAccountAction
 * uses: a staleness check, a delete-conflict check, and a confirmation on the first attempt only.
 * Conflict messages are MessageFormat patterns filled with the contact's display name and its
 * lower-cased type name.
 */
package com.meltalor.h.actions;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.Conflict;
import com.meltalor.business.UsageBlocker;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.AccountLookups;
import com.meltalor.ui.ScreenContext;
import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;

import org.apache.commons.lang.Validate;

public class DeleteEntityAction extends SaveOperation {

    private Contact2 entity;

    public DeleteEntityAction(ScreenContext host, Workspace session, Contact2 entity) {
        super(host, session, false);
        Validate.notNull(entity);
        this.entity = entity;
    }

    @Override protected boolean canSave() {
        // Lower-cased so it reads inside sentences; a type whose displayName is Customer becomes
        // customer.
        String typeName = entity.getType().displayName.toLowerCase();
        if (AccountLookups.isStaleContact(this.session, entity)) {
            this.host.navigator.confirm("The " + typeName + " was already deleted by another user", "Delete Result");
            return false;
        }
        String name = entity.getDisplayName();
        Conflict conflict = this.session.getContactManager().findDeleteConflict(entity);
        if (conflict != null) {
            // The pattern from entityDeleteMessage is formatted here, so {0} becomes the display
            // name and {1} the type name, giving for example "Cannot delete X because this
            // customer has associated transactions."
            String message = MessageFormat.format(entityDeleteMessage(conflict, entity), new Object[]{name, typeName});
            this.host.navigator.showMessage(message, "Cannot Delete");
            return false;
        }
        if (getRefreshCount() == 0) {
            if (!this.host.navigator.confirm(MessageFormat.format("Are you sure you want to delete {0}?", name), "Confirm Deletion")) {
                return false;
            }
        }
        return true;
    }

    private static String entityDeleteMessage(Conflict conflict, Contact2 entity) {
        UsageBlocker kind = (UsageBlocker) conflict.reason;
        switch (kind) {
            // Customers are told about quotes; any other contact type is told about purchase
            // orders.
            case HAS_QUOTES: {
                boolean customer = entity.getType() == ContactType.CUSTOMER;
                return "Cannot delete {0} because this {1} has associated " + (customer ? "quote" : "purchase orders") + ".";
            }
            // A transaction schedule gets the same message as plain transactions.
            case HAS_TRANSACTION_SCHEDULE:
            case HAS_TRANSACTIONS:
                return "Cannot delete {0} because this {1} has associated transactions." + LineBreakConstants.SYSTEM_LINE_BREAK +
                        "To view transactions for a {1}, choose menu item Edit > Show Related Transactions";
            default:
                // Unlike account deletes, an unknown reason throws rather than returning a null
                // message.
                throw new RuntimeException("Invalid Type: " + kind);
        }
    }

    @Override
    protected Object performSave() {
        this.session.getContactManager().delete(entity);
        return null;
    }

}
