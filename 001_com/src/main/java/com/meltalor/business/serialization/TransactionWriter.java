/*
 * Writes a TaxCodecRegistry in the 122 layout: a handle to the constructor's account, then the
 * number of codecs, then each codec's code, name and rate. This is the order that
 * TransactionReader reads for 122 data.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.TaxCodec;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.util.io.ObjectWriter;
import com.meltalor.util.io.Serializer;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
   Writes a tax codec registry.
*/

public class TransactionWriter implements Serializer {
    /**
     * The handle that gets written comes from this account, not from the registry being written.
     */
    private final Account2 accountSource;

    @Override
    public int getTypeId() {
        return 122;
    }

    public TransactionWriter(Account2 accountSource) {
        // A null account is refused: Validate.notNull throws IllegalArgumentException.
        Validate.notNull(accountSource);
        this.accountSource = accountSource;
    }

    public void write(ObjectWriter writer, TaxCodecRegistry object) throws IOException {
        writer.writeObject(new AccountRefSerializer(), new AccountHandle(accountSource));
        List codecs = object.getCodecs();
        // The count is taken from the same list that is then iterated, so it always matches the
        // number of entries written.
        writer.writeInt(codecs.size());
        for (Iterator i = codecs.iterator(); i.hasNext();) {
            TaxCodec codec = (TaxCodec)i.next();
            writeEntry(writer, codec);
        }
    }

    /**
     * The field order here must match the reader's per-entry order of code, name, then rate.
     */
    private void writeEntry(ObjectWriter writer, TaxCodec codec) throws IOException {
        writer.writeString(codec.getCode());
        writer.writeString(codec.getName());
        writer.writeObject(new BigDecimalSerializer(), codec.getRate());
    }

    @Override
    public Class getValueClass() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(ObjectWriter writer, Object object) throws IOException {
        write(writer, (TaxCodecRegistry)object);
    }
}
