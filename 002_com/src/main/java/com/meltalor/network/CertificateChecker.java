/*
 * Decides whether a jar entry was signed with a given X.509 certificate. isSignedBy reduces the
 * entry's certificate array with filterCertificateChain, then accepts the entry if any remaining
 * certificate matches the expected one by subject DN and by equality.
 */
package com.meltalor.network;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;

import org.apache.commons.lang.Validate;

/**
 * Checks whether jar entries are signed with a given certificate.
 */
public class CertificateChecker {
	public static boolean isSignedBy(JarEntry entry, X509Certificate officialHmrcCertificate) {
		Validate.notNull(officialHmrcCertificate);
		if (entry.isDirectory() || entry.getName().startsWith("META-INF")) {
			return true;
		}
		// JarEntry.getCertificates returns null until the entry's data has been read to its end,
		// so an unread entry yields false here.
		Certificate[] certs = entry.getCertificates();
		if (certs != null && certs.length > 0) {
			X509Certificate[] digitalCertificates = filterCertificateChain(certs); 

			for (int i = 0; i < digitalCertificates.length; i++) {
				if (isSameCertificate(digitalCertificates[i], officialHmrcCertificate)) {
					// only need to find one certificate in the chain that matches
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isSameCertificate(X509Certificate a, X509Certificate b) {
		if (!a.getSubjectDN().equals(b.getSubjectDN())) {
			return false;
		}
		if (!a.equals(b)) {
			return false;
		}
		return true;
	}

	public static X509Certificate[] filterCertificateChain(Certificate[] certs) {
		List<X509Certificate> filtered = new ArrayList<>();
		// Keeps each certificate whose next array entry is not its issuer; e.g. [signer,
		// intermediate, root] drops signer and intermediate and returns [root]. An empty array
		// throws on the last-element access, which isSignedBy prevents by checking length first.
		for (int i = 0; i < certs.length - 1; i++) {
			if (!((X509Certificate) certs[i + 1]).getSubjectDN().equals(((X509Certificate) certs[i]).getIssuerDN()))
			{
				filtered.add((X509Certificate) certs[i]);
			}
		}
		// the last certificate in the chain is always kept
		filtered.add((X509Certificate) certs[certs.length-1]);
		
		return filtered.toArray(new X509Certificate[0]);		
	}
}
