/*
 * Holds one member's sharing details as set by the constructor and presents them through the
 * ShareEntry text methods. getSummary and getName both read the name from userDetail.
 */
package com.meltalor.network.sharing;

import java.util.Date;

/**
 * A user with access to the company. getExpiryText shows the last access time in the ShareEntry
 * expiry slot.
 */
public class ShareMember implements ShareEntry {
	/**
	 * True for the row that is the signed-in user.
	 */
	private boolean currentUser;
	private UserDetail userDetail;
	private long lastAccessed;
	private int userId;
	private boolean readOnly;

	public ShareMember(boolean currentUser, UserDetail userDetail, long lastAccessed, int userId, boolean readOnly) {
		this.currentUser = currentUser;
		this.userDetail = userDetail;
		this.lastAccessed = lastAccessed;
		this.userId = userId;
		this.readOnly = readOnly;
	}

	@Override
	public String getSummary() {
		// userDetail must be non-null here.
		return userDetail.getFullName() + " [" + (readOnly ? "Read Only" : "Full Access") + "]";
	}

	@Override
	public String getExpiryText() {
		// lastAccessed is in epoch milliseconds, and DATE_FORMAT comes from ShareEntry.
		return "Last Accessed: " + DATE_FORMAT.format(new Date(lastAccessed));
	}

	/**
	 * The member's full name, as the revoke prompt names them.
	 */
	@Override
	public String getName() {
		return userDetail.getFullName();
	}

	public int getUserId() {
		return userId;
	}

	public boolean isCurrentUser() {
		return currentUser;
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public String toString() {
		// Prints the fields for logs; readOnly is not included.
		return String.format("UserEntry [isCurrentUser=%s, userDetail=%s, lastAccessed=%s, id=%s]", currentUser,
				userDetail, lastAccessed, userId);
	}

}
