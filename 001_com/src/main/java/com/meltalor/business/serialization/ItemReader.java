/*
 * Callback that decodes one collection element for ModelSerializers.readSet and readLinkedList.
 */
package com.meltalor.business.serialization;

import java.io.IOException;

import com.meltalor.util.io.ObjectReader;

public interface ItemReader {
    public Object readItem(ObjectReader is) throws IOException;
}
