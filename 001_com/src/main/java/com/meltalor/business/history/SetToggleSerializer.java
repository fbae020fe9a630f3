/*
 * Stores and restores a SetToggle under type id 198, writing the enabled flag and then the name.
 * read must consume the fields in that same order, and getTypeIds and getTypeId must both report
 * 198.
 */
package com.meltalor.business.history;

import com.meltalor.business.serialization.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;

public class SetToggleSerializer implements Codec {

  @Override
  public SetToggle read(ObjectReader input, int len) throws IOException {
    // Reads the flag first to match writeItem; swapping the order would misread the stream.
    final boolean enabled = input.readBoolean();
    final String name = input.readString();
    return new SetToggle(name, enabled);
  }

  @Override
  public int[] getTypeIds() {
    return new int[] {198};
  }

  public void writeItem(ObjectWriter output, SetToggle item) throws IOException {
    output.writeBoolean(item.enabled);
    output.writeString(item.name);
  }

  @Override
  public int getTypeId() {
    return 198;
  }

  @Override
  public Class getValueClass() {
    return SetToggle.class;
  }

  @Override
  public void write(ObjectWriter output, Object item) throws IOException {
    writeItem(output, (SetToggle) item);
  }

}
