/*
 * Holds an editable set of VAT box adjustments and the resulting box values, and saves them as a
 * posted transaction. A recalculator function maps a box-to-adjustment map to box values; applied
 * to an empty map it gives the original figures. Edits go through setAdjustment or
 * setDisplayValue, both of which can rerun the recalculator and rewrite both text maps, while save
 * parses the adjustments and posts them on a background task.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.Posting;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.VatBox;
import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Function;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class VatAdjustment implements ContextOwner
{
    private final DialogContext context;
    /**
     * Takes a VatBox to BigDecimal adjustment map and returns a VatBox to BigDecimal map of box
     * values.
     */
    private final Function recalculator;
    /**
     * Box to adjustment text as entered or reformatted; may hold unparseable text between edits.
     */
    private final Map adjustments = new HashMap();
    /**
     * Box to shown value text, kept separate so a half-typed figure survives until it parses.
     */
    private final Map displayValues = new HashMap();
    private final Map originalValues;
    private final SimpleDate date;
    private final ListenerList changeNotifier = new ListenerList();
    private String note = "";
    private Account2 allocatedAccount;
    
    public VatAdjustment(DialogContext context, Function recalculator, SimpleDate date)
    {
        Validate.notNull(date);
        Validate.notNull(recalculator);
        Validate.notNull(context);
        this.date = date;
        this.recalculator = recalculator;
        // An empty map means no adjustments, so these are the unadjusted figures each display
        // value starts from, with every adjustment at zero.
        this.originalValues = (Map)recalculator.apply(new HashMap<VatBox, BigDecimal>());
        for (VatBox c : VatBox.copyValues())
        {
            String original = Formats.formatDecimal((BigDecimal)this.originalValues.get(c));
            this.adjustments.put(c, Formats.formatDecimal(BigDecimal.ZERO));
            this.displayValues.put(c, original);
        }
        this.context = context;
    }

    public ChangeSource getChangeNotifier()
    {
        return this.changeNotifier;
    }

    @Override
    public DialogContext getContext()
    {
        return this.context;
    }

    public String getOriginalValue(VatBox b)
    {
        return Formats.formatDecimal((BigDecimal)this.originalValues.get(b));
    }


    public void setAdjustment(VatBox box, String value)
    {
        Validate.isTrue(this.isEditable(box));
        this.adjustments.put(box, value);
        this.applyRecalculation();
    }


    public void setDisplayValue(VatBox box, String value)
    {
        Validate.isTrue(this.isEditable(box));
        this.displayValues.put(box, value);
        BigDecimal amt = Formats.parseAmountSafe(value);
        // Unparseable text is kept for display but changes nothing else.
        if (amt==null) return;
        // Turns a typed total into an adjustment: original 100.00 and typed 120.00 give 20.00,
        // which setAdjustment then recalculates.
        this.setAdjustment(box, Formats.formatDecimal(amt.subtract((BigDecimal)this.originalValues.get(box))));
    }
    
    private void applyRecalculation()
    {
        Map adjustments = new HashMap();
        for (VatBox b : VatBox.copyValues())
        {
            if (!this.isEditable(b)) continue;
            String value = (String)this.adjustments.get(b);
            BigDecimal amt = Formats.parseAmountSafe(value);
            // Any unparseable adjustment or display text on an editable box abandons the whole
            // recalculation, leaving all stored text as typed.
            if (amt==null) return;
            String display = (String)this.displayValues.get(b);
            if (Formats.parseAmountSafe(display) == null) return;
            adjustments.put(b, amt);
        }
        // Adds the computed totals to the map before the recalculator sees it; getBox5Value relies
        // on this for BOX_5.
        VatReturn.calculateTotals(adjustments);
        Map result = (Map)this.recalculator.apply(adjustments);
        // Every box, editable or not, is rewritten from the parsed map and the result, so entered
        // text comes back normalised.
        for (VatBox b : VatBox.copyValues())
        {
            this.adjustments.put(b, Formats.formatDecimal((BigDecimal)adjustments.get(b)));
            this.displayValues.put(b, Formats.formatDecimal((BigDecimal)result.get(b)));
        }
    }
    
    /**
     * Boxes 3 and 5 can change only through recalculation, never by direct edit.
     */
    public boolean isEditable(VatBox b)
    {
        return !(b==VatBox.BOX_3 || b==VatBox.BOX_5);
    }


    public String getAdjustment(VatBox box)
    {
        return (String)this.adjustments.get(box);
    }

    public String getDisplayValue(VatBox box)
    {
        return (String)this.displayValues.get(box);
    }

    /**
     * Returns true only when every adjustment is zero and nothing needs posting; false means
     * either an invalid amount or that the transaction was queued, with changeNotifier firing once
     * the task's UI callback runs.
     */
    public boolean save()
    {
        Map adjustments = new HashMap();
        for (VatBox b : VatBox.copyValues())
        {
            if (!this.isEditable(b)) continue;
            String amt = (String)this.adjustments.get(b);
            BigDecimal value = Formats.parseAmountSafe(amt);
            if (value==null) {
                this.context.messages.showError("Invalid amount: " + amt, "Cannot Save");
                return false;
            }
            adjustments.put(b, value);
        }
        if (adjustments.values().stream().allMatch(amount -> ((BigDecimal)amount).compareTo(BigDecimal.ZERO)==0)) {
            return true;
        }
        
        // The record keeps only the editable boxes, since totals are computed on copies.
        com.meltalor.business.VatAdjustment record = new com.meltalor.business.VatAdjustment(adjustments, this.describeAdjustments(adjustments), false);
        BackgroundTask task = context.tasks.newTask(true);
        task.setStatusMessage("Saving");
        task.addUiCallback(() -> changeNotifier.fire());
        task.enqueueRunnable(() -> {
            String reference = this.context.session.numbering().referenceFor(ReportPeriod.GENERAL_TXN);
            List<Posting> postings = new ArrayList<Posting>();
            BigDecimal box5 = getBox5Value(adjustments); 
            // Box 5 is moved between the VAT liability account and the allocated account only when
            // it is non-zero and an account was chosen; otherwise the transaction carries no
            // postings.
            if (box5.compareTo(BigDecimal.ZERO) != 0 && allocatedAccount != null) {
                Account2 vatLiability = this.context.session.accounts().getAll().get(AccountRole.TAX_LIABILITY);
                postings.add(new Posting(vatLiability, new Amount(box5, true)));
                postings.add(new Posting(allocatedAccount, new Amount(box5, false)));
            }
            this.context.session.transactions().post(postings, this.date, "VAT Adjustment", reference, record, null, this.note);
        });
        return false;
    }

    private String describeAdjustments(Map adjustments)
    {
        // A TreeMap orders the VatBox keys by enum order, so BOX_1 (ordinal 0) gives a line
        // beginning "Box 1 adjustment: ", and the computed totals are listed too.
        Map values = new TreeMap(adjustments);
        VatReturn.calculateTotals(values);
        StringBuilder buffer = new StringBuilder();
        values.forEach((box, value) -> {
            buffer.append("Box " + (((VatBox)box).ordinal()+1) + " adjustment: ");
            buffer.append(Formats.formatDecimal((BigDecimal)value));
            buffer.append("\n");
        });
        return buffer.toString();
    }
    
    private BigDecimal getBox5Value(Map adjustments) {
        // Copies so the caller's map, later stored in the record, gains no total entries.
        HashMap copy = new HashMap(adjustments);
        VatReturn.calculateTotals(copy);
        return (BigDecimal)copy.get(VatBox.BOX_5);
    }

    public String getSaveDescription()
    {
        return "Create a new transaction to adjust the VAT return figures.";
    }

    public BaseAction createAllocateAction()
    {
        return new AllocateAction(this, "Allocate To Account...");
    }
    
    /**
     * The selector reads and writes allocatedAccount through these method references; save reads
     * the field when its background task runs.
     */
    final void bindAllocation() {
        AccountSelector selector = AccountSelector.createAllocation(
                this.context.createScreen(this.context.session, AccountSelector.class), 
                this::getAllocatedAccount, (Consumer<Account2>)this::setAllocatedAccount);
        this.context.dispatcher.forType(AccountSelector.class).set(selector);
    }
    
    private void setAllocatedAccount(Account2 a) {
        this.allocatedAccount = a;
    }
    
    private Account2 getAllocatedAccount() {
        return this.allocatedAccount;
    }

    public void setNote(String note) {
        this.note = note;
    }
    
    public String getNote() {
        return this.note;
    }
}
