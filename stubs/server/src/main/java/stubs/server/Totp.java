// A stand-in for the maker's server, for local use and tests: time-based two-step codes (RFC 6238: HMAC-SHA1,
// 30-second steps, 6 digits), as the Google Authenticator app that the sign-in window names makes them.

package stubs.server;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Totp
{
	private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
	private static final long STEP_MILLIS = 30000;

	/** 20 random bytes as 32 base-32 characters: the secret an authenticator app takes. */
	static String newSeed()
	{
		return ServerMain.randomText (BASE32, 32);
	}

	static int code (String seed, long millis)
	{
		try
		{
			Mac mac = Mac.getInstance ("HmacSHA1");
			mac.init (new SecretKeySpec (decode (seed), "HmacSHA1"));
			byte[] hash = mac.doFinal (ByteBuffer.allocate (8).putLong (millis / STEP_MILLIS).array());
			int offset = hash[hash.length - 1] & 0xf;
			return (ByteBuffer.wrap (hash, offset, 4).getInt() & 0x7fffffff) % 1000000;
		}
		catch (GeneralSecurityException ex)
		{
			throw new IllegalStateException (ex);
		}
	}

	/** Accepts the code of this step or of the steps on either side, against clock drift. */
	static boolean verify (String seed, String text)
	{
		int given;
		try
		{
			given = Integer.parseInt (text.replace (" ", ""));
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
		long now = System.currentTimeMillis();
		for (int step = -1; step <= 1; step++)
			if (code (seed, now + step * STEP_MILLIS) == given)
				return true;
		return false;
	}

	/** A stable reference to the factor that reveals nothing of the secret. */
	static String reference (String seed)
	{
		try
		{
			return HexFormat.of().formatHex (MessageDigest.getInstance ("SHA-256").digest (decode (seed)));
		}
		catch (GeneralSecurityException ex)
		{
			throw new IllegalStateException (ex);
		}
	}

	private static byte[] decode (String seed)
	{
		byte[] bytes = new byte[seed.length() * 5 / 8];
		int buffer = 0;
		int bits = 0;
		int index = 0;
		for (char c : seed.toCharArray())
		{
			buffer = (buffer << 5) | BASE32.indexOf (c);
			bits += 5;
			if (bits >= 8)
			{
				bytes[index++] = (byte) (buffer >> (bits - 8));
				bits -= 8;
			}
		}
		return bytes;
	}
}
