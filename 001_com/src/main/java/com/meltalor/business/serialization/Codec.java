/*
 * Empty subtype of the util io Codec that each serializer here implements.
 */
package com.meltalor.business.serialization;

import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.Serializer;

public interface Codec extends com.meltalor.util.io.Codec {

}
