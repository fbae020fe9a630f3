/*
 * Creates or deletes a job as an undoable action, built on CreateOrDeleteAction. Deleting detaches
 * every ledger document from the job and records their sequence numbers, and clears the current
 * job if it was this one. Creating, which is also how a delete is undone, adds the job under its
 * id, reattaches the recorded documents, and restores it as current if it was current before.
 * linkedTransactionIds and wasCurrent carry that state from the delete to the later re-create.
 */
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
	 * Holds -1 for a new job until saveJob allocates an id.
	 */
	int jobId;
	List linkedTransactionIds;
	private boolean wasCurrent;

	public static JobRecord createJob(String name, String title) {
		// The -1 id is replaced in saveJob, and the empty list means no documents are relinked.
		return new JobRecord(-1, name, emptyItems(), title, Clock.now(), false);
	}
	
	private static List emptyItems() {
		return Collections.emptyList();
	}
	
	public static JobRecord createJobForAccount(Job job, String title) {
		// Builds a delete for an existing job; the document list is filled in when the delete
		// runs.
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
	protected void doDelete(BusinessFile file, ChangeListener listener) {
		Job original = file.valueTracker.findJob(jobId);
		Validate.notNull(original);
		// Compared by identity, and remembered so saveJob can restore the current job on undo.
		wasCurrent = file.clipboard.getCurrentJob() == original;
		if (wasCurrent)
			file.clipboard.setJob(null);
		detachEntries(file, original);
		file.valueTracker.update(original, listener, isCreate());
	}
	
	void detachEntries(BusinessFile file, Job entity) {
		List frames = file.ledger.getDocumentsForJob(entity);
		// Replaced on every delete, so only documents attached at that moment are restored later.
		linkedTransactionIds = new ArrayList();
		for (Iterator iter = frames.iterator(); iter.hasNext();) {
			Document frame = (Document) iter.next();
			linkedTransactionIds.add(new Integer(frame.getSequence()));
			file.ledger.assignJob(frame, (Job) null);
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
	
	protected Job saveJob(BusinessFile file, ChangeListener listener) {
		// Only a new job gets a fresh id; re-creating after a delete reuses the stored id.
		if (isCreate())
			jobId = file.valueTracker.nextJobId();
		Job entity = file.valueTracker.addJob(jobId, jobName, listener);
		linkEntries(file, entity);
		// Stays false for a plain create, because only doDelete sets it.
		if (wasCurrent)
			file.clipboard.setJob(entity);
		return entity;
	}
	
	@Override
	protected Object doCreate(BusinessFile file, ChangeListener listener) {
		return saveJob(file, listener);
	}
	
	private void linkEntries(BusinessFile file, Job entity) {
		// The sequence numbers come from detachEntries or from JobSerializer; each one must still
		// name a ledger document.
		for (Iterator iter = linkedTransactionIds.iterator(); iter.hasNext();) {
			Integer frameKey = (Integer) iter.next();
			Document frame = file.ledger.findDocument(frameKey);
			file.ledger.assignJob(frame, entity);
		}
	}
}
