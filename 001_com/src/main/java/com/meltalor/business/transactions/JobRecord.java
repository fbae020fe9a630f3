package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Document;
import com.meltalor.business.Job;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Adds and removes job objects
 */
public class JobRecord extends CreateOrDeleteAction {

	public static final FormatKey nameProperty = FormatKey.forStringDefault("Name");

	final String jobName;
	/**
	 * Set to -1 by createJob until saveJob assigns the next id on create.
	 */
	int jobId;
	/**
	 * Replaced by detachEntries on each delete and used by linkEntries to reattach documents on
	 * create.
	 */
	List linkedTransactionIds;
	/**
	 * Recorded on delete so that recreating the job makes it the current job again.
	 */
	private boolean wasCurrent;

	public static JobRecord createJob(String name, String title) {
		return new JobRecord(-1, name, emptyItems(), title, Clock.now(), false);
	}
	
	private static List emptyItems() {
		// This list is immutable. detachEntries replaces it with a new list rather than adding to
		// it.
		return Collections.emptyList();
	}
	
	public static JobRecord createJobForAccount(Job job, String title) {
		// Builds a delete action for an existing job, keeping its id so it can be recreated under
		// the same id.
		return new JobRecord(job.getId(), job.getName(), emptyItems(), title, Clock.now(), true);
	}
	
	JobRecord(int jobId, String name, List linkedTransactionIds, String title, Date createdTime,
			  boolean isDelete) {
		super(createdTime, title, isDelete);
		this.jobId = jobId;
		Validate.notNull(name);
		Validate.notNull(linkedTransactionIds);
		this.jobName = name;
		this.linkedTransactionIds = linkedTransactionIds;
	}
	
	@Override
	public List getProperties() {
		List changes = new ArrayList();
		changes.add(newChange(nameProperty, jobName));
		return changes;
	}
	
	@Override
	protected void doDelete(BusinessFile ledger, ChangeListener exchangeListener) {
		Job original = ledger.valueTracker.findJob(jobId);
		// Throws IllegalArgumentException when no job has this id.
		Validate.notNull(original);
		// Compared by identity with the clipboard's current job.
		wasCurrent = ledger.clipboard.getCurrentJob() == original;
		if (wasCurrent)
			ledger.clipboard.setJob(null);
		// Documents are detached and their sequences recorded before the job is updated, so undo
		// can relink them.
		detachEntries(ledger, original);
		ledger.valueTracker.update(original, exchangeListener, isCreate());
	}
	
	void detachEntries(BusinessFile ledger, Job entity) {
		List frames = ledger.editor.getDocumentsForJob(entity);
		linkedTransactionIds = new ArrayList();
		for (Iterator iter = frames.iterator(); iter.hasNext();) {
			Document frame = (Document) iter.next();
			linkedTransactionIds.add(new Integer(frame.getSequence()));
			ledger.editor.assignJob(frame, (Job) null);
		}
	}

	@Override
	protected String getEntityType() {
		return "Job";
	}
	
	@Override
	protected String getEntityLabel() {
		return "'" + jobName + "'";
	}
	
	protected Job saveJob(BusinessFile ledger, ChangeListener exchangeListener) {
		// Only a create takes a new id. Recreating after a delete reuses the stored jobId.
		if (isCreate())
			jobId = ledger.valueTracker.nextJobId();
		Job entity = ledger.valueTracker.addJob(jobId, jobName, exchangeListener);
		linkEntries(ledger, entity);
		if (wasCurrent)
			ledger.clipboard.setJob(entity);
		return entity;
	}
	
	@Override
	protected Object doCreate(BusinessFile ledger, ChangeListener exchangeListener) {
		return saveJob(ledger, exchangeListener);
	}
	
	private void linkEntries(BusinessFile ledger, Job entity) {
		for (Iterator iter = linkedTransactionIds.iterator(); iter.hasNext();) {
			Integer frameKey = (Integer) iter.next();
			// Each document is found by the sequence number recorded in detachEntries.
			Document frame = ledger.editor.findDocument(frameKey);
			ledger.editor.assignJob(frame, entity);
		}
	}
}
