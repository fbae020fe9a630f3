/*
 * Holds HMRC categories keyed by account handle and, when applied, sets each matching category on
 * the file's company accounts. The public constructor takes a map keyed by Account, copies it and
 * wraps each key in an AccountHandle. of keeps an already-keyed map as given, which is how the
 * serializer uses it.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.util.io.Callback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HmrcResponseAction implements Callback<BusinessFile>
{
	final Map responses;

	public HmrcResponseAction(Map responses)
	{
		this.responses = new HashMap();
		for (Iterator iter = responses.entrySet().iterator(); iter.hasNext();)
		{
			Entry e = (Entry) iter.next();
			this.responses.put(new AccountHandle((Account)e.getKey()), e.getValue());
		}
	}
	
	/**
	 * The boolean only separates this signature from the public one.
	 */
	private HmrcResponseAction(Map responses, boolean ignored)
	{
		this.responses = responses;
	}
	
	static HmrcResponseAction of(Map responses)
	{
		return new HmrcResponseAction(responses, true);
	}

	@Override
	public Object apply(BusinessFile changed)
	{
		Iterator i = changed.getCompany().getAccounts().iterator();
		while (i.hasNext())
		{
			Account acc = (Account) i.next();
			if (acc instanceof Account2)
			{
				Account2 acc2 = (Account2) acc;
				// A match needs a fresh AccountHandle for the same account to equal the stored
				// one. Accounts that are not Account2, have no entry or map to null are left
				// unchanged.
				HmrcCategory cat = (HmrcCategory) responses.get(new AccountHandle(acc));
				if (cat != null)
					acc2.setHmrcCategory(cat);
			}
		}
		return null;
	}
}
