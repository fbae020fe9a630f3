/*
 * Represents one issued sharing code in the sharing list. The raw code is the 15-character key
 * followed by the request number, shown in groups of four characters. The code expires two days
 * after the request timestamp, and getExpiryMessage turns that into a countdown against Clock.
 */
package com.meltalor.network.sharing;

import com.meltalor.util.Clock;

import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class ShareUser implements ShareEntry {
	private String sharingKey;
	private int sharingNum;
	private long requestTimestamp;
	private boolean readOnly;

	public ShareUser(String sharingKey, int sharingNum, long requestTimestamp, boolean readOnly) {
		this.sharingKey = sharingKey;
		this.sharingNum = sharingNum;
		this.requestTimestamp = requestTimestamp;
		this.readOnly = readOnly;
	}

	@Override
	public String getSummary() {
		return "Sharing Code: " + getFormattedCode();
	}

	public String getFormattedCode() {
		return formatCode(getRawCode());
	}

	@Override
	public String getExpiryText() {
		return "Expires: " + DATE_FORMAT.format(getExpiryDate());
	}

	@Override
	public boolean isReadOnly() {
		return readOnly;
	}

	public String getRawCode() {
		return sharingKey + Integer.toString(sharingNum);
	}

	// Sharing codes are valid for two days after the request
	public Date getExpiryDate() {
		return new Date(requestTimestamp + DateUtils.MILLIS_PER_DAY * 2);
	}

	public static String formatCode(String code) {
		// Example: ABCDEFGHIJKLMNO42 becomes ABCD EFGH IJKL MNO42; a code shorter than 12
		// characters makes substring throw.
		return code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8, 12) + " "
				+ code.substring(12);
	}

	@Override
	public String toString() {
		return String.format("SharingCodeEntry [sharingKey=%s, sharingNum=%s, requestTimestamp=%s]", sharingKey,
				sharingNum, requestTimestamp);
	}

	public int getSharingNum() {
		return sharingNum;
	}

	public String getExpiryMessage() {
		long now = Clock.now().getTime();
		long expiry = getExpiryDate().getTime();
		// Rounding up counts any remaining fraction as a full minute: 30 seconds left gives 1,
		// while an expiry exactly now or in the past gives 0 or less.
		long minutesLeft = (long) Math.ceil((expiry - now) / 60000.0);
		if (minutesLeft <= 0) {
			return "This code has expired";
		} else {
			String text = "This code expires in ";
			// Example: 90 minutes gives 1 hour and 30 minutes, 120 gives 2 hours with no minute
			// part, and 1 gives 1 minute.
			long hours = minutesLeft / 60;
			long minutes = minutesLeft % 60;
			boolean hasHours = hours > 0;
			boolean hasMinutes = minutes > 0;
			if (hasHours) {
				text += (hours + " hour");
				if (hours > 1) {
					text += "s";
				}
			}
			if (hasHours && hasMinutes) {
				text += " and ";
			}
			if (hasMinutes) {
				text += (minutes + " minute");
				if (minutes > 1) {
					text += "s";
				}
			}
			return text;
		}
	}
}
