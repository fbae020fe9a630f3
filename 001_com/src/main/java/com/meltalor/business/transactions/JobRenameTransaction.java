/*
 * Renames a job by its id as an undoable action. Execute applies the new name and undo applies the
 * old one, each looking the job up again by id.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Renames job objects.
 */
public class JobRenameTransaction extends UndoableAction {

	final String newName;
	final String oldName;
	final int jobId;
	
	public JobRenameTransaction(Job entity, String name, String title) {
		// The job's current name is captured here as the value that undo restores.
		this(entity.getId(), entity.getName(), name, title, Clock.now());
	}
	
	JobRenameTransaction(int entityKey, String originalName, String name,
			String title, Date createdTime) {
		super(title, createdTime);
		this.jobId = entityKey;
		Validate.notNull(name);
		Validate.notNull(originalName);
		this.oldName = originalName;
		this.newName = name;
	}
	
	@Override
	public boolean isUnchanged() {
		// Same-name renames are reported as no change.
		return newName.equals(oldName);
	}
	
	@Override
	public List getProperties() {
		List changes = new ArrayList();
		changes.add(new FormattedPair(JobRecord.nameProperty, oldName, newName));
		return changes;
	}
	
	@Override
	protected Object doExecute(BusinessFile file, ChangeListener listener) {
		// Looked up by id on every run rather than holding the Job object, so the rename reaches
		// whichever Job instance the file holds for that id.
		Job entity = file.valueTracker.findJob(jobId);
		file.valueTracker.rename(entity, newName, listener);
		return null;
	}

	
	@Override
	protected void doUndo(BusinessFile file, ChangeListener listener) {
		Job entity = file.valueTracker.findJob(jobId);
		file.valueTracker.rename(entity, oldName, listener);
	}
	
	@Override
	protected String getEntityLabel() {
		return "'" + newName + "'";
	}
	
	@Override
	protected String getEntityType() {
		return "Job";
	}
	
}
