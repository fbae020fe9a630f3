/*
 * Returns the server public key bytes. They are read from the file named by the server.publickey
 * system property when that property exists, otherwise from the classpath resource of that name,
 * resolved relative to UtilityHolder's package.
 */
package com.meltalor.network;

import com.meltalor.UtilityHolder;
import com.meltalor.util.FileNames;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import org.apache.commons.io.IOUtils;

public class ServerPublicKeyLoader {

	public static byte [] loadServerPublicKey() {
		try {
			if (System.getProperties().containsKey("server.publickey")) {
				String keyPath = System.getProperty("server.publickey");
				System.err.println("loading server public key from: " + keyPath);
				return IOUtils.toByteArray(new FileInputStream(new File(keyPath)));
			} else {
				System.err.println("loading server public key from classpath");
				return FileNames.readAllBytes(UtilityHolder.class.getResourceAsStream("server.publickey"));
			}
		} catch (IOException e) {
			// Read failures are wrapped as a GeneralSecurityException inside a RuntimeException,
			// so callers need no checked handling.
			throw new RuntimeException(new GeneralSecurityException(e));
		}
	}
	
}
