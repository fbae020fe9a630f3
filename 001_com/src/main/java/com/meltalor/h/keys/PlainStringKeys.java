/*
 * Column type for string values: the sort key is the lower-cased string, so case is ignored when
 * sorting, while the displayed text is the string unchanged.
 */
package com.meltalor.h.keys;

import com.meltalor.util.StringUtil;

final class PlainStringKeys extends ColumnType {

    protected String identity(String elementType) {
        return elementType;
    }

    protected String toLowerCase(String target) {
        return StringUtil.toLowerCase(target);
    }

    @Override
    protected java.lang.Comparable comparisonKey(java.lang.Comparable target) {
        return toLowerCase((String) target);
    }

    @Override
    protected String displayText(java.lang.Comparable value) {
        return identity((String) value);
    }
}
