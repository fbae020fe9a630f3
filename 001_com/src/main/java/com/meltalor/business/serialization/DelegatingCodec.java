/*
 * Wraps another codec so that a LookupOp is stored as just its lookup Action2, encoded by the
 * delegate, and rebuilt around the decoded value on read. Both type-id methods forward to the
 * delegate, while getValueClass throws instead of naming LookupOp.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.Action2;
import com.meltalor.business.history.LookupOp;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

import org.apache.commons.lang.Validate;

public class DelegatingCodec implements Codec {
    
    private Codec delegate;
    
    public DelegatingCodec(Codec delegate) {
        // Validate.notNull throws IllegalArgumentException for a null delegate, so every later
        // forwarding call has a delegate to use.
        Validate.notNull(delegate);
        this.delegate = delegate;
    }

    public int getTypeId() {
        return delegate.getTypeId();
    }

    public int[] getTypeIds() {
        return delegate.getTypeIds();
    }

    public Class getValueClass() {
        throw new UnsupportedOperationException();
    }

    public LookupOp read(ObjectReader in, int version) throws IOException {
        Action2 lookup = (Action2)in.readObject(delegate);
        return new LookupOp(lookup);
    }

    public void write(ObjectWriter out, LookupOp lookupOp) throws IOException {
        out.writeObject(delegate, lookupOp.getLookup());
    }

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (LookupOp)value);
    }
}
