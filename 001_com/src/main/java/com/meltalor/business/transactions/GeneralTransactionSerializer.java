/*
 * Converts GeneralTransaction2 actions to and from a stream under type id 142, and also lists 66
 * among the ids it reads. A record is two FormSnapshots, original then edited, each written
 * through VatAdjustmentSerializer. writeEntityBase casts the action and calls writeTxn, and
 * readEntityWithSettings reads the pair back in the same order.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.history.FormSnapshot;
import com.meltalor.business.serialization.VatAdjustmentSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

public class GeneralTransactionSerializer extends ActionSerializer {

    public GeneralTransactionSerializer() {
        
        super(142);
    }

    @Override
    public Class getValueClass() {
        
        return GeneralTransaction2.class;
    }

    @Override
    protected GeneralTransaction2 readEntityWithSettings(ObjectReader reader, int formatVersion
            , Date date, String createdBy, NumberSequenceSettings settings) throws IOException {
        
        // the original snapshot is stored before the edited one
        FormSnapshot original
                = (FormSnapshot)reader.readObject(new VatAdjustmentSerializer());
        FormSnapshot edit
                = (FormSnapshot)reader.readObject(new VatAdjustmentSerializer());
        // The constructor takes the edited snapshot first, so the locals are passed in the reverse
        // of the order they were read.
        return new GeneralTransaction2(date, createdBy, edit, original, settings);
    }

    protected void writeTxn(ObjectWriter writer, GeneralTransaction2 action)
            throws IOException {
        
        // This write order must match the read order in readEntityWithSettings, or the two
        // snapshots would be swapped on load.
        writer.writeObject(new VatAdjustmentSerializer(), action.original);
        writer.writeObject(new VatAdjustmentSerializer(), action.edited);
    }

    @Override
    public int[] getTypeIds() {
        
        // Both ids are routed to this codec, while getTypeId reports only 142 as its own.
        return new int[] {66, 142};
    }

    @Override
    public int getTypeId() {
        
        return 142;
    }

    @Override
    protected void writeEntityBase(ObjectWriter writer, UndoableAction action)
            throws IOException {
        
        writeTxn(writer, (GeneralTransaction2)action);
    }

}
