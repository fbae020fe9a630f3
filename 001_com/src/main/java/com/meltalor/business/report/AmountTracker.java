/*
 * Spreads the amounts pulled from one invoice across the entries added against it. Each add grows
 * a running total and, for every registered extractor, stores that entry's share of the extracted
 * amount, measured against the limit. amountFor returns the share stored by the latest add, so it
 * describes the latest entry only.
 */
package com.meltalor.business.report;

import com.meltalor.business.AmountPair;
import com.meltalor.business.TaxMath;
import com.meltalor.business.accounts.Amount;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class AmountTracker {
  private final Map amounts;
  protected Amount runningTotal = Amount.ZERO;
  protected final Amount limit;
  protected final Object key;

  public AmountTracker(Object key, Amount limit, AmountExtractor... extractors) {
    Validate.notNull(key);
    this.key = key;
    this.limit = limit;
    amounts = new HashMap();
    for (AmountExtractor extractor : extractors) {
      // Values start as null, so amountFor returns null until the first add.
      amounts.put(extractor, null);
    }
  }

  public void add(AmountPair entry) {
    Amount prevTotal = runningTotal;
    runningTotal = runningTotal.add(entry.amount);

    Iterator i = amounts.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry pair = (Map.Entry) i.next();
      AmountExtractor extractor = (AmountExtractor) pair.getKey();
      Amount amount = extractor.extract(key);
      Amount prevAmount = TaxTotals.scaledAmount(amount, prevTotal, limit);
      // The share is the scaled value before this entry minus the scaled value after it, which is
      // roughly amount × entry / limit. The shares telescope, so entries that reach the limit add
      // up to the whole amount; for example, 100 over a limit of 300, added in three entries of
      // 100, gives about a third each.
      pair.setValue(TaxMath.subtractAmounts(prevAmount, TaxTotals.scaledAmount(amount, runningTotal, limit)));
    }
  }

  public Amount amountFor(AmountExtractor extractor) {
    // Only extractors given to the constructor may be asked for; any other extractor fails
    // validation.
    Validate.isTrue(amounts.containsKey(extractor));
    return (Amount)amounts.get(extractor);
  }
}
