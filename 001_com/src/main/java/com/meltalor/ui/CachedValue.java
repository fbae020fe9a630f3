/*
 * Keeps a ValueHolder value in step with one ClientSettings key: the constructor loads it, and
 * each setValue writes the store before updating the holder.
 */
package com.meltalor.ui;

import com.meltalor.business.serialization.IntTripleSerializer;
import com.meltalor.settings.ClientSettings;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * A value kept in the client settings under a key, so it is remembered between sessions. It is
 * stored as the serializer's bytes in Base64, null as empty text; no stored value, or one that
 * cannot be read, reads as null.
 */
public class CachedValue extends ValueHolder {
	private final String key;
	private final IntTripleSerializer serializer;

	public CachedValue(String key, IntTripleSerializer serializer) {
		this.key = key;
		this.serializer = serializer;
		// Uses the base setter, so the value just read is not written straight back to the store.
		super.setValue(load());
	}

	private Object load() {
		String text = ClientSettings.getStore().getString(key, null);
		if (text == null || text.length() == 0) {
			return null;
		}
		// Text that is not valid Base64 makes decode throw IllegalArgumentException, which is
		// caught below and reads as null.
		try (ObjectReader in = new ObjectReader(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
			return serializer.read(in, 0);
		} catch (IOException | IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public void setValue(Object value) {
		if (value == null) {
			// Empty text stands for null, and load reads it back as null.
			ClientSettings.getStore().put(key, "");
		} else {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectWriter out = new ObjectWriter(bytes)) {
				serializer.write(out, value);
			} catch (IOException e) {
				// A write failure is wrapped and thrown before either the store or the held value
				// changes.
				throw new RuntimeException(e);
			}
			ClientSettings.getStore().put(key, Base64.getEncoder().encodeToString(bytes.toByteArray()));
		}
		super.setValue(value);
	}
}
