/*
 * Property whose values are BigDecimal rates, wrapped in Rate before going to the ValueFormatter;
 * format casts, so other value types throw ClassCastException.
 */
package com.meltalor.business.actions;

import com.meltalor.business.Rate;

import java.math.BigDecimal;

final class RateProperty extends com.meltalor.business.change.Property {

    RateProperty(String name, boolean optional) {
        super(name, optional);
    }

    public String formatRate(com.meltalor.business.change.ValueFormatter formatter,
            BigDecimal rate) {
        return formatter.format(new Rate(rate));
    }

    @Override
    public String format(com.meltalor.business.change.ValueFormatter formatter, Object value) {
        return formatRate(formatter, (BigDecimal) value);
    }
}
