/*
 * Callback that, when applied, passes a CurrencyFormat to the file's setViewMode. The constructor
 * rejects null with IllegalArgumentException.
 */
package com.meltalor.business.history;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.CurrencyFormat;
import com.meltalor.util.io.Callback;

import org.apache.commons.lang.Validate;

public class PlanAction implements Callback<BusinessFile> {

	CurrencyFormat plan;
	
	public PlanAction(CurrencyFormat plan1)
	{
		Validate.notNull(plan1);
		this.plan = plan1;
	}

	@Override
	public Object apply(BusinessFile company) {
		company.setViewMode(plan);
		return null;
	}
}
