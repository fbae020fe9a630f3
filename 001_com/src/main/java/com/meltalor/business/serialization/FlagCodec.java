/*
 * Stores a CurrencyFormat as its symbol string followed by one boolean, under type id 243. read
 * passes that boolean to the constructor's second parameter, while write takes it from the
 * germanStyle field.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.CurrencyFormat;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class FlagCodec implements Codec {

	public CurrencyFormat read(ObjectReader in, int version) throws IOException {
		String symbol = in.readString();
		boolean prefixed = in.readBoolean();
		return new CurrencyFormat(symbol, prefixed);
	}

	public int[] getTypeIds() {
		return new int[] {243};
	}

	public void write(ObjectWriter out, CurrencyFormat format)
			throws IOException {
		out.writeString(format.symbol);
		out.writeBoolean(format.germanStyle);
	}

	public int getTypeId() {
		return 243;
	}

	public Class getValueClass() {
		return CurrencyFormat.class;
	}

    public void write(ObjectWriter out, Object value) throws IOException {
		write(out, (CurrencyFormat)value);        
    }

}
