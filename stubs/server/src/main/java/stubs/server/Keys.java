// A stand-in for the maker's server, for local use and tests: its own RSA key pair (made by
// stubs/server/make-keys.sh), whose public half the client ships as server.publickey,
// autobackup_public.der and support.publickey.

package stubs.server;

import com.meltalor.util.crypto.Crypto;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

/**
 *	Signs what the client checks (touchBase, the startup message, autoupdate files) with SHA256withRSA, and
 *	opens what the client wraps with the server's public key. The symmetric routines (AES and key
 *	derivation) are the client's own, com.meltalor.util.crypto.Crypto.
 */
class Keys
{
	private static final String PASSWORD = "stand-in";

	final PrivateKey privateKey;
	final X509Certificate certificate;

	Keys() throws IOException
	{
		try (InputStream in = open())
		{
			KeyStore store = KeyStore.getInstance ("PKCS12");
			store.load (in, PASSWORD.toCharArray());
			privateKey = (PrivateKey) store.getKey ("server", PASSWORD.toCharArray());
			certificate = (X509Certificate) store.getCertificate ("server");
		}
		catch (GeneralSecurityException ex)
		{
			throw new IOException (ex);
		}
	}

	/** The key store from the test class path, or from the source tree when run from the project root. */
	private static InputStream open() throws IOException
	{
		InputStream in = Keys.class.getResourceAsStream ("server-key.p12");
		return in != null ? in : new FileInputStream ("stubs/server/src/main/resources/stubs/server/server-key.p12");
	}

	byte[] sign (byte[] data)
	{
		try
		{
			Signature signature = Signature.getInstance ("SHA256withRSA");
			signature.initSign (privateKey);
			signature.update (data);
			return signature.sign();
		}
		catch (GeneralSecurityException ex)
		{
			throw new IllegalStateException (ex);
		}
	}

	/**
	 *	Opens a block the client wrapped with the server's public key (Crypto2.wrap): an int length, a fresh
	 *	AES key under RSA-OAEP (SHA-256), then the data encrypted under that key (Crypto.encrypt).
	 */
	byte[] unwrap (byte[] data)
	{
		try
		{
			DataInputStream in = new DataInputStream (new ByteArrayInputStream (data));
			byte[] wrappedKey = new byte[in.readInt()];
			in.readFully (wrappedKey);
			Cipher cipher = Cipher.getInstance ("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			cipher.init (Cipher.DECRYPT_MODE, privateKey);
			byte[] key = cipher.doFinal (wrappedKey);
			return decrypt (in.readAllBytes(), key);
		}
		catch (GeneralSecurityException | IOException | RuntimeException ex)
		{
			throw new ServerMain.Status (400, "Cannot open the block wrapped for the server: " + ex);
		}
	}

	static byte[] encrypt (byte[] data, byte[] key)
	{
		return Crypto.encrypt (data, key);
	}

	static byte[] decrypt (byte[] data, byte[] key)
	{
		return Crypto.decrypt (data, key);
	}

	/** Crypto.transform(input, salt): the client's key derivation. */
	static byte[] transform (byte[] input, byte[] salt)
	{
		return Crypto.transform (input, salt);
	}
}
