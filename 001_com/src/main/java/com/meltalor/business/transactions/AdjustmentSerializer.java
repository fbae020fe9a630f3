/*
 * Converts GeneralTransaction actions to and from a stream under type id 143, and also lists 65
 * among the ids it reads. On write, writeEntityBase casts the action and calls writeTxn, which
 * stores a flag, a transaction id and a form snapshot in that order. readEntityWithSettings reads
 * the same three values in the same order, so both methods must change together.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.history.FormSnapshot;
import com.meltalor.business.serialization.VatAdjustmentSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

public class AdjustmentSerializer extends ActionSerializer {

    public AdjustmentSerializer() {
        
        super(143);
    }

    @Override
    public Class getValueClass() {
        
        return GeneralTransaction.class;
    }

    @Override
    protected GeneralTransaction readEntityWithSettings(ObjectReader reader,
            int formatVersion, Date date, String createdBy, NumberSequenceSettings settings) throws IOException {
        
        // This flag is written from action.isDelete and is read back here as the third
        // GeneralTransaction constructor argument.
        boolean requiresOpeningBalances = reader.readBoolean();
        int transactionId = reader.readInt();
        // The snapshot goes through VatAdjustmentSerializer in both directions, so a change to
        // that codec also changes the layout of this record.
        FormSnapshot clone = (FormSnapshot)reader.readObject(new VatAdjustmentSerializer());
        return new GeneralTransaction(date, createdBy, requiresOpeningBalances
                , clone, transactionId, settings);
    }

    protected void writeTxn(ObjectWriter writer, GeneralTransaction action) throws IOException {
        
        writer.writeBoolean(action.isDelete);
        writer.writeInt(action.transactionId);
        writer.writeObject(new VatAdjustmentSerializer(), action.fields);
    }

    @Override
    public int[] getTypeIds() {
        
        // Both ids are routed to this codec, while getTypeId reports only 143 as its own.
        return new int[] {65, 143};
    }

    @Override
    public int getTypeId() {
        
        return 143;
    }

    @Override
    protected void writeEntityBase(ObjectWriter writer, UndoableAction action)
            throws IOException {
        
        writeTxn(writer, (GeneralTransaction)action);
    }

}
