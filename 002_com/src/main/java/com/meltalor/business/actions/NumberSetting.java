/*
 * Mutable pair of next number and format, compared by value so maps of them compare entry by
 * entry.
 */
package com.meltalor.business.actions;

import com.meltalor.util.ObjectUtil;

class NumberSetting {

	/**
	 * The -1 and null defaults both fail NumberingSettings.validate until they are set.
	 */
	int nextNumber = -1;
	String format = null;
	
	public boolean equals(Object o) {
		if (o instanceof NumberSetting) {
			NumberSetting other = (NumberSetting)o;
			return other.nextNumber == nextNumber &&
				ObjectUtil.equalsNullSafe(other.format, format);
		}
		return false;
	}
	
	public int hashCode() {
		return nextNumber * 37 + (format == null ? 0 : format.hashCode());
	}
	
}
