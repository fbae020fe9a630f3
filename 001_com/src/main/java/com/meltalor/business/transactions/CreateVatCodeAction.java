/*
 * Undoable action that creates a VAT code from a stored code, description and rate, and describes
 * itself for the history view through three format keys. doExecute hands the three values to the
 * file's tax code table and returns the TaxCodec it produces. RATE, DESCRIPTION and SHORT_CODE are
 * package-visible so that EditVatCodeAction can reuse them for its own property list.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.TaxCodec;
import com.meltalor.business.history.FormatKey;
import com.meltalor.business.history.FormattedPair;
import com.meltalor.util.ChangeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateVatCodeAction extends UndoableAction {

	/**
	 * Rate values go through RateProperty so they are shown as tax rates rather than as plain
	 * numbers.
	 */
	static final FormatKey RATE = new RateProperty("Rate", false);

	static final FormatKey DESCRIPTION = FormatKey.forStringDefault("Description");

	static final FormatKey SHORT_CODE = FormatKey.forStringDefault("Short Code");

	public TaxCodec createVatCode(BusinessFile file, ChangeListener listener) {
		return file.taxCodes.setValues(this.vatCode, this.description, this.rate);
	}

	final String vatCode;

	final String description;

	final BigDecimal rate;

	@Override
	public void doUndo(BusinessFile company, ChangeListener listener) {
		TaxCodec vatCode = company.taxCodes.find(this.vatCode);
		company.taxCodes.checkNotNull(vatCode);
	}

	@Override
	public boolean isUnchanged() {
		// Always false, so a creation is always reported as a change.
		return false;
	}

	@Override
	public String getTitle() {
		return "New VAT Code";
	}

	@Override
	public String getLogMessage() {
		return "Created VAT Code " + this.vatCode;
	}

	@Override
	public List getProperties() {
		List fields = new ArrayList();
		// Each pair has a null old value, since the code did not exist before this action ran.
		fields.add(new FormattedPair(SHORT_CODE, null, this.vatCode));
		fields.add(new FormattedPair(DESCRIPTION, null, this.description));
		fields.add(new FormattedPair(RATE, null, this.rate));

		return fields;
	}

    /**
     * The parameter order (description, rate, code) matches the order in which
     * CreateVatCodeSerializer reads the values.
     */
    CreateVatCodeAction(Date date, String name, String description, BigDecimal rate, String vatCode) {
        super(name, date);
        this.description = description;
        this.rate = rate;
        this.vatCode = vatCode;
    }

	@Override
	public Object doExecute(BusinessFile file, ChangeListener listener) {
		TaxCodec vatCode = createVatCode(file, listener);
		return vatCode;
	}
}
