/*
 * Keeps tax codecs in insertion order and looks them up by code ignoring case, so "S" and "s" name
 * the same codec. Adding rejects an existing code with DuplicateCodecException. Updating checks
 * uniqueness only when the code text changes, then changes the codec in place.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.DuplicateCodecException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TaxCodecRegistry
{
    private final List taxCodecs = new ArrayList();

    public TaxCodec addCodec(String code, String name, BigDecimal rate)
    {
        Validate.notEmpty(code);
        Validate.notNull(name);
        Validate.notNull(rate);
        ensureUnique(code);
        TaxCodec codec = new TaxCodec(code, name, rate);
        taxCodecs.add(codec);
        return codec;
    }

    public void updateCodec(TaxCodec codec, String code, String name, BigDecimal rate)
    {
        Validate.notEmpty(code);
        Validate.notNull(name);
        Validate.notNull(rate);
        // An unchanged code skips the check, since the codec would otherwise find itself and be
        // reported as a duplicate.
        if (!codec.getCode().equals(code))
        {
            ensureUnique(code);
        }
        codec.setValues(code, name, rate);
    }

    private void ensureUnique(String code)
    {
        if (hasCodec(code))
        {
            TaxCodec existing = getCodec(code);
            throw new DuplicateCodecException("Tax codec already exists with short codec "
                    + existing.getCode());
        }
    }
 
    /**
     * Unlike hasCodec, an unknown code throws IllegalArgumentException instead of giving null.
     */
    public TaxCodec getCodec(String code)
    {
        Validate.notNull(code);
        TaxCodec taxCodec = findCodec(code);
        if (taxCodec == null)
        {
            throw new IllegalArgumentException("Unknown tax codec: " + code);
        }
        return taxCodec;
    }

    public boolean hasCodec(String code)
    {
        return findCodec(code) != null;
    }

    private TaxCodec findCodec(String code)
    {
        for (TaxCodec taxCodec : (List<TaxCodec>) taxCodecs)
        {
            if (taxCodec.getCode().toLowerCase().equals(code.toLowerCase()))
            {
                return taxCodec;
            }
        }
        return null;
    }

    public List getCodecs()
    {
        // A read-only view: callers see later additions but cannot change the list through it.
        return Collections.unmodifiableList(taxCodecs);
    }

    public void removeCodec(TaxCodec codec)
    {
        // Removal goes by equals, which TaxCodec does not override, so only the same instance is
        // removed; an absent codec is ignored.
        taxCodecs.remove(codec);
    }

    // Other names that callers use.
    public TaxCodec setValues(String code, String name, BigDecimal rate) { return addCodec(code, name, rate); }
    public TaxCodec find(String code) { return getCodec(code); }
    public void update(TaxCodec codec, String code, String name, BigDecimal rate) { updateCodec(codec, code, name, rate); }
    public void checkNotNull(TaxCodec codec) { removeCodec(codec); }
}
