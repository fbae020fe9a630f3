/*
 * Undoable edit of an existing VAT code that holds both the old and the new code, description and
 * rate. doExecute looks up the entry by the old code and updates it to the new values. doUndo
 * looks it up by the new code and puts the old values back, so the code itself may change between
 * the two. getProperties reuses the format keys from CreateVatCodeAction to show each old/new
 * pair.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.TaxCodec;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class EditVatCodeAction extends UndoableAction {

	final String oldCode;

	final String oldDescription;

	final BigDecimal oldRate;

	final String newCode;

	final String newDescription;

	final BigDecimal newRate;

	@Override
	public boolean isUnchanged() {
		// Rates are compared with compareTo rather than equals, so 5.0 and 5.00 count as the same
		// rate even though BigDecimal.equals would treat them as different because of their scale.
		return this.oldCode.equals(this.newCode) && this.oldDescription.equals(this.newDescription) && this.oldRate.compareTo(this.newRate) == 0;
	}

	EditVatCodeAction(Date date, String name, String newDescription, BigDecimal newRate, String newCode, String oldDescription,
	        BigDecimal oldRate, String oldCode) {
		super(name, date);
		// All six values must be non-null, or Validate.notNull throws IllegalArgumentException;
		// this is also what lets isUnchanged call equals without null checks.
		validateArgs(newDescription, newRate, newCode);
		validateArgs(oldDescription, oldRate, oldCode);
		this.newDescription = newDescription;
		this.newRate = newRate;
		this.newCode = newCode;
		this.oldDescription = oldDescription;
		this.oldRate = oldRate;
		this.oldCode = oldCode;
	}

	private void validateArgs(String description, BigDecimal rate, String code) {
		Validate.notNull(description);
		Validate.notNull(rate);
		Validate.notNull(code);
	}

	@Override
	public Object doExecute(BusinessFile file, ChangeListener listener) {
		updateVatCode(file, this.oldCode, this.newCode, this.newDescription, this.newRate);
		return null;
	}

	private void updateVatCode(BusinessFile company, String vatCode, String newCode, String description, BigDecimal rate) {
		// The lookup uses the code currently stored in the file, which is the old code before
		// execute and the new code after it.
		TaxCodec code = company.taxCodes.find(vatCode);
		company.taxCodes.update(code, newCode, description, rate);
	}

	@Override
	public void doUndo(BusinessFile company, ChangeListener listener) {
		// Swapping the arguments reverses the edit: the entry is found by newCode and given back
		// oldCode, oldDescription and oldRate.
		updateVatCode(company, this.newCode, this.oldCode, this.oldDescription, this.oldRate);
	}

	@Override
	public String getTitle() {
		return "Edit VAT Code";
	}

	@Override
	public String getLogMessage() {
		return "Edited VAT Code " + this.newCode;
	}

	@Override
	public List getProperties() {
		List fields = new ArrayList();
		fields.add(new FormattedPair(CreateVatCodeAction.SHORT_CODE, this.oldCode, this.newCode));
		fields.add(new FormattedPair(CreateVatCodeAction.DESCRIPTION, this.oldDescription, this.newDescription));
		fields.add(new FormattedPair(CreateVatCodeAction.RATE, this.oldRate, this.newRate));

		return fields;
	}
}
