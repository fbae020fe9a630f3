/*
 * Stores an EditVatCodeAction under type id 106 as six fields: the new description, rate and code,
 * followed by the old description, rate and code. readEntity reads them in exactly that order and
 * passes them to the constructor, whose parameters follow the same order. Reordering either side
 * would swap the old and new values on load.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.serialization.BigDecimalSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class EditVatCodeSerializer extends ActionSerializer {

    @Override
    public int[] getTypeIds() {
        return new int[] {106};
    }

	@Override
	public int getTypeId() {
		return 106;
	}

    @Override
    public Class getValueClass() {
        return EditVatCodeAction.class;
    }
    
    @Override
    protected EditVatCodeAction readEntity(ObjectReader reader, int version, Date date, String name) throws IOException {
        String newDescription = reader.readString();
        BigDecimal newRate = (BigDecimal) reader.readValue(new BigDecimalSerializer());
        String newCode = reader.readString();
        
        String oldDescription = reader.readString();
        // The action's constructor rejects null, so each value read here must be non-null.
        BigDecimal oldRate = (BigDecimal) reader.readValue(new BigDecimalSerializer());
        String oldCode = reader.readString();
        
        return new EditVatCodeAction(date, name, newDescription, newRate, newCode, oldDescription, oldRate, oldCode);
    }
    
    protected void write(ObjectWriter writer, EditVatCodeAction action) throws IOException {
        writer.writeString(action.newDescription);
        writer.writeValue(new BigDecimalSerializer(), action.newRate);
        writer.writeString(action.newCode);
        
        writer.writeString(action.oldDescription);
        writer.writeValue(new BigDecimalSerializer(), action.oldRate);
        writer.writeString(action.oldCode);
    }

    @Override
    protected void writeEntityBase(ObjectWriter writer, UndoableAction action) throws IOException {
        write(writer, (EditVatCodeAction) action);
    }
}
