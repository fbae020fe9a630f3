/*
 * Assigns an export code to each account. A fixed table gives a preferred code for each known
 * account name. When the name is not in the table, or its code is already taken, the code is the
 * first unused number counting up from a start chosen by the account type. Codes are handed out
 * through the inherited getId, which caches one code per account and marks it used, so isIdUsed
 * sees every earlier code.
 */
package com.meltalor.swt.ui.dialog;

import java.util.HashMap;
import java.util.Map;

import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountType;

class AccountCodeGenerator extends IdGenerator {

  /**
   * Lookups match the whole account name exactly, including case and punctuation, so any other
   * spelling falls back to the numbered range.
   */
  private static Map ACCOUNT_CODES = new HashMap();

  static {
    ACCOUNT_CODES.put("Money To Be Banked", "1210");
    ACCOUNT_CODES.put("Petty Cash", "1230");
    ACCOUNT_CODES.put("Cheque Account", "1200");
    ACCOUNT_CODES.put("Motor Vehicles", "0050");
    ACCOUNT_CODES.put("Accounts Receivable", "1100");
    ACCOUNT_CODES.put("Accounts Payable", "2100");
    ACCOUNT_CODES.put("Bank Loans", "2300");
    ACCOUNT_CODES.put("Mastercard", "1240");
    ACCOUNT_CODES.put("Visa", "1241");
    ACCOUNT_CODES.put("Income Tax and NI Liability", "2210");
    ACCOUNT_CODES.put("VAT Liability", "2202");
    ACCOUNT_CODES.put("Current Earnings", "3200");
    ACCOUNT_CODES.put("Balancing Account", "9998");
    ACCOUNT_CODES.put("Owner's Capital", "3000");
    ACCOUNT_CODES.put("Owner's Drawings and Personal Use", "3001");
    ACCOUNT_CODES.put("Retained Earnings", "3101");
    ACCOUNT_CODES.put("Sales Income", "4000");
    ACCOUNT_CODES.put("Bank Interest", "4001");
    ACCOUNT_CODES.put("Shipping Fees Collected", "4002");
    ACCOUNT_CODES.put("Uncategorised Income", "4900");
    ACCOUNT_CODES.put("Cost of Goods Sold", "5000");
    ACCOUNT_CODES.put("Subcontractor Costs", "6002");
    ACCOUNT_CODES.put("Accounting, Legal and Professional Services", "7601");
    ACCOUNT_CODES.put("Advertising and Entertainment", "6201");
    ACCOUNT_CODES.put("Bad Debts Expense", "8100");
    ACCOUNT_CODES.put("Depreciation and Loss on Sale", "8000");
    ACCOUNT_CODES.put("Employee Costs", "7000");
    ACCOUNT_CODES.put("Bank Fees", "7901");
    ACCOUNT_CODES.put("Interest Charges", "7900");
    ACCOUNT_CODES.put("General Office Costs", "7506");
    ACCOUNT_CODES.put("Postage and Stationery", "7501");
    ACCOUNT_CODES.put("Telephone and Internet", "7204");
    ACCOUNT_CODES.put("Motor Expenses", "7304");
    ACCOUNT_CODES.put("Electricity", "7200");
    ACCOUNT_CODES.put("Gas", "7201");
    ACCOUNT_CODES.put("Property Insurance", "7104");
    ACCOUNT_CODES.put("Rent", "7100");
    ACCOUNT_CODES.put("Water Rates", "7102");
    ACCOUNT_CODES.put("Repairs", "7800");
    ACCOUNT_CODES.put("Tax Expense", "8300");
    ACCOUNT_CODES.put("Travel", "7400");
    ACCOUNT_CODES.put("Uncategorised Expenses", "6900");
  }

  /**
   * Example: an asset account named "Petty Cash" gets 1230 first; a second such account finds 1230
   * used and scans from 1300, taking 1300 if free, else 1301, and so on.
   */
  protected String createAccountCode(Account account) {
    String id = (String) ACCOUNT_CODES.get(account.getName());
    if ((id == null) || (isIdUsed(id))) {
      // The loop has no upper bound and ends only on reaching an unused code.
      for (int i = getRangeStart(account.getType());; ++i) {
        id = Integer.toString(i);
        if (!(isIdUsed(id))) {
          return id;
        }
      }
    }
    return id;
  }

  /**
   * Gives the first number tried for each of the five account types; any other type, null
   * included, throws.
   */
  private int getRangeStart(AccountType type) {
    if (type == AccountType.AssetType) {
      return 1300;
    }
    if (type == AccountType.LiabilityType) {
      return 2301;
    }
    if (type == AccountType.EquityType) {
      return 3201;
    }
    if (type == AccountType.IncomeType) {
      return 4100;
    }
    if (type == AccountType.ExpenseType) {
      return 8301;
    }
    throw new RuntimeException("Unknown cfn: " + type);
  }

  /**
   * Runs only when getId has no cached code for the key; the key must be an Account or the cast
   * fails.
   */
  @Override
  protected String createId(Object key) {
    return createAccountCode((Account) key);
  }

  // The export's names for getId: each account keeps the one code it is first given.
  String getCode(Object account) {
    return getId(account);
  }

  String createCode(Object account) {
    return getId(account);
  }
}
