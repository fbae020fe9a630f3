/*
 * Codec for ImportBatch records. After the common header it writes the number of actions, each
 * action through the item list serializers, and then the batch source as an index into a fixed
 * list. Reading follows the same order. It accepts records tagged 175, which hold no source, or
 * 194.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.Action2;
import com.meltalor.business.serialization.ItemListCodec;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ImportActionSerializer extends ActionSerializer {

    /**
     * The source is stored through ModelSerializers.toIndex against this list, so the order of the
     * list is part of the saved format.
     */
    private static final List IMPORT_ACTION_TYPES = Arrays.asList(
        new ImportSource[] { ImportSource.IMPORT_CSV, ImportSource.UPDATE_REPEATING_PAYMENTS,
            ImportSource.SET_CONTACT_INACTIVE_STATUS, ImportSource.IMPORT_STATEMENT });

    protected void writeBatch(ObjectWriter output, ImportBatch batch) throws IOException {
        // The count comes first so that readEntity knows how many actions follow.
        output.writeInt(batch.actions.size());
        for (Iterator i = batch.actions.iterator(); i.hasNext();) {
            Action2 next = (Action2) i.next();
            output.writeObject(next, ItemListCodec.serializers);
        }
        output.writeInt(ModelSerializers.toIndex(batch.source,
            IMPORT_ACTION_TYPES));
    }

    @Override
    protected ImportBatch readEntity(ObjectReader data, int version, Date date, String title)
            throws IOException {
        int size = data.readInt();
        List actions = new ArrayList();
        // Reads exactly size actions; a count of zero yields an empty list.
        while (size-- > 0) {
            actions.add((Action2) data.readFromAnyVersion(ItemListCodec.serializers));
        }
        // Version 175 stored no source and only held CSV imports
        ImportSource type = version == 175 ? ImportSource.IMPORT_CSV
                : (ImportSource) ModelSerializers.fromIndex(data.readInt(), IMPORT_ACTION_TYPES);
        // The batch keeps the header's title and date, the decoded actions and the resolved
        // source.
        return new ImportBatch(title, date, actions, type);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 175, 194 };
    }

    @Override
    public int getTypeId() {
        return 194;
    }

    @Override
    public Class getValueClass() {
        return ImportBatch.class;
    }

    @Override
    protected void writeEntityBase(ObjectWriter output, UndoableAction action) throws IOException {
        writeBatch(output, (ImportBatch) action);
    }
}
