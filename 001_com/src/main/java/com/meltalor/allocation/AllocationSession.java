/*
 * Holds the rows of an allocation editor as a list of LineItemEditor objects numbered from 1, and
 * keeps one blank row available. It sums the rows, reports what remains of the total entered in
 * the InputValidator, and turns the filled rows into AccountLineItem objects, taking VAT out of
 * gross amounts when VAT is in use. applyLines goes the other way and rebuilds the rows from
 * existing lines. The methods at the end are alternative names for the same accessors.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountLineItem;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxRate;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.ui.InputValidator;
import com.meltalor.ui.Validator;
import com.meltalor.util.ChangeSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class AllocationSession {
	final DialogContext session;
	final AllocationSpec options;
	final ChangeSource context;
	final Runnable onChanged;
	/**
	 * Raw list whose elements are always LineItemEditor rows, in display order.
	 */
	List entries;
	final VatTreatmentEditor handler;
	/**
	 * True when VAT columns are in use; set by the constructor.
	 */
	final boolean useSetup;
	private final InputValidator source;
	private Schedule selected;

	public AllocationSession(InputValidator source, AllocationSpec options, DialogContext session, Runnable onChanged, ChangeSource context, boolean setup) {
		Validate.notNull(onChanged);
		Validate.notNull(context);
		Validate.notNull(session);
		Validate.notNull(options);
		Validate.notNull(source);
		this.source = source;
		this.context = context;
		this.session = session;
		this.options = options;
		this.onChanged = onChanged;
		entries = new ArrayList();
		// A true setup flag forces VAT on; otherwise VAT follows whether the tax journal has VAT
		// details.
		useSetup = setup? true : session.session.getTaxSettings().getJournal().hasVatDetails();
		// Must come after useSetup is assigned, because initialTreatment reads it.
		handler = createHandler();
		// The session always starts with one blank row, which addEntryIfLastFilled relies on.
		addEntry();
	}

	private VatTreatmentEditor createHandler() {
		return new LinesSupport(this, session.navigator, session.dispatcher.lookup(VatTreatmentModel.class), initialTreatment(), defaultRate(), null);
	}

	private VatTreatment initialTreatment() {
		// When creditSide is false the treatment is a purchase and when it is true it is a sale,
		// both at the posting rate; without VAT the treatment is none.
		if (useSetup) {
			return !options.getFormConfig().creditSide? VatTreatment.purchase(defaultRate())
					: VatTreatment.sale(defaultRate());
		} else {
			return VatTreatment.none();
		}
	}

	private TaxRate defaultRate() {
		return session.session.getTaxSettings().getPostingDetails();
	}

	public void addEntry() {
		// Row numbers are 1-based: with two rows already present, the new row is number 3.
		entries.add(new LineItemEditor(this, entries.size() + 1));
	}

	/** Keeps a blank row at the end once the last row has been filled in. */
	public void addEntryIfLastFilled() {
		if (!((LineItemEditor) entries.get(entries.size() - 1)).isEmpty()) {
			addEntry();
		}
	}

	public Amount getAllocatedTotal() {
		Amount total = Amount.ZERO;
		// Rows whose amount is null are left out of the sum rather than counted as zero.
		for (LineItemEditor entry: (List<LineItemEditor>) entries) {
			Amount amount = entry.getAmountValue();
			if (amount != null) {
				total = total.plus(amount);
			}
		}
		return total;
	}

	public boolean allEntriesEmpty() {
		for (LineItemEditor entry: (List<LineItemEditor>) entries) {
			if (!entry.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public List getEntries() {
		return Collections.unmodifiableList(entries);
	}

	public Validator createValidator() {
		return new FirstResultFinder(this);
	}

	/** Formats what is left of the entered total after the lines are taken off. */
	protected String formatTotal() {
		boolean positive = options.getFormConfig().creditSide;
		// When the entered total doesn't parse, an empty string is shown. For example, an entered
		// total of 100 with rows of 30 and 45 shows 25.
		Amount enteredTotal = Formats.parseMoneySafe(source.getValue(), positive);
		if (enteredTotal == null) {
			return "";
		} else {
			Amount difference = enteredTotal.minus(getAllocatedTotal());
			return Formats.formatAmount(difference, positive);
		}
	}

	public List buildAllocationLines() {
		List result = new ArrayList();
		for (LineItemEditor le: (List<LineItemEditor>) entries) {
			Amount a = le.getAmountValue();
			// Rows that are empty or have a zero amount produce no line.
			if (!le.isEmpty() && !a.isZero()) {
				// Without VAT the rate is zero and the whole gross amount is net. With VAT, the
				// net part is the gross amount less the tax that the row's rate takes from that
				// gross.
				TaxRate rate = (useSetup? le.getAccountField().getSelectedRate() : TaxRate.zero());
				Amount taxPart = (useSetup? rate.taxFromGross(a) : Amount.ZERO);
				Amount netPart = a.minus(taxPart);
				result.add(new AccountLineItem(le.getAccountEditor().getRecords(), netPart, rate, taxPart));
			}
		}
		return result;
	}

	/**
	 * This form copies amounts and then notifies listeners through onChanged, which the
	 * three-argument form does not do.
	 */
	public void applyLines(List lines, VatTreatment treatment) {
		applyLines(lines, true, treatment);
		onChanged.run();
	}

	public void applyLines(List lines, boolean includeAmount, VatTreatment treatment) {
		// After the reset, row i exists before line i is copied into it, and each pass appends a
		// new blank row. So n lines leave n+1 rows, with the last one blank.
		entries.clear();
		addEntry();
		if (useSetup) {
			// When amounts are not copied, the treatment falls back to the default flat
			// rate.
			if (!includeAmount) {
				treatment = treatment.withFlatRate(defaultRate(), false);
			}
			// The treatment is applied to the handler only when VAT is in use.
			getHandler().applyState(treatment);
		}
		for (int i = 0; i < lines.size(); i++) {
			AccountLineItem entry = (AccountLineItem) lines.get(i);
			LineItemEditor editor = (LineItemEditor) entries.get(i);
			// The account is chosen by putting its name into the lookup text.
			editor.accountPicker.getLookupModel().setText(entry.getAccount().getName());
			if (useSetup) {
				TaxRate rate = entry.getTaxRate();
				editor.getAccountField().setText(Formats.formatRate(rate));
			}
			if (includeAmount) {
				editor.amountField.setText(Formats.formatAmount(entry.getGrossAmount(),
						options.getFormConfig().creditSide));
			}
			addEntry();
		}
	}

	public Workspace getStatement() {
		return session.session;
	}

	public boolean isSetup() {
		return useSetup;
	}

	public VatTreatmentEditor getHandler() {
		return handler;
	}

	public Schedule getSelected() {
		return selected;
	}

	public void setSelected(Schedule selected) {
		this.selected = selected;
	}

	/**
	 * The members above under the names the payment editor, its checks and its dialog call.
	 */
	public List getRows() {
		return getEntries();
	}

	public Schedule getSchedule() {
		return getSelected();
	}

	public void setSchedule(Schedule schedule) {
		setSelected(schedule);
	}

	public VatTreatmentEditor getVatCheck() {
		return getHandler();
	}

	public boolean isVatEnabled() {
		return isSetup();
	}

	public List getAllocations() {
		return getEntries();
	}

	public VatTreatmentEditor getVatSetting() {
		return getHandler();
	}

	public List getLines() {
		return getEntries();
	}

	public VatTreatmentEditor getTreatmentPicker() {
		return getHandler();
	}
}
