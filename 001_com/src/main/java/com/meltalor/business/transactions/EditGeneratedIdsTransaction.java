/*
 * Records an undoable change to the next document numbers and number formats for every
 * ReportPeriod. The public constructor builds original from the supplied settings and snapshots
 * the book's current counters and prefixes into edited. The package constructor takes both values
 * ready-made, as when the action is loaded from storage. Executing writes original into
 * file.undoStack period by period, and undo writes edited back, so the two fields together supply
 * both directions. Both constructors validate both settings once the fields are set.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.actions.NumberingSettings;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EditGeneratedIdsTransaction extends UndoableAction {

    /**
     * Built from the settings handed to the public constructor; these are the values doExecute
     * applies.
     */
    final NumberingSettings original;
    /**
     * The numbers and formats the book held when the action was built; doUndo restores these.
     */
    NumberingSettings edited;
    
    public EditGeneratedIdsTransaction(DocumentNumbering book, NumberingSettings formats
            , String createdBy, Date createTime) {
        
        super(createdBy, createTime);
        // A new NumberingSettings is built from formats rather than storing the caller's instance
        // directly.
        original = new NumberingSettings(formats);
        edited = new NumberingSettings();
        // capture the book's current numbers and formats
        for (Iterator it = ReportPeriod.all().iterator(); it.hasNext();) {
            ReportPeriod period = (ReportPeriod)it.next();
            // Every period gets a number and a format, so edited covers all of ReportPeriod.all()
            // and undo can restore each one.
            edited.setNumber(period, book.getCounter(period));
            edited.setFormat(period, book.getPrefix(period));
        }
        // Runs only after edited is filled, because validate checks both fields.
        validate();
    }
    
    /**
     * Rebuilds the action from stored values; edited comes before original in this parameter list,
     * the reverse of the field order.
     */
    EditGeneratedIdsTransaction(Date acttime, String actor
            , NumberingSettings edited, NumberingSettings original) {
        
        super(actor, acttime);
        this.original = original;
        this.edited = edited;
        validate();
    }

    /**
     * Delegates to NumberingSettings.validate on each side; what counts as invalid is decided
     * there.
     */
    private void validate() {
        
        original.validate();
        edited.validate();
    }

    @Override
    protected Object doExecute(BusinessFile file, ChangeListener listener) {
        
        // The result is always null; the effect is the change to the file's undoStack.
        applySettings(file, original);
        return null;
    }

    /**
     * Writes both the number and the format for every period, so applying one settings object
     * overwrites all periods, not only those that differ.
     */
    private void applySettings(BusinessFile file, NumberingSettings settings) {
        
        for (Iterator it = ReportPeriod.all().iterator(); it.hasNext();) {
            ReportPeriod period = (ReportPeriod)it.next();
            file.undoStack.setNumber(period, settings.getNumber(period));
            file.undoStack.setFormat(period, settings.getFormat(period));
        }
    }

    @Override
    public void doUndo(BusinessFile file, ChangeListener listener) {
        
        applySettings(file, edited);
    }

    @Override
    public boolean isUnchanged() {
        
        // True when the supplied settings equal what the book already held, meaning the action
        // changes nothing.
        return edited.equals(original);
    }

    @Override
    public List getProperties() {
        
        // Builds ten number rows followed by ten format rows in a fixed period order, each passing
        // the value from edited before the value from original; a new ReportPeriod gets no row
        // unless one is added here by hand.
        List r = new ArrayList();
        // Number rows convert the ints with Integer.toString (for example 1042 becomes "1042"),
        // while format rows pass the stored strings unchanged.
        r.add(createField(FormatKey.forStringDefault("Next Invoice Number")
                , Integer.toString(edited.getNumber(ReportPeriod.SALES_INVOICE))
                , Integer.toString(original.getNumber(ReportPeriod.SALES_INVOICE))));
        r.add(createField(FormatKey.forStringDefault("Next Credit Note Number")
                , Integer.toString(edited.getNumber(ReportPeriod.SALES_CREDIT_NOTE))
                , Integer.toString(original.getNumber(ReportPeriod.SALES_CREDIT_NOTE))));
        r.add(createField(FormatKey.forStringDefault("Next Purchase Invoice Number")
                , Integer.toString(edited.getNumber(ReportPeriod.PURCHASE_INVOICE))
                , Integer.toString(original.getNumber(ReportPeriod.PURCHASE_INVOICE))));
        r.add(createField(FormatKey.forStringDefault("Next Purchase Credit Note Number")
                , Integer.toString(edited.getNumber(ReportPeriod.PURCHASE_CREDIT_NOTE))
                , Integer.toString(original.getNumber(ReportPeriod.PURCHASE_CREDIT_NOTE))));
        r.add(createField(FormatKey.forStringDefault("Next Quote Number")
                , Integer.toString(edited.getNumber(ReportPeriod.QUOTE))
                , Integer.toString(original.getNumber(ReportPeriod.QUOTE))));
        r.add(createField(FormatKey.forStringDefault("Next Purchase Order Number")
                , Integer.toString(edited.getNumber(ReportPeriod.PURCHASE_ORDER))
                , Integer.toString(original.getNumber(ReportPeriod.PURCHASE_ORDER))));
        r.add(createField(FormatKey.forStringDefault("Next Money Received Number")
                , Integer.toString(edited.getNumber(ReportPeriod.MONEY_IN))
                , Integer.toString(original.getNumber(ReportPeriod.MONEY_IN))));
        r.add(createField(FormatKey.forStringDefault("Next Money Paid Out Number")
                , Integer.toString(edited.getNumber(ReportPeriod.MONEY_OUT))
                , Integer.toString(original.getNumber(ReportPeriod.MONEY_OUT))));
        r.add(createField(FormatKey.forStringDefault("Next Allocate Credit Number")
                , Integer.toString(edited.getNumber(ReportPeriod.ALLOC_CREDIT))
                , Integer.toString(original.getNumber(ReportPeriod.ALLOC_CREDIT))));
        r.add(createField(FormatKey.forStringDefault("Next General Transaction Number")
                , Integer.toString(edited.getNumber(ReportPeriod.GENERAL_TXN))
                , Integer.toString(original.getNumber(ReportPeriod.GENERAL_TXN))));
        r.add(createField(FormatKey.forStringDefault("Invoice Format")
                , edited.getFormat(ReportPeriod.SALES_INVOICE)
                , original.getFormat(ReportPeriod.SALES_INVOICE)));
        r.add(createField(FormatKey.forStringDefault("Credit Note Format")
                , edited.getFormat(ReportPeriod.SALES_CREDIT_NOTE)
                , original.getFormat(ReportPeriod.SALES_CREDIT_NOTE)));
        r.add(createField(FormatKey.forStringDefault("Purchase Invoice Format")
                , edited.getFormat(ReportPeriod.PURCHASE_INVOICE)
                , original.getFormat(ReportPeriod.PURCHASE_INVOICE)));
        r.add(createField(FormatKey.forStringDefault("Purchase Credit Note Format")
                , edited.getFormat(ReportPeriod.PURCHASE_CREDIT_NOTE)
                , original.getFormat(ReportPeriod.PURCHASE_CREDIT_NOTE)));
        r.add(createField(FormatKey.forStringDefault("Quote Format")
                , edited.getFormat(ReportPeriod.QUOTE)
                , original.getFormat(ReportPeriod.QUOTE)));
        r.add(createField(FormatKey.forStringDefault("Purchase Order Format")
                , edited.getFormat(ReportPeriod.PURCHASE_ORDER)
                , original.getFormat(ReportPeriod.PURCHASE_ORDER)));
        r.add(createField(FormatKey.forStringDefault("Money Received Format")
                , edited.getFormat(ReportPeriod.MONEY_IN)
                , original.getFormat(ReportPeriod.MONEY_IN)));
        r.add(createField(FormatKey.forStringDefault("Money Paid Out Format")
                , edited.getFormat(ReportPeriod.MONEY_OUT)
                , original.getFormat(ReportPeriod.MONEY_OUT)));
        r.add(createField(FormatKey.forStringDefault("Allocate Credit Format")
                , edited.getFormat(ReportPeriod.ALLOC_CREDIT)
                , original.getFormat(ReportPeriod.ALLOC_CREDIT)));
        r.add(createField(FormatKey.forStringDefault("General Transaction Format")
                , edited.getFormat(ReportPeriod.GENERAL_TXN)
                , original.getFormat(ReportPeriod.GENERAL_TXN)));
        return r;
    }

    /**
     * Uses Clock.now() as the creation time, so callers supply only the book, the new settings and
     * the actor.
     */
    public static EditGeneratedIdsTransaction create(DocumentNumbering book, NumberingSettings formats
            , String actor) {
        
        return new EditGeneratedIdsTransaction(book, formats, actor
                , Clock.now());
    }

    @Override
    public String getTitle() {
        
        return "Edit Generated IDs";
    }

    @Override
    public String getLogMessage() {
        
        return "Edited Generated IDs";
    }
}
