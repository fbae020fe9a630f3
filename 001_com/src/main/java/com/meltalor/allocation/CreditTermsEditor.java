/*
 * Edits a set of payment terms in one of two modes: a number of days to pay, or a day of the month
 * with an end-of-month flag. The name and days-to-pay inputs are validators that feed the base
 * panel's message, and every setter calls refresh so that message is recomputed. Saving runs a
 * TermsSaveDialog that validates the editor, builds the terms with createTerms and stores them. A
 * TermsSaveCallback then announces the saved terms to listeners.
 */
package com.meltalor.allocation;

import com.meltalor.business.DayOfMonthTerm;
import com.meltalor.business.DaysWithinTerm;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.history.SupplierFacade;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.InputValidator;
import com.meltalor.util.ChangeSource;
import com.meltalor.h.actions.SaveOperation;

import org.apache.commons.lang.Validate;

public class CreditTermsEditor extends EditorPanelBase {
    private InputValidator nameField;
    boolean daysAfter;
    private int dayOfMonth;
    private boolean endOfMonth;
    private InputValidator daysToPayField;

    /**
     * Starts in days-after mode with 0 days, day 31, no end of month and hints shown. isChanged
     * treats exactly these values, plus an empty name, as unchanged.
     */
    public static CreditTermsEditor create(DialogContext ctx, String name) {
        return new CreditTermsEditor(ctx,
                                     name,
                                     true,
                                     "0",
                                     31,
                                     false,
                                     true);
    }

    public void showSaveDialog() {
        SupplierFacade facade = getContext().session.getSupplierFacade();
        SaveOperation op = new TermsSaveDialog(this, getContext(),
                facade);
        op.addCallback(new TermsSaveCallback(this));
        op.save();
    }

    /**
     * The mode picks the terms type. In days-after mode the text must parse as an int;
     * TermsSaveDialog calls this only after a refresh finds the editor valid.
     */
    final PaymentTerms createTerms() {
        if (daysAfter)
            return new DaysWithinTerm(getName(),parseDaysToPay());
        else
            return new DayOfMonthTerm(getName(),getDayOfMonth(),isEndOfMonth());
    }

    private int parseDaysToPay() {
        return Integer.parseInt(getDaysToPayText());
    }

    private CreditTermsEditor(DialogContext ctx, String name,
                              boolean daysAfter, String daysToPay,
                              int dayOfMonth, boolean endOfMonth,
                              boolean showMessages) {
        super(ctx,"Edit details of terms below.",showMessages);
        Validate.notNull(name);
        Validate.notNull(daysToPay);
        // Messages are checked in the order added: days-to-pay first, then the hint, then the
        // name. So a days error hides the hint, and the hint hides a name error. With an empty
        // name and the defaults, the closing refresh keeps hints on and shows the hint unless the
        // days field reports first.
        this.daysToPayField = createDaysToPayField(daysToPay);
        this.nameField = new TermsNameField(this, "Name",
                                                  name, ctx);
        this.daysAfter = daysAfter;
        this.dayOfMonth = dayOfMonth;
        this.endOfMonth = endOfMonth;
        addMessageSource(daysToPayField);
        addHint("Enter a name for the new terms.");
        addMessageSource(nameField);
        refresh();
    }

    private InputValidator createDaysToPayField(String daysToPay) {
        return new DaysToPayField(this, "Days to Pay",daysToPay);
    }

    public void setDayOfMonth(int dayOfMonth) {
        validateDayOfMonth(dayOfMonth);
        this.dayOfMonth = dayOfMonth;
        refresh();
    }

    private void validateDayOfMonth(int dayOfMonth) {
        // Accepts 1 to 31 only. A value of 0 or 32 throws and leaves the stored day unchanged.
        if ((dayOfMonth <= 0) || (dayOfMonth > 31))
            throw new IllegalArgumentException("Invalid day of month: "
                    +dayOfMonth);
    }

    public void setEndOfMonth(boolean endOfMonth) {
        this.endOfMonth = endOfMonth;
        refresh();
    }

    public void setName(String name) {
        nameField.setValue(name);
        refresh();
    }

    public void setDaysAfter(boolean daysAfter) {
        this.daysAfter = daysAfter;
        refresh();
    }

    public String getTitle() {
        return "Credit Terms";
    }


    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public boolean isEndOfMonth() {
        return endOfMonth;
    }

    public String getName() {
        return nameField.getValue();
    }

    public boolean isDaysAfter() {
        return daysAfter;
    }

    public String getDaysToPayText() {
        return daysToPayField.getValue();
    }

    public void setDaysToPay(String daysToPay) {
        daysToPayField.setValue(daysToPay);
        refresh();
    }

    @Override
    protected boolean isChanged() {
        // Any difference from create's defaults counts, for example a name of "Net" or a
        // dayOfMonth of 15. Once a change is seen, refresh switches hints off.
        return !getName().equals("") ||
                isEndOfMonth() ||
                !isDaysAfter() ||
                dayOfMonth != 31 ||
                !getDaysToPayText().equals("0");
    }

    /**
     * The members above under the names the terms dialog calls: its refresh source, OK, and its
     * closing.
     */
    public ChangeSource getChangeObservable() {
        return getMessageObservable();
    }

    public void submitSave() {
        showSaveDialog();
    }

    public void release() {
        fireErrorChanged();
    }

}
