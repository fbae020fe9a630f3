/*
 * Supplies the class loader through which Crypto.setHooks finds JCA providers; by default it is
 * the loader of this class.
 */
package com.meltalor.util.crypto;

/**
 * What the crypto code asks of the application that uses it.
 */
public class ApplicationHooks {

	/**
	 * The class loader that the application's own classes and resources come from.
	 */
	public ClassLoader getClassLoader() {
		return ApplicationHooks.class.getClassLoader();
	}
}
