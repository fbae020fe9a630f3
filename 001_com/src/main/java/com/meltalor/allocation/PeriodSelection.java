package com.meltalor.allocation;

import app.date.SimpleDate;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.report.CustomPeriodRange;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodRange;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.Clock;
import com.meltalor.util.ListenerList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Selection of a period, from a list of periods or by a From and To date,
 * and of an accounting basis.
 */
public class PeriodSelection
{
    /**
     * Today's date, for resolving the listed periods.
     */
    private final SimpleDate
        today;
    /**
     * Periods to display in combo box.
     */
    private final SelectableList activeList;
    /**
     * Category list to display in combo box.
     */
    private final SelectableList periodList;

    /**
     * Listeners notified of the applied selection.
     */
    private final ListenerList
        periodInput = new ListenerList();
    /**
     * Allows selecting any custom period.
     */
    final CustomPeriodRange dateRange =
        new CustomPeriodRange();

    /**
     * First day of the period, as entered on screen.
     */
    private String fromText;
    /**
     * Last day of the period, as entered on screen.
     */
    private String toText;

    /**
     * Choose a period to display.
     *
     * @param periodKey period to be active on creation
     */
    public PeriodSelection(PeriodKey periodKey)
    {
        // The initial texts come from the key. The list selection is then derived from them
        // by refreshPeriod.
        Validate.notNull(periodKey);

        today = Clock.today();
        fromText = Formats.formatDate(
            periodKey.period.start);
        toText = Formats.formatDate(
            periodKey.period.end);

        // The period list must exist before refreshPeriod, which searches it for a match.
        activeList = createActiveList();
        periodList = createCategoryList(
            periodKey.category);
        refreshPeriod();
    }

    /**
     * Create the period list.
     *
     * @return all available periods
     */
    private SelectableList createActiveList()
    {
        SelectableList model = new PeriodListModel(
            this);

        List list = new ArrayList();
        list.add(PeriodRange.
            currentStandardPeriod());
        list.add(PeriodRange.
            previousStandardPeriod());
        list.add(PeriodRange.
            currentCalendarPeriod());
        list.add(PeriodRange.
            previousCalendarPeriod());
        // The custom entry goes last, so a listed period wins when both cover the same dates.
        list.add(dateRange);
        model.setItems(list);
        return model;
    }

    /**
     * Select a period from the combo box.
     *
     * @param range values to copy
     */
    void applyPeriod(PeriodRange range)
    {
        // Only the texts change here. Category and listeners are untouched until applySelection.
        Period period = range.firstPeriod(
            today);
        fromText = Formats.formatDate(
            period.start);
        toText = Formats.formatDate(
            period.end);
    }

    /**
     * Create the category list.
     *
     * @param type default category to activate
     * @return all available categories
     */
    private SelectableList createCategoryList(
        AccountingBasis type)
    {
        SelectableList model = new CategoryListModel(
            this);
        model.setItems(Arrays.asList(
            AccountingBasis.getAll()));
        // Selects the key's category initially.
        model.assignItem(type);
        return model;
    }

    /**
     * Apply the selected period to the data.
     *
     * @throws IllegalStateException if invalid period
     */
    public void applySelection()
    {
        // Callers must check validatePeriod first; an invalid period throws with the reason as
        // message.
        if (validatePeriod() !=
            null) throw new IllegalStateException(
            validatePeriod());
        periodInput.notifyListeners(new PeriodKey(parsePeriod(),
            (AccountingBasis)periodList.getSelectedItem(
            )));
    }

    /**
     * Get the period from the raw text.
     *
     * @return specified period
     */
    private Period parsePeriod()
    {
        try
        {
            SimpleDate start = Formats.
                parseDate(fromText);
            SimpleDate end = Formats.parseDate(
                toText);
            return new Period(start, end);
        }
        catch (ParseException ex)
        {
            // Reached only if validatePeriod was skipped; both callers parse only after it
            // returned null.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Validate the period.
     *
     * @return the reason if invalid, else null
     */
    public String validatePeriod()
    {
        // Either text blank gives a message before any parsing.
        if (fromText.equals("") ||
            toText.equals("")) return
            "Period cannot be blank";

        SimpleDate from;
        try
        {
            from = Formats.parseDate(fromText);
        }
        catch (ParseException ex)
        {
            return "Invalid Date: "+ fromText;
        }
        SimpleDate to;
        try
        {
            to = Formats.parseDate(toText);
        }
        catch (ParseException ex)
        {
            return "Invalid Date: "+ toText;
        }

        // A From date one day after the To date is rejected. Equal dates form a valid one-day
        // period.
        if (from.isAfter(to))
            return
            "From Date cannot be after To Date";

        return null;
    }

    /**
     * Returns the source notifying of the applied selection.
     *
     * @return selection listeners
     */
    public ChangeSource getPeriodInput()
    {
        return periodInput;
    }

    /**
     * Returns periods to display in combo box.
     *
     * @return all available periods
     */
    public SelectableList getActiveList()
    {
        return activeList;
    }

    /**
     * Returns category list to display in combo box.
     *
     * @return all available categories
     */
    public SelectableList getPeriodList()
    {
        return periodList;
    }

    /**
     * Returns the raw text the user typed.
     *
     * @return first day to include
     */
    public String getFromText()
    {
        return fromText;
    }

    /**
     * Returns the raw text the user typed.
     *
     * @return last day to include
     */
    public String getToText()
    {
        return toText;
    }

    /**
     * Sets the first day as typed by the user.
     *
     * @param newText user-entered date
     */
    public void setFromText(String newText)
    {
        Validate.notNull(newText);
        // The normalized text is compared, so input that only differs before normalizing leaves
        // the selection alone.
        String current = Formats.normalizeDateText(
            newText);
        if (!fromText.equals(current))
        {
            fromText = current;
            refreshPeriod();
        }
    }

    /**
     * Sets the last day as typed by the user.
     *
     * @param newText user-entered date
     */
    public void setToText(String newText)
    {
        Validate.notNull(newText);
        String current = Formats.normalizeDateText(
            newText);
        if (!toText.equals(current))
        {
            toText = current;
            refreshPeriod();
        }
    }

    /**
     * Find a matching listed period for the entered dates.
     */
    private void refreshPeriod()
    {
        // While the texts are invalid the current list selection is kept.
        if (validatePeriod() != null) return;

        for (Iterator i = activeList.getItems(
            ).iterator(); i.hasNext();)
        {
            PeriodRange range = (PeriodRange)i.
                next();
            // The custom entry is skipped in the search and only chosen as the fallback.
            if (range == dateRange) continue;

            // The first listed range whose period for today equals the entered dates is selected.
            if (range.firstPeriod(
                today).equals(parsePeriod(
                )))
            {
                activeList.setSelectedItem(
                    range);
                return;
            }
        }

        activeList.setSelectedItem(
            dateRange);
    }
}
