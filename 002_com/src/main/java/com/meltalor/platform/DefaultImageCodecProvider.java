/*
 * Supplies image codecs: each createCodec call returns a new ImageDataHandler, which reads, stores
 * and writes image bytes.
 */
package com.meltalor.platform;

import com.meltalor.business.ValueCodec;

class DefaultImageCodecProvider implements ImageCodecProvider {
   
   DefaultImageCodecProvider(DefaultPlatformServices o) {
      this.owner = o;
   }
   
   final DefaultPlatformServices owner;

   @Override
   public ValueCodec createCodec() {
      return new ImageDataHandler();
   }

}
