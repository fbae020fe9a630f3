/*
 * Changes and reads the entry defaults kept in the model's clipboard: a job and an enabled flag.
 * Each AccountSettingAction writes both values, so setSettings carries over the current flag and
 * setFlag carries over the current job. That way each setter changes only one value.
 */
package com.meltalor.business.history;

import com.meltalor.business.Job;

import app.date.SimpleDate;

public class SettingsActions {
	private final Workspace workspace;

	SettingsActions(Workspace workspace)
	{
		this.workspace = workspace;
	}

	public void setSettings(Job settings) {
		AccountSettingAction action = new AccountSettingAction(settings, isEnabled());
		workspace.execute(action, new AccountSettingSerializer());
	}

	public void setFlag(boolean flag)
	{
		AccountSettingAction action = new AccountSettingAction(getSettings(), flag);
		workspace.execute(action, new AccountSettingSerializer());
	}

	public Job getSettings() {
		// Getters read the clipboard directly; only the setters go through workspace.execute.
		return workspace.getModel().clipboard.getDefaultContact();
	}

	public boolean isEnabled()
	{
		return workspace.getModel().clipboard.isUseRecentDate();
	}

	public SimpleDate getLocale() {
		return workspace.getModel().clipboard.getDate();
	}

	// Names that the editors call for the entry defaults.
	public SimpleDate getDate() {
		return getLocale();
	}

	public SimpleDate getDefaultDate() {
		return getLocale();
	}

	public SimpleDate getToday() {
		return getLocale();
	}

	public Job getJob() {
		return getSettings();
	}

	public Job getDefaultJob() {
		return getSettings();
	}
}
