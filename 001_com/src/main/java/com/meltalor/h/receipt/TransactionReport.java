/*
 * Builds a printable list of transactions in which each document becomes a header row followed by
 * one indented row per posting, with each posting's amount in either the Debit or the Credit
 * column. The static buildTransactionView walks the documents, adds every row through addRow and
 * sums the debit and credit totals into the header fields. It then joins those fields and rows
 * with the bands and fonts of the statement template into a NoticeData. addRow writes cells in the
 * same order as the five columns from buildColumns, so the two must change together.
 */
package com.meltalor.h.receipt;

import com.meltalor.business.Document;
import com.meltalor.business.Posting;
import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.ReportColumn;
import com.meltalor.report.ReportFontSet;
import com.meltalor.report.TextBlock;
import com.meltalor.ui.Formats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TransactionReport extends com.meltalor.invoiceprint.ReportBase {

   @Override
   protected List buildColumns(NoticeData source, TextMeasurer request) {
      List columns = new ArrayList();
      // The memo column takes 850 of the 1800 total width; the two amount columns are
      // right-aligned so their figures line up.
      columns.add(new ReportColumn("Date", 200f, HorizontalAlign.LEFT, null));
      columns.add(new ReportColumn("ID", 250f, HorizontalAlign.LEFT, null));
      columns.add(new ReportColumn("Memo / Account", 850f, HorizontalAlign.LEFT, null));
      columns.add(new ReportColumn("Debit", 250f, HorizontalAlign.RIGHT, null));
      columns.add(new ReportColumn("Credit", 250f, HorizontalAlign.RIGHT, null));
      return columns;
   }

   public static NoticeData buildTransactionView(Workspace history, List<Document> transactions) {
      Map elements = headerFields(history.getRecordFacade(), "Transactions");

      List<TextBlock> rows = new ArrayList<TextBlock>();
      Amount totalDebit = Amount.ZERO;
      Amount totalCredit = Amount.ZERO;
      for (Iterator<Document> iTrans = transactions.iterator(); iTrans.hasNext(); ) {
         Document trans = iTrans.next();
         // Header row: the description goes under the ID column and the memo under the memo
         // column, and the amount cells stay empty. It never closes a group, so a document with no
         // postings adds only this row, which then runs into the next document's group.
         addRow(rows, Formats.formatDate(trans.getDate()), trans.getDescription(), trans.getMemo(), "", "", false);

         for (Iterator<Posting> iEntry = trans.getEntries().iterator(); iEntry.hasNext(); ) {
            Posting entry = iEntry.next();
            Account2 account = entry.getAccount();
            Amount amount = entry.getAmount();
            // Each posting fills just one amount cell. For example, a document with a 100 debit to
            // Cash and a 100 credit to Sales gives a header row plus "    Cash" with 100 under
            // Debit and "    Sales" with 100 under Credit, and adds 100 to each total.
            String debit = amount.isCredit() ? "" : Formats.formatAmount(amount, false);
            String credit = amount.isCredit() ? Formats.formatAmount(amount, true) : "";
            // the last entry of each transaction except the final one closes a group
            addRow(rows, "", "", "    " + account.getName(), debit, credit,
                  ! iEntry.hasNext() && iTrans.hasNext());
            if (amount.isCredit()) {
               totalCredit = totalCredit.add(amount);
            } else {
               totalDebit = totalDebit.add(amount);
            }
         }
      }
      // With an empty document list both totals stay at Amount.ZERO and are still formatted into
      // the header fields.
      elements.put("TotalDebit", Formats.formatAmount(totalDebit, false));
      elements.put("TotalCredit", Formats.formatAmount(totalCredit, true));

      // Bands and font definitions come from the statement facade's settings, not from this
      // report's own columns.
      DocumentTemplate template = history.getStatementFacade().getSettings();
      ReportFontSet fonts = loadFonts(template.getFonts());
      return new NoticeData(elements, rows, template.getBands(), fonts);
   }

   /**
    * Cells are added as date, id, memo, debit, credit, matching the order of the columns in
    * buildColumns.
    */
   private static void addRow(List<TextBlock> rows, String dt, String id,
         String memo, String debit, String credit, boolean endOfGroup) {
      List cells = new ArrayList();
      cells.add(dt);
      cells.add(id);
      cells.add(memo);
      cells.add(debit);
      cells.add(credit);
      TextBlock row = new TextBlock(cells);
      // The flag is set on the row itself, so the end of a group travels with the row into the
      // printed table.
      row.endsTable = endOfGroup;
      rows.add(row);
   }

   @Override
   public String getFileName() {
      return "Transactions";
   }

   @Override
   public String getReportName() {
      return "List of Transactions";
   }
}
