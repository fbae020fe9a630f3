/*
 * Keeps one object per settings key. setValue encodes the object with the codec through
 * ObjectWriter, turns the bytes into Base64 text and puts that text in the ClientSettings store;
 * getValue reverses these steps. Nothing is cached, so every get reads the text and decodes it
 * again.
 */
package com.meltalor.ui;

import com.meltalor.settings.ClientSettings;
import com.meltalor.util.io.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * A value kept in the client's settings under a key, written through its codec and stored as
 * Base64 text, so that it survives restarts. Null until first set.
 */
public class PersistentDateField
{
	private final String key;
	private final Codec codec;

	public PersistentDateField(String key, Codec codec)
	{
		this.key = key;
		this.codec = codec;
	}

	public Object getValue()
	{
		// When the key is absent, null is returned without calling the codec.
		String text = ClientSettings.getStore().getString(key, null);
		if (text == null)
			return null;
		try (ObjectReader in = new ObjectReader(new ByteArrayInputStream(Base64.getDecoder().decode(text))))
		{
			return in.readVersioned(codec);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}

	public void setValue(Object value)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectWriter out = new ObjectWriter(bytes))
		{
			out.writeVersioned(codec, value);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
		// The store is written only after encoding has finished without error, so a failed
		// encoding leaves the previous text in place.
		ClientSettings.getStore().put(key, Base64.getEncoder().encodeToString(bytes.toByteArray()));
	}
}
