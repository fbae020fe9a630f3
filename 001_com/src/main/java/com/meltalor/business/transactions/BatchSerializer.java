/*
 * Reads and writes the stored form of a ReconciledOrderChange under type id 80. The layout is an
 * account reference, then an entry count, then for each entry an original transaction id, its
 * label and the sorted-order id at the same position. readEntity and write use the same field
 * order, so a change to one must be made in the other as well.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.serialization.TransactionRefSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchSerializer extends ActionSerializer {

	@Override
	protected ReconciledOrderChange readEntity(ObjectReader reader, int version, Date date, String name) throws IOException {
        AccountReference balance = (AccountReference) reader.readValue(new TransactionRefSerializer());
        
        // Entry count; each entry then follows as three fields in the fixed order id, label,
        // sorted id.
        int numChanges = reader.readInt();
        List originalOrder = new ArrayList();
        List sortedOrder = new ArrayList();
        Map labels = new HashMap();
        for (int i = 0; i < numChanges; i++) {
            Integer transactionId = new Integer(reader.readInt());
            originalOrder.add(transactionId);
            
            String label = reader.readString();
            // Labels are keyed by the original id, so if an id appears twice the later label wins,
            // and both entries write that one label back out.
            labels.put(transactionId, label);
            
            sortedOrder.add(new Integer(reader.readInt()));
        }
        
        return new ReconciledOrderChange(balance, originalOrder, sortedOrder, labels, name, date);
    }
    
    protected void write(ObjectWriter writer, ReconciledOrderChange change) throws IOException {
        writer.writeValue(new TransactionRefSerializer(), change.balance);
        
        writer.writeInt(change.originalOrder.size());
        // Iterates by position over originalOrder and reads sortedOrder at the same index, so the
        // two lists must be the same length; a shorter sortedOrder makes get throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < change.originalOrder.size(); i++) {
            Integer transactionId = (Integer) change.originalOrder.get(i);
            writer.writeInt(transactionId.intValue());
            
            String label = (String) change.labels.get(transactionId);
            writer.writeString(label);
            
            writer.writeInt(((Integer) change.sortedOrder.get(i)).intValue());
        }
    }
    
    @Override
    public Class getValueClass() {
        return ReconciledOrderChange.class;
    }
                
    @Override
    public int[] getTypeIds() {
        // Only one type id is listed, and it matches getTypeId.
        return new int[] {80};
    }

	@Override
	public int getTypeId() {
		return 80;
	}

	@Override
	protected void writeEntityBase(ObjectWriter writer, UndoableAction action) throws IOException {
		write(writer, (ReconciledOrderChange) action);
	}

}
