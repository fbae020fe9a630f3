/*
 * Country selector that shows each item as the country's name followed by its code in parentheses,
 * casting every list item to Country.
 */
package com.meltalor.allocation;

import com.meltalor.business.Country;

class AccountNameFormatter extends TypeSelector {

  final ContactEditor owner;

  AccountNameFormatter(ContactEditor owner) {
    super();
    this.owner = owner;
  }

  protected String formatAccount(Country t) {
    return t.name + " (" + t.code + ")";
  }

  @Override
  protected String formatItem(Object item) {
    return formatAccount((Country) item);
  }
}
