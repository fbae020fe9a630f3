/*
 * Orders DocumentField values by label using String.compareTo. The order is case-sensitive, so
 * uppercase letters sort before lowercase and "Total" comes before "date". Items that are not
 * DocumentField values fail with ClassCastException.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.DocumentField;

import java.util.Comparator;

class StyleNameComparator
    implements Comparator
{
    final PageEditor owner;

    StyleNameComparator(PageEditor page)
    {
        this.owner = page;
    }

    public int compareByName(DocumentField first, DocumentField second)
    {
        return first.label.compareTo(second.label);
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByName((DocumentField)o1,
                             (DocumentField)o2);
    }

}
