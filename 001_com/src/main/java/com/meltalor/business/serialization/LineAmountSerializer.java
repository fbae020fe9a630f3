/*
 * Stores an Amount as its BigDecimal value, nested through BigDecimalSerializer, followed by its
 * signed flag, and rebuilds the Amount from those two values in the same order.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.accounts.Amount;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class LineAmountSerializer implements Codec {

    @Override
    public Amount read(ObjectReader in, int modelType) throws IOException {
        BigDecimal value = (BigDecimal) in.readObject(new BigDecimalSerializer());
        boolean signed = in.readBoolean();
        return new Amount(value, signed);
    }

    @Override
    public int getTypeId() {
        return 30;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { getTypeId() };
    }

    public void write(ObjectWriter out, Amount amount) throws IOException {
        // DocumentSerializer nests this codec for each invoice amount and for the discount's
        // payment amount.
        out.writeObject(new BigDecimalSerializer(), amount.getValue());
        out.writeBoolean(amount.isSigned());
    }

    @Override
    public Class getValueClass() {
        return Amount.class;
    }

    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (Amount) obj);
    }

}
