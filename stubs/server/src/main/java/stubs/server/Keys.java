// A stand-in for the maker's server, for local use and tests: its own RSA key pair (made by
// stubs/server/make-keys.sh), whose public half the client ships as server.publickey,
// autobackup_public.der and support.publickey.

package stubs.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

/**
 *	Signs what the client checks (touchBase, the startup message, autoupdate files) with SHA256withRSA, and
 *	opens what the client wraps with the server's public key. The client's own symmetric routines (AES and
 *	key derivation in com.meltalor.util.crypto.Crypto) are called by reflection, so that the stand-in
 *	builds whether or not they are in the build yet.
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

	/** Opens a block the client wrapped with the server's public key (Crypto2.encrypt / wrap). */
	byte[] unwrap (byte[] data)
	{
		try
		{
			Cipher cipher = Cipher.getInstance ("RSA/ECB/PKCS1Padding");
			cipher.init (Cipher.DECRYPT_MODE, privateKey);
			return cipher.doFinal (data);
		}
		catch (GeneralSecurityException ex)
		{
			throw new ServerMain.Status (400, "Cannot open the block wrapped for the server: " + ex);
		}
	}

	static byte[] encrypt (byte[] data, byte[] key)
	{
		return crypto ("encrypt", data, key);
	}

	static byte[] decrypt (byte[] data, byte[] key)
	{
		return crypto ("decrypt", data, key);
	}

	/** Crypto.transform(input, salt): the client's key derivation. */
	static byte[] transform (byte[] input, byte[] salt)
	{
		return crypto ("transform", input, salt);
	}

	private static byte[] crypto (String name, byte[] a, byte[] b)
	{
		try
		{
			Method method = Class.forName ("com.meltalor.util.crypto.Crypto").getMethod (name, byte[].class, byte[].class);
			return (byte[]) method.invoke (null, a, b);
		}
		catch (InvocationTargetException ex)
		{
			throw new ServerMain.Status (400, "Crypto." + name + " failed: " + ex.getCause());
		}
		catch (ReflectiveOperationException ex)
		{
			throw new ServerMain.Status (501, "The client's Crypto." + name + " is not in the build: " + ex);
		}
	}
}
