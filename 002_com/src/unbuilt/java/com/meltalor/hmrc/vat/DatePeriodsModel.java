/*
 * Keeps the date text for one or thirteen periods in step with a list of period presets. Choosing
 * a preset through PeriodChoiceModel rewrites the slots with applyPeriods. Editing a date
 * re-validates and selects the preset that yields the same periods, or else the shared custom
 * entry. apply checks the input once more and sends the chosen preset, or a CustomReport built
 * from the typed dates, to listeners of getPeriodEvents.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.report.CustomReport;
import com.meltalor.business.report.Period;
import com.meltalor.business.report.PeriodPreset;
import com.meltalor.ui.AmountFormat;
import com.meltalor.util.AppClock;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateNotifier;

import app.date.SimpleDate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class DatePeriodsModel {

  /**
   * One DatePeriod per editable slot; the count is fixed at construction and also decides which
   * presets are offered.
   */
  private List periods; //DatePeriod
  private ChoiceModel choices;
  /**
   * The custom entry always sits last in the choice list, and PeriodChoiceModel and selectedPeriod
   * compare against it by identity.
   */
  PeriodPreset defaultPeriods=new CustomReport();
  private StateNotifier periodEvents=new StateNotifier();
  private SimpleDate today;
  private final SimpleDate referenceDate;

  public DatePeriodsModel(SimpleDate referenceDate, PeriodPreset selected, boolean advanced) {
    Validate.notNull(referenceDate);
    Validate.notNull(selected);
    this.referenceDate=referenceDate;
    this.today=AppClock.today();
    // Order matters: the slots must exist before applyPeriods fills them, and updateChoices reads
    // the slot count to pick the preset list.
    initPeriods(advanced);
    applyPeriods(selected);
    updateChoices(selected);
  }

  private void initPeriods(boolean isAdvanced) {
    this.periods=new ArrayList();
    int length=(isAdvanced==true)? 13: 1;
    for(int i=0;i<length;i++) {
      periods.add(new DatePeriod());
    }
  }

  void applyPeriods(PeriodPreset selected) {
    // Presets are evaluated against the today captured at construction and the reference date.
    List selectedPeriods=selected.periodsFor(today,referenceDate);
    for(int i=0;i<this.periods.size();i++) {
      DatePeriod p=(DatePeriod)periods.get(i);
      // Slots beyond the preset's periods are cleared. With 13 slots and a preset giving 2
      // periods, slots 0 and 1 are filled and slots 2 to 12 become blank. Periods beyond the slot
      // count are dropped.
      if(i<selectedPeriods.size()) {
        Period period=(Period)selectedPeriods.get(i);
        p.fromDate=AmountFormat.formatDate(period.start);
        p.toDate=AmountFormat.formatDate(period.end);
      }else {
        p.fromDate="";
        p.toDate="";
      }
    }
  }

  private PeriodPreset findPeriodFor(List periods) {
    // Uses the clock's current day here, not the today field stored at construction.
    SimpleDate currentDate=AppClock.today();
    for(PeriodPreset p: (List<PeriodPreset>)choices.getItems()) {
      List periodsFor=p.periodsFor(currentDate,referenceDate);
      // List.equals compares element by element in order, so a match needs the same number of
      // periods in the same order.
      if(periodsFor.equals(periods))
        return p;
    }
    return defaultPeriods;
  }

  private void updateChoices(PeriodPreset selected) {
    this.choices=new PeriodChoiceModel(this);
    List items=new ArrayList();
    // More than one slot means advanced mode, which offers the comparison presets.
    if(periods.size()>1)
      addExtendedPeriods(items);
    else
      addStandardPeriods(items);
    items.add(defaultPeriods);
    choices.setItems(items);
    // A CustomReport passed in is mapped to the model's own custom entry, because that entry is
    // the one compared by identity later.
    choices.select(selected instanceof CustomReport? defaultPeriods: selected);
  }

  private static void addStandardPeriods(List items) {
    items.addAll(
        Arrays.asList(new PeriodPreset[] {
                                          PeriodPreset.thisMonth(),
                                          PeriodPreset.lastMonth(),
                                          PeriodPreset.last3Months(),
                                          PeriodPreset.yearToDate(),
                                          PeriodPreset.thisFinancialYear(),
        }));
  }

  private static void addExtendedPeriods(List items) {
    items.addAll(
        Arrays.asList(new PeriodPreset[] {
                                          PeriodPreset.thisMonthVsLastMonth(),
                                          PeriodPreset.last5Months(),
                                          PeriodPreset.last12Months(),
                                          PeriodPreset.monthToDateVs1MonthAgo(),
                                          PeriodPreset.last3MonthsVsPrevious3(),
                                          PeriodPreset.yearToDateVs1YearAgo(),
                                          PeriodPreset.thisFinancialYearVs1YearAgo()
        }
        ));
  }

  public String getFromDate(int index) {
    return ((DatePeriod)this.periods.get(index)).fromDate;
  }

  public void setFromDate(int index, String value) {
    Validate.notNull(value);
    DatePeriod p=(DatePeriod)this.periods.get(index);
    // The value is normalized before comparison, so input that normalizes to the stored text
    // changes nothing and triggers no reselection.
    String newValue=AmountFormat.normalizeDate(value);
    if(!p.fromDate.equals(newValue)) {
      p.fromDate=newValue;
      selectMatchingChoice();
    }
  }

  private void selectMatchingChoice() {
    // Half-typed or invalid dates leave the current choice alone; buildPeriods would otherwise
    // throw on text it cannot parse.
    if(validate()!=null) //ignore invalid input
      return;
    List currentlySelected=buildPeriods();
    // If the typed periods equal those of a listed preset, that preset is selected; otherwise the
    // custom entry is.
    this.choices.setSelected(findPeriodFor(currentlySelected));
  }

  public void setToDate(int index, String value) {
    Validate.notNull(value);
    DatePeriod p=(DatePeriod)this.periods.get(index);
    String newValue=AmountFormat.normalizeDate(value);
    if(!p.toDate.equals(newValue)) {
      p.toDate=newValue;
      selectMatchingChoice();
    }
  }

  public int getPeriodCount() {
    return this.periods.size();
  }

  public String getToDate(int index) {
    return ((DatePeriod)this.periods.get(index)).toDate;
  }

  /**
   * Checks the validity of the current input, returning an error message
   * if there is an issue with the data provided, or null if the input is valid
   */
  public String validate() {
    // Slots are checked in order and the first problem is returned, while blank slots are skipped.
    // For example, an empty from date with a to date gives "Missing Date".
    for(DatePeriod p: (List<DatePeriod>)this.periods) {
      if(p.isBlank())
        continue;
      if(p.fromDate.equals("") || p.toDate.equals(""))
        return "Missing Date";
      SimpleDate start,end;
      try {
        start=AmountFormat.parseDate(p.fromDate);
      }catch (ParseException e) {
        return "Invalid Date: "+p.fromDate;
      }
      try {
        end=AmountFormat.parseDate(p.toDate);
      }catch(ParseException e) {
        return "Invalid Date: "+p.toDate;
      }
      if(start.isAfter(end))
        return "From Date cannot be after To Date";
    }
    // Reached only when every filled slot is valid; the message depends on whether there is one
    // slot or many.
    if(allBlank())
      return this.getPeriodCount()==1? "Period cannot be blank": "At least one period must be specified";
    return null;
  }

  private boolean allBlank() {
    for(DatePeriod p: (List<DatePeriod>)this.periods) {
      if(!p.isBlank())
        return false;
    }
    return true;
  }

  public void apply() {
    // validate runs a second time to supply the exception message, so callers are expected to
    // check validate first.
    if(validate()!=null)
      throw new IllegalStateException(validate());
    this.periodEvents.notifyStateChanged(selectedPeriod());
  }

  private PeriodPreset selectedPeriod() {
    PeriodPreset p=(PeriodPreset)this.choices.getSelected();
    // The custom entry becomes a new CustomReport of the typed periods; any other preset is sent
    // as it is.
    if(p==defaultPeriods) {
      return new CustomReport(buildPeriods());
    }else
      return p;
  }

  private List buildPeriods() {
    List result=new ArrayList(); //of Period;
    try {
      for(Iterator i=this.periods.iterator();i.hasNext();) {
        DatePeriod period=(DatePeriod)i.next();
        // Blank slots are left out, so with only slots 0 and 2 filled the result holds two
        // periods.
        if(period.isBlank())
          continue;
        result.add(toPeriod(period));
      }
    }catch(ParseException e) {
      // Both callers reach this only after validate has returned null.
      throw new RuntimeException();
    }
    return result;
  }

  private Period toPeriod(DatePeriod period) throws ParseException {
    SimpleDate fromDate=AmountFormat.parseDate(period.fromDate);
    SimpleDate toDate=AmountFormat.parseDate(period.toDate);
    return new Period(fromDate, toDate);
  }

  public ChangeSource getPeriodEvents() {
    return periodEvents;
  }

  public ChoiceModel getChoices() {
    return choices;
  }

}
