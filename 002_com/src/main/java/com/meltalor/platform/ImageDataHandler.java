/*
 * Reads an image field's raw bytes from a stream, keeps them, and records the decoded width,
 * height and SWT format. On write it sends the bytes back unchanged for JPEG and PNG, and
 * otherwise re-encodes the image.
 */
package com.meltalor.platform;

import com.meltalor.business.FieldAccessor;
import com.meltalor.business.Band;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class ImageDataHandler extends FieldAccessor {

   @Override
   public void read(Band description, InputStream is, int limit)
         throws IOException {

      // Exactly limit bytes must arrive: the loop reads until the buffer is full and throws
      // EOFException if the stream ends first. With limit 0 the loop ends after a single read of
      // zero bytes.
      byte[] b = new byte[limit];
      int count = 0;
      do {
         final int n = is.read(b, count, b.length - count);
         if (n < 0) {
            throw new EOFException();
         }
         count += n;

      } while (count != limit);

      // The raw bytes are stored before decoding, so they are already set when a decode failure is
      // reported.
      setData(description, b);

      try {
         final ImageData d = decodeImage(b);
         setSize(description, d.width);
         setOffset(description, d.height);

         // setCount receives the SWT image type constant that write later switches on.
         setCount(description, d.type);

      } catch (RuntimeException e_) {
         throw new IOException();
      }
   }

   @Override
   public void write(Band desc, OutputStream os) throws IOException {
      // JPEG and PNG data is written as stored; other formats are re-encoded as PNG
      switch (getCount(desc)) {
      case SWT.IMAGE_JPEG:
      case SWT.IMAGE_PNG:
         os.write(getData(desc));
         break;

      default:
         // The stored bytes are decoded again on every such write.
         final ImageData data = decodeImage(getData(desc));
         writeImage(os, data);
         break;
      }
   }

   private static void writeImage(OutputStream os, ImageData data)
         throws IOException {
      try {
         final ImageLoader loader = new ImageLoader();
         loader.data = new ImageData[] { data };
         loader.save(os, SWT.IMAGE_PNG);

      } catch (RuntimeException e_) {
         throw new IOException();
      }
   }
   @Override
   public Object decodeValue(Band value) {
      // Only the first entry of the loaded array is returned, so a multi-frame image yields its
      // first frame.
      final ImageData data = new ImageLoader().load(value.openStream())[0];
      return data;
   }

   /**
    * An IOException from closing the stream is rethrown unchecked; read turns such failures into
    * IOException.
    */
   private ImageData decodeImage(byte[] data) {
      try (final ByteArrayInputStream input = new ByteArrayInputStream(data)) {
         return new ImageLoader().load(input)[0];
         
      } catch (IOException ioex) {
         throw new RuntimeException(ioex);
      }

   }
}
