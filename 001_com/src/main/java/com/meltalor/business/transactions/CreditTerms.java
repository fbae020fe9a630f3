/*
 * Records adding or removing one PaymentTerms object in the business file's payment terms
 * collection as an undoable action. doCreate adds the held terms and returns them as the result;
 * doDelete removes the same instance. The history rows show the terms name and due terms.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.FormatKey;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreditTerms extends CreateOrDeleteAction
{
	final com.meltalor.business.PaymentTerms terms;
	final boolean isDefault;
	
	
	/**
	 * Builds a create action (isDelete false) with isDefault true, stamped with the current clock
	 * time.
	 */
	public static com.meltalor.business.transactions.CreditTerms create(com.meltalor.business.PaymentTerms request, String name)
	{
		return new CreditTerms(request, name, false, com.meltalor.util.Clock.now(), true);
	}
	
	CreditTerms(com.meltalor.business.PaymentTerms terms, String name, boolean isDelete, Date date, boolean isDefault)
	{
		super(date, name, isDelete);
		this.terms = terms;
		this.isDefault = isDefault;
	}
	
	@Override
	protected void doDelete(BusinessFile data, ChangeListener listener)
	{
		data.getPaymentTerms().remove(terms);
	}
	
	/**
	 * The same terms instance is added and returned, so a later doDelete removes exactly this
	 * object.
	 */
	protected com.meltalor.business.PaymentTerms applyTerms(BusinessFile data, ChangeListener listener)
	{
		data.getPaymentTerms().add(terms);
		return terms;
	}
	
	@Override
	public List getProperties()
	{
		List result = new ArrayList();
		result.add(this.newChange(FormatKey.forStringDefault("Terms Name"), this.terms.getName()));
		result.add(this.newChange(FormatKey.forStringDefault("Payment is Due"), this.terms.getDueTerms()));
		return result;
	}
	
	/**
	 * Builds a delete action with isDefault true, stamped with the current clock time.
	 */
	public static CreditTerms createCompleted(com.meltalor.business.PaymentTerms terms, String note)
	{
		return new CreditTerms(terms, note, true, com.meltalor.util.Clock.now(), true);
	}
	
	@Override
	protected String getEntityLabel()
	{
		// Wraps the name in double quotes; for example, Net 30 gives "Net 30".
		return "\"" + terms.getName() + "\"";
	}
	
	@Override
	protected String getEntityType()
	{
		return "Credit Terms";
	}
	
	@Override
	protected Object doCreate(BusinessFile data, ChangeListener listener)
	{
		return this.applyTerms(data, listener);
	}
}
