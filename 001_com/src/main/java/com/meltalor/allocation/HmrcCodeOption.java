/*
 * Menu entry pairing an out-of-scope flag with an optional HMRC category; NORMAL and OUT_OF_SCOPE
 * are the two entries without a category. equals compares the category by reference and hashCode
 * agrees with it. So a newly built option with the same flag and category matches the list entry.
 */
package com.meltalor.allocation;

import com.meltalor.network.hmrc.HmrcCategory;

class HmrcCodeOption
{
	public static final HmrcCodeOption NORMAL = new HmrcCodeOption (false, null);
	public static final HmrcCodeOption OUT_OF_SCOPE = new HmrcCodeOption (true, null);

	public final boolean outOfScope;
	public final HmrcCategory code;

	public HmrcCodeOption (boolean outOfScope, HmrcCategory code)
	{
		this.outOfScope = outOfScope;
		this.code = code;
	}

	public String getLabel ()
	{
		if (outOfScope) {
			return "Out of Scope";
		}
		
		return (code == null) ? "Normal" : code.getDisplayName ();
	}

	@Override
	public boolean equals (Object obj)
	{
		if (! (obj instanceof HmrcCodeOption)) {
			return false;
		}
		
		HmrcCodeOption other = (HmrcCodeOption) obj;
		return outOfScope == other.outOfScope && code == other.code;
	}

	@Override
	public int hashCode ()
	{
		return (outOfScope ? 31 : 0) + (code == null ? 0 : code.hashCode ());
	}
}
