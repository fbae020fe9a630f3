/*
 * Callback that encodes one collection element for ModelSerializers.writeCollection.
 */
package com.meltalor.business.serialization;

import java.io.IOException;

import com.meltalor.util.io.ObjectWriter;

public interface ItemWriter {
    public void writeItem(ObjectWriter s, Object item) throws IOException;
}
