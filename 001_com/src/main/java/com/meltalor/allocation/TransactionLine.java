/*
 * One editable row of the transaction editor: amount text plus an account lookup limited to the
 * asset type. Amount edits are normalised, make the editor keep a blank spare row, and through
 * setAmount refresh the editor's status.
 */
package com.meltalor.allocation;

import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.AccountLookup;
import com.meltalor.ui.AbstractRecordList;
import com.meltalor.ui.Formats;

import org.apache.commons.lang.Validate;

public class TransactionLine {
   final AccountLookup lookup;
   String amount;
   final TransactionEditor editor;

   public TransactionLine(TransactionEditor editor) {
      this.editor = editor;
      this.amount = "";
      LineAccountField accountField = new LineAccountField(this, editor.context.session, "", false, editor);
      // The lookup shares the editor's changeLog, so commit notifies every row's lookup.
      lookup = new AccountLookup(accountField, AccountType.AssetType, editor.changeLog, editor.context);
   }

   public void setAmount(String newAmount) {
      applyAmount(newAmount);
      editor.refresh();
   }

   final void applyAmount(String newAmount) {
      Validate.notNull(newAmount);
      Amount amount = Formats.parseMoneySafe(newAmount, true);
      // Zero becomes blank and a valid amount is reformatted; text that does not parse is kept as
      // typed so that the status can show it.
      if (amount != null)
         newAmount = amount.isZero() ? "" : Formats.formatAmount(amount, true);
      this.amount = newAmount;
      // Keeps a spare row after this one once it has content; refresh is left to the caller.
      editor.ensureLines();
   }

   public String getAmount() {
      return amount;
   }

   public AccountLookup getAccountField() {
      return lookup;
   }

   /**
    * Filled needs both account and amount; empty needs both blank, so a half-entered row is
    * neither.
    */
   boolean isFilled() {
      return !getAccountName().equals("") && !amount.equals("");
   }

   public String getAccountName() {
      return getAccountCell().getText();
   }

   public AbstractRecordList getAccountCell() {
      return lookup.getLookupModel();
   }

   public boolean isEmpty() {
      return getAccountName().equals("") && amount.equals("");
   }

   Amount parseAmount(boolean useAbs) {
      return Formats.parseMoneySafe(amount, useAbs);
   }
}
