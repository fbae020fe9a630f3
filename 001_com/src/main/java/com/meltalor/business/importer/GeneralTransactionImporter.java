/*
 * Builds a balanced general journal transaction from one imported row of parallel header and value
 * arrays. It reads the shared fields, then one account and amount per line, and rejects the row
 * unless there are at least two non-zero lines that balance. It then checks the ID against
 * transactions already in the file. A match produces an edit of that transaction, stamped with the
 * current time; no match produces a new transaction.
 */
package com.meltalor.business.importer;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.Posting;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.transactions.GeneralTransaction;
import com.meltalor.business.transactions.GeneralTransaction2;
import com.meltalor.util.Clock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.date.SimpleDate;

public class GeneralTransactionImporter extends ImporterBase {
    
    public static Action2 createGeneralTransaction(String[] values, 
            String[] headers, BusinessFile file) throws ImportException {
        
        SimpleDate date = getTypedField(headers, values, "Date", true, FieldParser.DATE);
        String id = getTypedField(headers, values, "ID", true, FieldParser.STRING);
        String memo = getField(headers, values, "Memo");
        // The line count is read before it is checked, and checkLineCount runs before any account
        // lookup. A row declaring 1 line is rejected without touching its line fields.
        int lineCount = getLineCount(values, headers);
        String notes = getField(headers, values, "Notes");
        
        checkLineCount(lineCount);
        List<Posting> postings = new ArrayList<Posting>();
        for (int i = 0; i < lineCount; ++i) {
            String prefix = lineLabel(i);
            Account2 account = lookupAccount(values, headers, prefix + " Account", file);
            BigDecimal grossAmount = getTypedField(headers, values, prefix + " Amount", true, FieldParser.AMOUNT);
            // The true flag is the same one RecordExporter passes to formatAmount for these line
            // amounts, so exported and imported signs use one convention.
            Amount amount = new Amount(grossAmount, true);
            // Each line is checked as it is parsed, so a zero on the second line stops the import
            // before later lines are looked up.
            checkAmountNonZero(amount);
            postings.add(new Posting(account, amount));
        }
        // Balance is judged on the whole list only after every line is built. For example, lines
        // of 100 and -60 fail here, while 100 and -100 pass.
        checkBalanced(postings);
        
        Job job = findJob(file, headers, values);
        
        // The ID field doubles as the lookup key for an existing journal transaction. Reusing an
        // exported ID therefore edits that record instead of adding a duplicate.
        JournalTransaction existing = findByName(file, id, JournalTransaction.class);
        if (existing == null) {
            return GeneralTransaction.createSimple(postings, date, memo, null, job, notes, id, "");
        }
        return GeneralTransaction2.create(existing, postings, date, memo, id, job, notes, "", Clock.now());
    }
    
    private static void checkAmountNonZero(Amount amount) throws ImportException {
        if (amount.isZero()) {
            throw new ImportException("General Transaction amount cannot be zero");
        }
    }

    private static void checkBalanced(List<Posting> postings) throws ImportException {
        if (!Posting.isBalanced(postings)) {
            throw new ImportException("Unbalanced transaction - amounts must sum to zero");
        }
    }

    private static void checkLineCount(int lineCount) throws ImportException {
        if (lineCount < 2) {
            throw new ImportException("General Transaction must have at least 2 lines");
        }
    }

}
