/*
 * A bundle of public, mutable flags. copy builds an independent object field by field, so any flag
 * added to the class must also be copied there or copies will lose it.
 */
package com.meltalor.business;

/**
 * The state of an open business file that is not saved with it: whether it has been changed
 * since it was opened, and which upgrades of older data are due when it is saved.
 */
public class SessionState {
	public boolean modified;
	public boolean before147;
	public boolean before157;
	public boolean before168;
	public boolean before169;
	public boolean before200;
	public boolean before202;
	public boolean before240;

	public SessionState copy() {
		SessionState copy = new SessionState();
		copy.modified = modified;
		copy.before147 = before147;
		copy.before157 = before157;
		copy.before168 = before168;
		copy.before169 = before169;
		copy.before200 = before200;
		copy.before202 = before202;
		copy.before240 = before240;
		return copy;
	}
}
