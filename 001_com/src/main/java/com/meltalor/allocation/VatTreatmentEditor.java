/*
 * Abstract editor state for choosing a VAT treatment. It combines a selector of direction, supply
 * type and region rows with an accounting mode, a customer rate, a flat rate and two flags.
 * Subclasses supply the rate options and redraw the view. applyState loads a treatment, buildState
 * assembles one from the current fields, and setState updates mode and rate. The reverse-charge
 * and details actions read and write these fields directly, and the selector calls
 * applyCurrentOption whenever the row changes.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.Direction;
import com.meltalor.business.Location;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.business.TradeType;
import com.meltalor.business.VatHandling;
import com.meltalor.business.VatTreatment;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.h.actions.BaseAction;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class VatTreatmentEditor
{
   final TypeSelector       history     = new VatTreatmentEditorHistory(this);
   final ClassRegistry      resources;
   VatHandling              accountingMode;
   private TaxRate          selectedOption;
   /**
    * Last rate from a treatment that was not unset. It is used as the flat rate on regional rows
    * and as the starting rate for the details view.
    */
   TaxRate                  previousOption;
   /**
    * Holds previousOption while the reverse charge is on, so turning the charge off can restore
    * it.
    */
   TaxRate                  savedOption;
   final TaxRate            defaultOption;
   private boolean          reverseOn;
   boolean                  customerFlag;
   /**
    * Keeps customerFlag across a reverse-charge toggle in the same way.
    */
   boolean                  previousFlag;
   final ContextRegistry    ui;
   final AccountingBasis    store;

   private BaseAction       reverseChargeAction = new ReverseChargeAction(this,
         "Domestic Reverse Charge Applies");

   BaseAction               moreDetailsAction   = new MoreVatDetailsAction(this,
         "More VAT Details...");

   public VatTreatmentEditor(ContextRegistry uiContext, ClassRegistry resources,
         VatTreatment treatment, TaxRate defaultRate, AccountingBasis store)
   {
      Validate.notNull(resources);
      Validate.notNull(uiContext);
      this.store = store;

      this.previousOption = defaultRate;
      this.defaultOption = defaultRate;
      this.resources = resources;
      this.ui = uiContext;
      this.savedOption = defaultRate;

      // Runs after the defaults are set, because applyState may overwrite previousOption and
      // relies on the selector already existing.
      initialize(treatment);
   }

   private void initialize(VatTreatment treatment)
   {
      List items = new ArrayList();
      // This row has no direction, type or region and stands for no treatment. Five rows per
      // direction follow, sales then purchases, for eleven rows in all.
      items.add(new VatTreatmentKey(null, null, null));

      addDirectionRows(items, Direction.SALE);
      addDirectionRows(items, Direction.PURCHASE);

      this.history.setItems(items);
      applyState(treatment);
   }

   private void addDirectionRows(List dest, Direction direction)
   {
      dest.add(new VatTreatmentKey(direction, null, Location.UK));
      dest.add(new VatTreatmentKey(direction, TradeType.GOODS, Location.EU));
      dest.add(new VatTreatmentKey(direction, TradeType.SERVICE, Location.EU));
      dest.add(new VatTreatmentKey(direction, TradeType.GOODS, Location.OUTSIDE_EU));
      dest.add(new VatTreatmentKey(direction, TradeType.SERVICE, Location.OUTSIDE_EU));
   }

   // Examine transition between option sets.  When moving between sets with
   // and without usable rates on a non-UK row, re-apply the default handling.
   public void onOptionChanged(TaxRate oldOption, TaxRate option)
   {
      boolean wasUnset = !isSet(oldOption);
      boolean nowUnset = !isSet(option);
      // A rate counts as unset when null or zero. With exactly one usable option, moving from
      // unset to a nonzero rate triggers a reset. So does moving from a nonzero rate to unset when
      // no usable option remains.
      if (shouldPromptStandard(wasUnset, nowUnset)
            || shouldPromptReverse(wasUnset, nowUnset))
      {
         VatTreatmentKey key = (VatTreatmentKey) this.history.getSelectedItem();
         // UK rows keep their current handling.
         if (key.region != Location.UK)
         {
            applyCurrentOption();
         }
      }
   }

   private boolean shouldPromptReverse(boolean wasUnset, boolean nowUnset)
   {
      return wasUnset && !nowUnset && countOptions() == 1;
   }

   private boolean shouldPromptStandard(boolean wasUnset, boolean nowUnset)
   {
      return !wasUnset && nowUnset && countOptions() == 0;
   }

   final void applyCurrentOption()
   {
      VatTreatmentKey key = (VatTreatmentKey) this.history.getSelectedItem();
      VatHandling newAccountingMode = resolveAccountingMode(key);
      // Tries the standard rate first; if that combination is not valid for the row, the rate is
      // left null.
      TaxRate newTaxRate = TaxRates.getStandardRate();
      boolean valid = VatTreatment.isValid(key.direction, key.supplyType, key.region,
            newAccountingMode, newTaxRate, null, true);
      if (!valid)
      {
         newTaxRate = null;
      }
      setState(newAccountingMode, newTaxRate);
   }

   /**
    * Picks handling from what the row allows. When both kinds are allowed, customer accounting
    * wins only on non-UK rows with no usable rate options; an EU row whose options are all zero,
    * for example, gets CUSTOMER_ACCOUNTS_FOR_VAT. Returns null when the row allows neither.
    */
   private VatHandling resolveAccountingMode(VatTreatmentKey key)
   {
      boolean supported = key.isCustomerAccounts();
      boolean inclusive = key.isSupplierCollects();
      if (supported && inclusive)
      {
         if (!hasOptions() && key.region != Location.UK)
         {
            return VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT;
         }
         else
         {
            return VatHandling.SUPPLIER_COLLECTS_VAT;
         }
      }
      else if (supported)
      {
         return VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT;
      }
      else if (inclusive)
      {
         return VatHandling.SUPPLIER_COLLECTS_VAT;
      }
      return null;
   }

   protected abstract void refreshView();

   protected void applyState(VatTreatment source)
   {
      history.assignItem(new VatTreatmentKey(source.direction, source.tradeType,
            source.location));
      if (!source.isUnset())
      {
         // Remember last assigned rate so we have something sensible to show
         // in 'More VAT Details' after switching treatment options.
         previousOption = source.flatRate;
      }
      reverseOn = source.marked;
      customerFlag = source.forceNonCash;
      setState(source.handling, source.customerVatRate);
      moreDetailsAction.clearListeners();
   }

   public void setTreatment(VatTreatment treatment)
   {
      applyState(treatment);
      refreshView();
   }

   public void applyOption(VatHandling accountingMode, TaxRate selectedOption)
   {
      setState(accountingMode, selectedOption);
      refreshView();
   }

   private void setState(VatHandling handling, TaxRate rate)
   {
      this.accountingMode = handling;
      this.selectedOption = rate;
      buildState();
      this.reverseChargeAction.clearListeners();
   }

   public TypeSelector getHistory()
   {
      return this.history;
   }

   public BaseAction getReverseChargeAction()
   {
      return reverseChargeAction;
   }

   public VatTreatment buildState()
   {
      // Builds a new treatment from the selected row and current fields on every call; nothing is
      // cached.
      VatTreatmentKey key = (VatTreatmentKey) this.history.getSelectedItem();
      return new VatTreatment(key.direction, key.supplyType, key.region,
            this.accountingMode, this.selectedOption, this.customerFlag,
            // Only set the flat rate on the treatment for regional states which
            // require it.
            key.isRegionless() ? null : previousOption, this.reverseOn);
   }

   public boolean canRevert()
   {
      // True only when the built treatment needs customer accounting and at least one non-null,
      // nonzero rate option exists.
      return buildState().needsCustomerAccounting() && hasOptions();
   }

   protected abstract List getOptions();

   private boolean hasOptions()
   {
      return countOptions() != 0;
   }

   /**
    * Counts only non-null, nonzero options; for example, options of 0%, 5%, 20% and null count 2.
    */
   private int countOptions()
   {
      int count = 0;
      for (TaxRate rate : (List<TaxRate>) getOptions())
      {
         if (isSet(rate))
         {
            ++count;
         }
      }
      return count;
   }

   private boolean isSet(TaxRate rate)
   {
      return rate != null && !rate.isZero();
   }

   public BaseAction getMoreDetailsAction()
   {
      return moreDetailsAction;
   }
}
