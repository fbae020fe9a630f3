/*
 * Posts the touch-base request and reads a signed block from the response. The window checks the
 * signature before the data is returned, and an empty body yields null.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppConstants;
import com.meltalor.http.Body;
import com.meltalor.http.HttpPost;
import com.meltalor.ui.Operation;
import com.meltalor.util.io.BillingTransport;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import org.apache.commons.io.IOUtils;

/**
 * Loads signed data from the server and verifies its signature.
 */
class LoadTimeMachineDataTask implements Operation {
	/** Outer class instance */
	final WelcomeWindow window;

	/**
	 * Creates a new task.
	 * @param window Outer class instance
	 */
	LoadTimeMachineDataTask(WelcomeWindow window) {
		this.window = window;
	}

	public byte[] loadData() {
		HttpPost touchBase = WelcomeWindow.logger.newRequest(WelcomeWindow.touchBaseUrl);
		touchBase.setHeader("netclient.app_long_name", AppConstants.APP_LONG_NAME);
		final byte[] data;
		try {
			Body body = BillingTransport.INSTANCE.send(touchBase).getBody();
			try (InputStream in = body.openStream()) {
				if (body.getLength() > 0) {
					DataInputStream din = new DataInputStream(in);
					// The body holds an int length, that many data bytes, another int length, and
					// then the signature. For example, lengths 3 and 2 mean 4+3+4+2 = 13 bytes are
					// read.
					int dataLength = din.readInt();
					data = window.allocateBuffer(dataLength);
					IOUtils.readFully(din, data);
					final int signatureLength = din.readInt();
					final byte[] signature = window.allocateBuffer(signatureLength);
					IOUtils.readFully(din, signature);
					window.verifySignature(data, signature);
				} else {
					data = null;
				}
			}
		} catch (IOException ex) {
			// Checked I/O and signature failures are wrapped because execute declares none.
			throw new RuntimeException(ex);
		} catch (GeneralSecurityException ex) {
			throw new RuntimeException(ex);
		} finally {
			// The request is released in finally, whether reading succeeds or fails.
			touchBase.release();
		}

		return data;
	}

	@Override
	public Object execute() {
		return loadData();
	}
}
