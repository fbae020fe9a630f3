/*
 * Factory for the ValueCodec that handles image values.
 */
package com.meltalor.platform;

import com.meltalor.business.ValueCodec;

public interface ImageCodecProvider {

   ValueCodec createCodec();
   
}
