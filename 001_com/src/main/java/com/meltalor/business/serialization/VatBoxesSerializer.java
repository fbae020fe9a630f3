/*
 * Encodes a VatAdjustment as its description, its adjustment flag, then a count of box amounts
 * followed by box index and decimal pairs. The reader accepts both the current 273 layout and the
 * 171 layout, which lacks the flag.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.VatAdjustment;
import com.meltalor.business.VatBox;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VatBoxesSerializer implements Codec {

    /**
     * Boxes are mapped to and from stored ints through this list on both sides, so its order must
     * stay as it is.
     */
    private final List boxes = Arrays.asList(new VatBox[] { VatBox.BOX_1,
            VatBox.BOX_2, VatBox.BOX_3, VatBox.BOX_4, VatBox.BOX_5,
            VatBox.BOX_6, VatBox.BOX_7, VatBox.BOX_8, VatBox.BOX_9, });
    
    @Override
    public int[] getTypeIds() {
        return new int[] { 171, getTypeId() };
    }

    @Override
    public VatAdjustment read(ObjectReader in, int modelType) throws IOException {
        String description = in.readString();
        // Version 171 did not store the adjustment flag
        boolean adjustment = modelType == 171 || in.readBoolean();
        Map amounts = new HashMap();
        int c = in.readInt();
        for (int i = 0; i < c; i ++) {
            int index = in.readInt();
            VatBox b = (VatBox) ModelSerializers.fromIndex(index, boxes);
            BigDecimal value = (BigDecimal) in.readObject(new BigDecimalSerializer());
            // The result is a HashMap, so a box listed twice keeps its last value.
            amounts.put(b, value);
        }
        return new VatAdjustment(amounts, description, adjustment);
    }

    @Override
    public int getTypeId() {
        return 273;
    }

    @Override
    public Class getValueClass() {
        return VatAdjustment.class;
    }

    /**
     * The flag is always written, so the output is the 273 layout; entries follow the map's
     * iteration order, which read does not depend on.
     */
    public void write(ObjectWriter out, VatAdjustment m) throws IOException {
        BigDecimalSerializer codec = new BigDecimalSerializer();
        out.writeString(m.description);
        out.writeBoolean(m.adjustment);
        out.writeInt(m.amounts.size());
        for (Iterator i = m.amounts.entrySet().iterator(); i.hasNext();) {
            Map.Entry pair = (Map.Entry) i.next();
            VatBox b = (VatBox) pair.getKey();
            int index = ModelSerializers.toIndex(b, boxes);
            out.writeInt(index);
            BigDecimal value = (BigDecimal) pair.getValue();
            out.writeObject(codec, value);
        }
    }

    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (VatAdjustment) obj);
    }

}
