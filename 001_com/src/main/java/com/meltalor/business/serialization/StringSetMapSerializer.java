/*
 * Serializes a VatReturnRegistry, a map from string keys to sets of VatReturnData, as an entry
 * count followed by each key and its set written as a list through one shared
 * VatSettingsSerializer.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.VatReturnRegistry;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class StringSetMapSerializer implements Codec {
    
    /**
     * VatSettingsSerializer has only static fields, so this one shared instance carries no
     * per-call state.
     */
    public static final VatSettingsSerializer settingsCodec = new VatSettingsSerializer();
    
    @Override
    public VatReturnRegistry read(ObjectReader in, int modelType) throws IOException {
        int vatRegistrySize = in.readInt();
        Map vatRegistry = new HashMap();
        for (int i = 0; i < vatRegistrySize; i++) {
            String key = in.readString();
            java.util.List list = in.readList(settingsCodec);
            // The HashSet drops elements equal to one another and forgets list order; a key
            // repeated in the stream replaces the earlier set.
            vatRegistry.put(key, new HashSet(list));
        }
        return new VatReturnRegistry(vatRegistry);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { getTypeId() };
    }
    
    public void write(ObjectWriter out, VatReturnRegistry r) throws IOException {
        out.writeInt(r.getRegistry().size());
        for (Iterator i = r.getRegistry().entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            out.writeString((String) e.getKey());
            // The set is copied into an ArrayList for writeList, so elements go out in the set's
            // iteration order.
            out.writeList(new ArrayList((Collection) e.getValue()), settingsCodec);
        }
    }

    @Override
    public int getTypeId() {
        return 275;
    }
    
    @Override
    public Class getValueClass() {
        return VatReturnRegistry.class;
    }
    
    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (VatReturnRegistry) obj);
    }

}
