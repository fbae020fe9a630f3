package com.meltalor.allocation;

import com.meltalor.business.ReportPeriod;
import com.meltalor.business.actions.NumberingSettings;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.SaveOperation;

/**
 * canSave fills numbering and performSave only writes it, so performSave relies on canSave having
 * returned true first.
 */
class SaveFormTask extends SaveOperation
{
	final NumberFormats form;
	NumberingSettings numbering;
	
	SaveFormTask(NumberFormats form,DialogContext context)
	{
		super(context);
		this.form=form;
	}
	
	@Override
	protected boolean canSave()
	{
		// An invalid form shows its validation message and stops the save before any numbers are
		// collected.
		if (form.isValid()==false)
		{
			host.navigator.showError(form.validate(),"Cannot Save");
			return false;
		}
		else
		{
			numbering=new NumberingSettings();
			for (ReportPeriod category:ReportPeriod.copyValues())
			{
				numbering.put(category, form.getNextNumber(category));
				numbering.put(category, form.getFormat(category));
			}
			return(true);
		}

	}

	@Override
	protected Object performSave()
	{
		form.settings.save(numbering);
		return(null);
	}
}
