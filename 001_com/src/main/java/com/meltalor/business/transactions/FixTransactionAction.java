/*
 * Moves the next due date of each scheduled ledger document forward until it falls after a target
 * date, and records each original schedule so that undo can restore it. doExecute walks all ledger
 * documents and takes the schedule of each Transaction or InvoiceTransaction. It advances the date
 * with Schedule.nextAfter and writes a new Schedule through the editor that matches the document
 * type. changedRecords maps a document's sequence number to its schedule before the change; it is
 * filled during execute and read by doUndo and FixTransactionSerializer.
 */
package com.meltalor.business.transactions;

import app.date.SimpleDate;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Schedule;
import com.meltalor.business.Transaction;
import com.meltalor.util.ChangeListener;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class FixTransactionAction extends UndoableAction {

    final SimpleDate targetDate;

    /**
     * Keys are Integer sequence numbers from Document.getSequence; values are the Schedule in
     * force before the change.
     */
    final Map changedRecords;

    public FixTransactionAction(SimpleDate target, String name, Date date) {
        super(name, date);
        Validate.notNull(target);
        targetDate = target;

        // Starts empty; doExecute adds an entry for each schedule it changes.
        changedRecords = new HashMap();
    }

    public FixTransactionAction(SimpleDate target, Map changedRecords, String name, Date date) {
        super(name, date);
        Validate.notNull(target);
        Validate.notNull(changedRecords);
        this.targetDate = target;

        this.changedRecords = changedRecords;
    }

    @Override
    protected Object doExecute(BusinessFile file, ChangeListener listener) {
        for (Iterator i = file.ledger.getDocuments().iterator(); i.hasNext();) {
            Document tran = (Document) i.next();

            Schedule originalInfo = findRecord(tran);
            // Documents of other types, and documents whose schedule is null, are skipped.
            if (originalInfo == null)
                continue;

            // Step the next date forward along the schedule until it satisfies the target.
            SimpleDate newNext = originalInfo.nextDue;
            // Example: with a target of the 10th and a monthly schedule due on the 5th, the 5th is
            // not after the 10th, so the date steps to the 5th of the next month and stops there.
            // A next date already after the target is left unchanged.
            while (!(newNext.isAfter(targetDate)))
                newNext = originalInfo.nextAfter(newNext);

            // Unchanged schedules are not recorded, so undo only touches documents that this run
            // moved.
            if (newNext.equals(originalInfo.nextDue))
                continue;

            // The original schedule is stored before the new one is applied, so undo can put it
            // back.
            changedRecords.put(new Integer(tran.getSequence()), originalInfo);
            // Frequency, day of period and skips are kept; only the next due date changes.
            Schedule newDetails = new Schedule(originalInfo.frequency,
                                             originalInfo.dayOfPeriod,
                                             newNext,
                                             originalInfo.skips);
            applyRecord(file, tran, newDetails);
        }

        return null;
    }

    private void applyRecord(BusinessFile company, Document tran, Schedule details) {
        // Anything that is not a Transaction is cast to InvoiceTransaction; this holds because
        // findRecord returns a schedule only for those two types.
        if (tran instanceof Transaction)
            company.lineItemEditor.setSchedule((Transaction) tran, details);
        else
            company.invoiceCalculator.setSchedule((InvoiceTransaction) tran, details);
    }

    private Schedule findRecord(Document tran) {
        if (tran instanceof Transaction) {
            return ((Transaction) tran).getDetails();
        } else if (tran instanceof InvoiceTransaction) {
            return ((InvoiceTransaction) tran).getSchedule();
        } else {
            return null;
        }
    }

    @Override
    protected void doUndo(BusinessFile company, ChangeListener listener) {
        for (Iterator i = company.ledger.getDocuments().iterator(); i.hasNext();) {
            Document tran = (Document) i.next();
            // Documents whose sequence number is not in the map were not changed by this action
            // and are skipped.
            Schedule info = (Schedule) changedRecords.get(new Integer(tran.getSequence()));
            if (info == null)
                continue;

            applyRecord(company, tran, info);
        }
    }

    @Override
    public List getProperties() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public boolean isUnchanged() {
        return false;
    }
}
