/*
 * Edits a repeating Payment or Invoice schedule through three linked selectable lists and a date
 * text. Frequency and interval changes, setDate and setScheduled rebuild the day options where
 * needed and call refresh, which revalidates and fires the change notifier; the schedule notifier
 * fires only from notifyScheduleChanged. specialDay records whether the day list currently holds
 * month-end or February choices, and in that case buildSchedule takes the day of period from that
 * list's selection.
 */
package com.meltalor.allocation;

import com.meltalor.AppConstants;
import com.meltalor.business.PaymentFrequency;
import com.meltalor.business.Schedule;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.Clock;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

/**
 * View for configuring a repeating schedule on a Payment or Invoice.
 */
public class RepeatSchedule
{
    /**
     * The lists are created with this as owner so their selection hooks can call back into
     * updateDayOptions and refresh.
     */
    public final SelectableList frequencies = new FrequencyOptions(this);
    SelectableList intervals = new IntervalOptions(this);
    private final SelectableList dayOptions = new DayOfMonthOptions(this);
    private String dateString;
    private boolean scheduled;
    private ListenerList changeNotifier = new ListenerList();
    private ListenerList scheduleNotifier = new ListenerList();
    private final DocumentType2 documentType;
    /**
     * True while dayOptions holds rule-specific choices whose selection overrides the day derived
     * from the date.
     */
    private boolean specialDay;
    
    public RepeatSchedule(Schedule schedule,  DocumentType2 type)
    {
        Validate.notNull(type);
        Validate.notNull(schedule);
        this.documentType = type;
        // Assign methods select silently, so no refresh fires while fields are still being set; a
        // frequency not in the list leaves no selection and revalidate then throws.
        this.frequencies.assignItem(schedule.frequency);
        this.intervals.assignItem(new Integer(schedule.skips));
        this.dateString = Formats.formatDate(schedule.nextDue);
        this.scheduled = true;
        // Must follow the frequency, interval and date, which it reads; if the date triggers no
        // rule the fresh day list stays empty, so assigning dayOfPeriod selects nothing.
        this.updateDayOptions();
        this.dayOptions.assignItem(new Integer(schedule.dayOfPeriod));
        this.revalidate();
    }
    
    public RepeatSchedule(DocumentType2 type)
    {
        this(defaultSchedule(), type);
        // The first constructor revalidated with scheduled true, so this clears the flag and
        // checks again.
        this.scheduled = false;
        this.revalidate();
    }

    private static Schedule defaultSchedule()
    {
        SimpleDate nextDate = Clock.today().addMonths(1);
        // 31 marks the last day of a month: a next date of 30 April gives 31, while 15 May gives
        // 15.
        int dayOfMonth = nextDate.isLastDayOfMonth() ? 31 : nextDate.dayOfMonth();
        return new Schedule(PaymentFrequency.MONTHLY, dayOfMonth, nextDate, 1);
    }
    
    final void refresh() 
    {
        this.revalidate();
        this.changeNotifier.fire();
    }
    
    final void updateDayOptions()
    {
        this.specialDay = false;
        SimpleDate date = Formats.parseDateOrNull(dateString);
        // An unparseable date keeps specialDay false and leaves the day list as it was.
        if (date==null) return;
        if (this.isYearlyFebruaryRule(date))
        {
            this.specialDay = true;
            this.dayOptions.setItems(Arrays.asList(new Integer[]{new Integer(2), new Integer(1)}));
            this.dayOptions.assignIndex(0);
            return;
        }
        else if (this.isMonthEndRule(date))
        {
            this.specialDay = true;
            List<Integer> list = new ArrayList<Integer>();
            // Inserting at the front gives a descending list, e.g. 30 April yields [31, 30] and 28
            // February yields [31, 30, 29, 28].
            for (int ii=date.dayOfMonth(); ii<=31; ii++)
            {
                list.add(0, new Integer(ii));
            }
            this.dayOptions.setItems(list);
            // Unlike assignItem this calls onSelectionChanged, which DayOfMonthOptions leaves as
            // the base no-op.
            this.dayOptions.setSelectedItem(new Integer(31));
        }
    }

    /**
     * Monthly dates on the last day of a shorter month only, e.g. 30 April; 31 May is not special
     * since 31 already means last day.
     */
    private boolean isMonthEndRule(SimpleDate date)
    {
        if (this.getFrequencies().getSelectedItem() != PaymentFrequency.MONTHLY)
        {
            return false;
        }
        return date.isLastDayOfMonth() && date.dayOfMonth() < 31; 
    }

    public boolean isSpecialDay()
    {
        return specialDay;
    }

    public String getDateString()
    {
        return dateString;
    }

    public boolean isScheduled()
    {
        return scheduled;
    }
    
    private boolean isYearlyFebruaryRule(SimpleDate date)
    {
        if (this.getFrequencies().getSelectedItem() != PaymentFrequency.YEARLY)
        {
            return false;
        }
        if (date.month()!=2) return false;
        if (date.isLeapYear()) return false;
        int interval = ((Integer)this.getIntervals().getSelectedItem()).intValue();
        // E.g. 28 February in a non-leap year with interval 1 qualifies; with interval 4 or 8 it
        // does not.
        if (interval % 4 == 0) return false;
        return date.isLastDayOfMonth();
    }

    public String validateDate()
    {
        if (!this.scheduled) return null;
        if (Formats.parseDateOrNull(dateString)==null) return "Invalid Date";
        return null;
    }

    public ChangeSource getChangeNotifier()
    {
        return this.changeNotifier;
    }

    public void setDate(String dateString)
    {
        Validate.notNull(dateString);
        this.dateString = Formats.normalizeDateText(dateString);
        this.updateDayOptions();
        this.refresh();
    }

    public void setScheduled(boolean scheduled)
    {
        this.scheduled = scheduled;
        this.refresh();
    }

    /**
     * Listeners get null when unscheduled; a scheduled invalid date throws from buildSchedule.
     */
    public void notifyScheduleChanged()
    {
        Schedule s = this.buildSchedule();
        this.scheduleNotifier.fire(s);
    }

    private void revalidate()
    {
        Validate.notNull(frequencies.getSelectedItem());
        if (this.validateDate()==null)
        {
            Schedule s = this.buildSchedule();
        }
    }

    public SelectableList getDayOptions()
    {
        return this.dayOptions;
    }

    private Schedule buildSchedule()
    {
        if (!scheduled) return null;
        SimpleDate date = Formats.parseDateOrNull(this.dateString);
        // Scheduled with an unparseable date throws, so callers must check validateDate first.
        if (date==null) throw new IllegalStateException();
        return new Schedule((PaymentFrequency)this.frequencies.getSelectedItem(), 
                this.computeInterval(date),
                date,
                (Integer)this.intervals.getSelectedItem());
    }

    /**
     * Returns the day of period: the selected special code when specialDay, otherwise 1 for daily,
     * the day of week for weekly, the day of month for monthly (15 March gives 15), and for yearly
     * 2 in a leap year, else 1.
     */
    private int computeInterval(SimpleDate date)
    {
        if (this.specialDay)
        {
            return ((Integer)this.dayOptions.getSelectedItem()).intValue();
        }
        switch ((PaymentFrequency)this.frequencies.getSelectedItem())
        {
            case DAILY:
                return 1;
            case WEEKLY:
                return date.getDayOfWeek();
            case MONTHLY:
                return date.dayOfMonth();
            case YEARLY:
                return date.isLeapYear() ? 2 : 1;
            default:
                throw new RuntimeException();
        }
    }

    public String getChooseScheduleText()
    {
        return "Choose a repeating schedule for this " + this.documentType.lowerCaseName + ".  When you next open this business , " + AppConstants.APP_NAME + " will automatically prompt you to create any " + 
            this.documentType.lowerCaseName + "s which are due.";
    }

    public String getRepeatingDescription()
    {
        return "This is a repeating " + this.documentType.lowerCaseName;
    }

    public String getScheduleTitle()
    {
        return "Repeating " + this.documentType.displayName + " Schedule";
    }
    
    public ChangeSource getScheduleNotifier()
    {
        return this.scheduleNotifier;
    }

    public SelectableList getFrequencies()
    {
        return frequencies;
    }

    public SelectableList getIntervals()
    {
        return intervals;
    }
}
