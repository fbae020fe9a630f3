/*
 * Name picker whose suggestions are the references of the ledger's journal transactions. Bracketed
 * parts are removed from each reference, duplicates are dropped without regard to case, and the
 * parent sorts the rest.
 */
package com.meltalor.allocation;

import java.util.ArrayList;
import java.util.List;

import com.meltalor.business.Document;
import com.meltalor.business.JournalTransaction;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.NameSelection;

public abstract class NameSuggestions extends NameSelection {
   public NameSuggestions(Workspace session, String name) {
      super(session, name);
   }

   @Override
   public List getItems() {
      List<Document> txns = getSession().ledger().getTransactions();
      List names = new ArrayList();
      for (Document document : txns) {
         // An exact class match, so subclasses of JournalTransaction are not offered.
         if (document.getClass() == JournalTransaction.class) {
            // strip bracketed suffixes from the reference
            String newName = ((JournalTransaction) document).getReference().replaceAll("; \\[[^\\[\\]]*\\]", "").replaceAll("\\[[^\\[\\]]*\\]", "");
            // Compares without case, so the spelling seen first is kept: "Rent" and later "RENT"
            // yield just "Rent".
            if (!containsName(names, newName))
               names.add(newName);
         }
      }
      return sortedItems(names);
   }

   private boolean containsName(List names, String newName) {
      // Linear scan, so building the list is quadratic in the number of distinct names.
      for (String name : (List<String>) names)
         if (name.compareToIgnoreCase(newName) == 0)
            return true;
      return false;
   }
}
