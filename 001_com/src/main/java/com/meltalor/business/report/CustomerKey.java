/*
 * Keys report rows by trade type and counterparty, so amounts can be grouped per customer and per
 * goods or services. Keys sort by party name, ignoring case, and then by trade type; a missing
 * party counts as an empty name.
 */
package com.meltalor.business.report;

import com.meltalor.business.Contact2;
import com.meltalor.business.TradeType;

import org.apache.commons.lang.Validate;

public class CustomerKey implements Comparable
{

    public final TradeType type;
    public final Contact2 party;

    public CustomerKey(TradeType type, Contact2 party)
    {
        Validate.notNull(type);
        this.type = type;
        this.party = party;
    }

    /**
     * A key with no party has an empty name, so it sorts before any named party. Ties fall back to
     * the trade type's enum declaration order.
     */
    public int compareByParty(CustomerKey o)
    {
        String partyName = partyName(this.party);
        String otherName = partyName(o.party);
        int result = partyName.compareToIgnoreCase(otherName);
        if (result != 0)
            return result;
        return this.type.compareTo(o.type);
    }

    private static String partyName(Contact2 contact)
    {
        return contact == null ? "" : contact.getName();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof CustomerKey)
        {
            CustomerKey key = (CustomerKey) obj;
            // The party must be the very same object, not just a contact with the same name; two
            // null parties match.
            return this.party == key.party && this.type.equals(key.type);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        String partyName = partyName(this.party);
        return partyName.hashCode() + 17 * this.type.hashCode();
    }

    @Override
    public int compareTo(Object o)
    {
        return compareByParty((CustomerKey) o);
    }
}
