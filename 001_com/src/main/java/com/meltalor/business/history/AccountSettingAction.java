/*
 * Callback that, when applied, writes a job and an enabled flag into a business file's clipboard.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.JobKey;
import com.meltalor.util.io.Callback;

public class AccountSettingAction implements Callback<BusinessFile>
{

	final JobKey settings;
	final boolean flag;

	AccountSettingAction(JobKey settings, boolean flag)
	{
		this.settings = settings;
		this.flag = flag;
	}

	/**
	 * A null job stays null. Any other job is held as a JobKey and looked up again in the target
	 * file when the action is applied.
	 */
	AccountSettingAction(Job settings, boolean flag)
	{
		this.flag = flag;
		this.settings = settings == null ? null : new JobKey(settings);
	}

	@Override
	public Object apply(BusinessFile changed)
	{
		changed.clipboard.setJob(this.resolveJob(changed));
		changed.clipboard.setEnabled(flag);
		return null;
	}

	private Job resolveJob(BusinessFile changed)
	{
		// With no key, null is passed to setJob.
		if (settings == null)
			return null;
		return settings.findJob(changed.valueTracker);
	}
	
}
