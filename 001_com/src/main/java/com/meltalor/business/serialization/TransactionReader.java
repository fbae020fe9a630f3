/*
 * Reads a TaxCodecRegistry in two layouts. Version 104 begins with a code and a name, then the
 * account handle, then the entries; version 122 starts at the handle.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;

import java.io.IOException;
import java.math.BigDecimal;

/**
   Reads a tax codec registry.
*/
public class TransactionReader implements Deserializer {
    /**
     * Holds the handle from the most recent read; the handle is not put into the registry.
     */
    AccountHandle account;

    @Override
    public TaxCodecRegistry read(ObjectReader reader, int version) throws IOException {
        String code = null;
        String name = null;
        if (version == 104) {
            code = reader.readString();
            name = reader.readString();
        }
        account = (AccountHandle) reader.readObject(new AccountRefSerializer());
        TaxCodecRegistry result = new TaxCodecRegistry();
        if (version == 104) {
            // The leading pair from 104 data becomes the first codec, with a zero rate, ahead of
            // the counted entries.
            result.addCodec(code, name, new BigDecimal("0"));
        }
        // The count may be 0, which leaves the registry empty for 122 data, or holding only the
        // leading codec for 104 data.
        int count = reader.readInt();
        for (int i = 0; i < count; i++) {
            String key = reader.readString();
            String value = reader.readString();
            BigDecimal rate = (BigDecimal)reader.readObject(new BigDecimalSerializer());
            result.addCodec(key, value, rate);
        }
        return result;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 104, 122 };
    }
}
