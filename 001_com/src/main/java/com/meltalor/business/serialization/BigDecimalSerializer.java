/*
 * Encodes a BigDecimal as an int byte count, the two's-complement bytes of its unscaled value,
 * then its int scale, and decodes the same sequence back in that order.
 */
package com.meltalor.business.serialization;

import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

public class BigDecimalSerializer implements Codec {
    
    @Override
    public BigDecimal read(ObjectReader in, int modelType) throws IOException {
        // The length is written with writeInt, so it is read back with readInt.
        int dataLength = in.readInt();
        byte[] data = new byte[dataLength];
        in.readFully(data);
        BigInteger unscaledValue = new BigInteger(data);
        int scale = in.readInt();
        return new BigDecimal(unscaledValue, scale);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { getTypeId() };
    }
    
    @Override
    public int getTypeId() {
        return 33;
    }

    public void write(ObjectWriter out, BigDecimal amount) throws IOException {
        // For 12.34 the unscaled value is 1234 and the scale 2; toByteArray gives two bytes, 0x04
        // 0xD2, so the stream holds 2, 0x04, 0xD2, 2. Zero still yields one byte, so the length is
        // never zero.
        byte[] data = amount.unscaledValue().toByteArray();
        out.writeInt(data.length);
        out.write(data);
        out.writeInt(amount.scale());
    }

    @Override
    public Class getValueClass() {
        return BigDecimal.class;
    }

    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (BigDecimal) obj);
    }

}
