/*
 * Lists period presets by their label for a DatePeriodsModel. Choosing any preset except the
 * owner's custom entry copies its periods into the owner's date slots.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.report.PeriodPreset;

class PeriodChoiceModel extends ChoiceModel {

  final DatePeriodsModel owner;

  PeriodChoiceModel(DatePeriodsModel owner) {
    this.owner=owner;
  }

  protected String labelOf(PeriodPreset p) {
    return p.label;
  }

  @Override
  protected void onSelectionChanged() {
    PeriodPreset p=(PeriodPreset)getSelected();
    if(p!=owner.defaultPeriods) {
      owner.applyPeriods(p);
    }
  }

  @Override
  protected String describe(Object item) {
    return labelOf((PeriodPreset)item);
  }

}
