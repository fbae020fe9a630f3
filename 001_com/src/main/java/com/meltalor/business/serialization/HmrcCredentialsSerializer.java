/*
 * Saves and restores a TokenResult, under type id 272, as three strings in a fixed order: access
 * token, refresh token, token type. read and write must keep the same order, since nothing in the
 * stream labels the fields.
 */
package com.meltalor.business.serialization;

import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class HmrcCredentialsSerializer implements Codec {
	@Override
	public TokenResult read(ObjectReader r, int version) throws IOException {
		String accessToken = r.readString();
		String refreshToken = r.readString();
		String tokenType = r.readString();
		return new TokenResult(accessToken, refreshToken, tokenType);
	}

	@Override
	public int[] getTypeIds() {
		return new int[] {272};
	}

	public void write(ObjectWriter w, TokenResult c) throws IOException {
		w.writeString(c.accessToken);
		w.writeString(c.refreshToken);
		w.writeString(c.tokenType);
	}

	@Override
	public int getTypeId() {
		return 272;
	}

	@Override
	public Class getValueClass() {
		return TokenResult.class;
	}

	@Override
	public void write(ObjectWriter w, Object obj) throws IOException {
		write(w, (TokenResult) obj);
	}
}
