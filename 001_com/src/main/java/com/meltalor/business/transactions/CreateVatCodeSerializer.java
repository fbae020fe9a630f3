/*
 * Stores a CreateVatCodeAction under type id 105 as description, rate and code, in that order.
 * readEntity rebuilds the action from the same sequence plus the date and name it is given. The
 * rate goes through BigDecimalSerializer, while the two strings are written directly.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.serialization.BigDecimalSerializer;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class CreateVatCodeSerializer extends ActionSerializer {

    @Override
    public int[] getTypeIds() {
        return new int[] {105};
    }

	@Override
	public int getTypeId() {
		return 105;
	}

    @Override
    public Class getValueClass() {
        return CreateVatCodeAction.class;
    }
    
    @Override
    protected CreateVatCodeAction readEntity(ObjectReader reader, int version, Date date, String name) throws IOException {
        String description = reader.readString();
        
        // The stream does not label its fields, so the read order here must stay identical to the
        // write order in write.
        BigDecimal rate = (BigDecimal) reader.readValue(new BigDecimalSerializer());
        
        String vatCode = reader.readString();
        
        return new CreateVatCodeAction(date, name, description, rate, vatCode);
    }
    
    protected void write(ObjectWriter writer, CreateVatCodeAction action) throws IOException {
        writer.writeString(action.description);
        writer.writeValue(new BigDecimalSerializer(), action.rate);
        writer.writeString(action.vatCode);
    }

    @Override
    protected void writeEntityBase(ObjectWriter writer, UndoableAction action) throws IOException {
        write(writer, (CreateVatCodeAction) action);
    }
}
