/*
 * Base for reversible document actions. execute first snapshots numbering state into the optional
 * undo log, then calls runAction. prepare runs the subclass's apply step and then restores that
 * snapshot. Constructors chain so every instance ends with a non-null name, its own copy of the
 * date, and either an undo log or null. Title and label text come from getEntityName and
 * getEntityDetail, which subclasses must override unless they replace getTitle and getLabel.
 */
package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.DocumentAction;
import com.meltalor.business.change.Property;
import com.meltalor.util.NotifierMap;

import java.util.Date;

import org.apache.commons.lang.Validate;

public abstract class Action2 implements DocumentAction {
    private final String name;
    private final Date date;
    private final NumberingSnapshot undoLog;
    /**
     * Undo snapshots are off by default: passing false leaves undoLog null, so capture and restore
     * do nothing.
     */
    public Action2(String name, Date date) {
        this(name, date, false);
    }
    
    public Action2(String name, Date date, boolean undoEnabled) {
        this(name, date, createUndoLog(undoEnabled));
    }
    
    private static NumberingSnapshot createUndoLog(
            boolean undoEnabled) {
        return undoEnabled ? new NumberingSnapshot() : null;
    }

    public Action2(String name, Date date, NumberingSnapshot undoLog) {
        Validate.notNull(name);
        Validate.notNull(date);
        this.name = name;
        // Copies the date so later changes to the caller's Date do not alter the action's
        // timestamp; getDate copies again on the way out.
        this.date = new Date(date.getTime());
        this.undoLog = undoLog;
    }

    /**
     * Captures the undo snapshot, if any, and then performs the action.
     * 
     * @param data the business document
     * @return the result of the action or null
     */
    @Override
    public final Object execute(BusinessDocument data, NotifierMap notifier) {
        // The snapshot has to be taken before runAction changes the document, otherwise it would
        // record the state after the action.
        captureUndo(data);
        return runAction(data, notifier);
    }

    private void captureUndo(BusinessDocument data) {
        if (undoLog != null) {
            undoLog.captureFrom(data);
        }
    }

    /**
     * Performs the action on the document.
     * 
     * @param data the business document
     * @return the result of the action or null
     */
    protected abstract Object runAction(BusinessDocument data, NotifierMap notifier);

    /**
     * Reverses the action on the document.
     * 
     * @param data the business document
     */
    protected abstract void apply(BusinessDocument data,
            NotifierMap notifier);

    @Override
    public final void prepare(BusinessDocument data, NotifierMap notifier) {
        apply(data, notifier);
        // Restoring after apply means the numbering state captured in execute is what remains,
        // whatever apply left behind.
        restoreUndo(data);
    }

    private void restoreUndo(BusinessDocument data) {
        if (undoLog != null) {
            undoLog.restoreTo(data);
        }        
    }

    @Override
    public Date getDate() {
        return new Date(date.getTime());
    }

    protected String getEntityName() {
        // Throws unless overridden; the default getTitle and getLabel both call it, and getLabel
        // also calls getEntityDetail.
        throw new UnsupportedOperationException();
    }

    protected String getEntityDetail() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDescription() {
        return name;
    }

    @Override
    public String getTitle() {
        return "Edit " + getEntityName();
    }

    @Override
    public String getLabel() {
        return "Edited " + getEntityName() + " " + getEntityDetail();
    }

    protected com.meltalor.business.change.PropertyChange newProperty(
            Property property, Object oldValue, Object newValue) {
        return new com.meltalor.business.change.PropertyChange(property, oldValue, newValue);
    }

    public NumberingSnapshot getUndoLog() {
        return undoLog;
    }
    
    /**
     * newValue must be non-null. An equal value yields null, so callers can treat null as meaning
     * unchanged.
     */
    protected static a.a.a.a_2 nullIfEqual(a.a.a.a_2 oldValue, a.a.a.a_2 newValue) {
        return newValue.equals(oldValue) ? null : newValue;
    }
}
