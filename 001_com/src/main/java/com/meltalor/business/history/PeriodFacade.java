package com.meltalor.business.history;

import com.meltalor.business.AccountMapping;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.transactions.DefaultAccountsSerializer;
import com.meltalor.business.transactions.DefaultAccountsTransaction;
import com.meltalor.util.Clock;

import java.util.List;
import java.util.Map;

/**
 * Default account mapping access. The mapping is read from the model on every call.
 */
public class PeriodFacade {
  private final Workspace context;
  
  public PeriodFacade(Workspace context) {
    this.context = context;
  }
  public Map getTotals() {
    return getAccountMapping().getAccounts();
  }
  public Account2 getTaxLiability() {
    return getAccountMapping().getTaxLiability();
  }
  /**
   * The transaction gets the current mapping, the given list and the current time.
   */
  public void runReport(List text) {
    final DefaultAccountsTransaction args = new DefaultAccountsTransaction(context.model().getTaxRules(), text, context.companyKey(), Clock.now());
    context.execute(args, new DefaultAccountsSerializer());
  }
  private AccountMapping getAccountMapping() {
    return context.model().getTaxRules();
  }

  public void setAccounts(List accounts) {
    runReport(accounts);
  }
}
