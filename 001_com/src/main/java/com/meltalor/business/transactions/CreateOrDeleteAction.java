/*
 * An action that either creates or deletes one entity, chosen by a flag fixed at construction.
 * Execute runs the chosen half and undo runs the other, so a delete is undone by recreating the
 * entity and a create is undone by deleting it; subclasses supply both halves. The same flag picks
 * the title, the log wording and which slot of each history pair holds the value.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;

import java.util.Date;

public abstract class CreateOrDeleteAction extends UndoableAction {

    protected final boolean isDelete;

    public CreateOrDeleteAction(Date date, String name, boolean deleteFlag) {
        super(name, date);
        this.isDelete = deleteFlag;
    }
    
    public CreateOrDeleteAction(Date date, String name, boolean deleteFlag, boolean undoable) {
        super(name, date, undoable);
        this.isDelete = deleteFlag;
    }

    public CreateOrDeleteAction(Date date, String name, boolean deleteFlag, NumberSequenceSettings context) {
        super(name, date, context);
        this.isDelete = deleteFlag;
    }

    protected abstract void doDelete(BusinessFile businessFile, ChangeListener changeListener);

    protected abstract Object doCreate(BusinessFile businessFile, ChangeListener changeListener);

    @Override
    protected final Object doExecute(BusinessFile businessFile, ChangeListener changeListener) {
        if (isDelete) {
            doDelete(businessFile, changeListener);
            // A delete produces no result; only the create path returns doCreate's value.
            return null;
        }
        return doCreate(businessFile, changeListener);
    }

    @Override
    public final void doUndo(BusinessFile businessFile, ChangeListener changeListener) {
        // Undo always runs the half that execute did not run, and any object returned by doCreate
        // is dropped.
        if (isDelete) doCreate(businessFile, changeListener);
        else doDelete(businessFile, changeListener);
    }
    
    @Override
    public boolean isUnchanged() {
        // Creating or deleting always counts as a change, unlike edits that compare old and new
        // snapshots.
        return false;
    }

    @Override
    public String getTitle() {
        // For an entity type of Invoice this yields "Delete Invoice", or "New Invoice" for a
        // create.
        if (isDelete) return "Delete " + getEntityType();
        return "New " + getEntityType();
    }

    @Override
    public String getLogMessage() {
        if (isDelete) return "Deleted " + getEntityType() + " " + getEntityLabel();
        return "Created " + getEntityType() + " " + getEntityLabel();
    }

    protected FormattedPair newChange(FormatKey key, Object value) {
        // For key Name and value X, a delete gives (Name, X, null) and a create gives (Name, null,
        // X).
        if (isDelete) return new FormattedPair(key, value, null);
        return new FormattedPair(key, null, value);
    }

    /**
     * newChange under the name the payment actions call.
     */
    protected FormattedPair createField(FormatKey key, Object value) {
        return newChange(key, value);
    }

    protected boolean isCreate() {
        return !isDelete;
    }

}
