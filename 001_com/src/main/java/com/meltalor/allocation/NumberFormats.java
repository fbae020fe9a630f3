/*
 * Holds one row of number settings for each of ten report types, created in a fixed order in the
 * constructor. validate walks the rows and returns the first problem as text, or null. The lookups
 * by type scan the same list, and save hands the whole object to a SaveFormTask.
 */
package com.meltalor.allocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.business.ReportPeriod;
import com.meltalor.business.history.FormatFacade;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;

public class NumberFormats implements ContextOwner {
   final FormatFacade settings;
   private final List formats;
   private final DialogContext context;

   public NumberFormats(DialogContext context) {
      Validate.notNull(context);
      this.context = context;
      // Read once at construction.
      settings = context.session.getFormatFacade();
      formats = new ArrayList();
      formats.add(new AmountRow(this, ReportPeriod.SALES_INVOICE));
      formats.add(new AmountRow(this, ReportPeriod.SALES_CREDIT_NOTE));
      formats.add(new AmountRow(this, ReportPeriod.PURCHASE_INVOICE));
      formats.add(new AmountRow(this, ReportPeriod.PURCHASE_CREDIT_NOTE));
      formats.add(new AmountRow(this, ReportPeriod.QUOTE));
      formats.add(new AmountRow(this, ReportPeriod.PURCHASE_ORDER));
      formats.add(new AmountRow(this, ReportPeriod.MONEY_IN));
      formats.add(new AmountRow(this, ReportPeriod.MONEY_OUT));
      formats.add(new AmountRow(this, ReportPeriod.ALLOC_CREDIT));
      formats.add(new AmountRow(this, ReportPeriod.GENERAL_TXN));
   }

   public String validate() {
      // Stops at the first failing row and checks the next number before the format, so a row with
      // both faults reports "Invalid Next Number".
      for (AmountRow row : (List<AmountRow>) formats) {
         if (!row.isAmountValid())
            return "Invalid Next Number";
         if (!row.isNoteValid())
            return "Invalid Format";
      }
      return null;
   }

   public boolean isValid() {
      return validate() == null;
   }

   public void save() {
      new SaveFormTask(this, context).save();
   }

   final int getNextNumber(ReportPeriod type) {
      for (AmountRow row : (List<AmountRow>) formats) {
         // Compares by identity and returns the first row with that type; each type appears once.
         if (row.category == type)
            return row.parseAmount();
      }
      // Only the ten types added in the constructor are found; any other type, null included, ends
      // here.
      throw new RuntimeException("Unknown type: " + type);
   }

   final String getFormat(ReportPeriod type) {
      for (AmountRow row : (List<AmountRow>) formats) {
         if (row.category == type)
            return row.getNote();
      }
      throw new RuntimeException("Unknown type: " + type);
   }

   public List getFormats() {
      // A read-only view; the rows themselves can still be changed.
      return Collections.unmodifiableList(formats);
   }

   @Override
   public DialogContext getContext() {
      return context;
   }
}
