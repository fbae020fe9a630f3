/*
 * Holds an HMRC token pair as fields set once. HmrcClient sends accessToken on calls, uses
 * refreshToken to renew, and treats vatNumber as the taxpayer key.
 */
package com.meltalor.network.hmrc;

/**
 * The tokens HMRC granted and the taxpayer they were granted for (VAT number, or NINO for income
 * tax). Callers read that third value under several names, so each name holds it.
 */
public class TokenResult {

	public final String accessToken;
	public final String refreshToken;
	public final String vatNumber;
	public final String clientId;
	public final String tokenType;
	public final String year;

	public TokenResult(String accessToken, String refreshToken, String vatNumber) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.vatNumber = vatNumber;
		// Since all four names take the third argument, a token for another taxpayer needs a new
		// instance.
		this.clientId = vatNumber;
		this.tokenType = vatNumber;
		this.year = vatNumber;
	}
}
