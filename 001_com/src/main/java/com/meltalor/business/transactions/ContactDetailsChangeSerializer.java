/*
 * Stores ContactDetailsChange actions under type id 63 as the account id, then the old details,
 * then the new details, each details object through a ContactCodec. Reading must consume the
 * fields in the same order writing produced them.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.ContactDetails;
import com.meltalor.business.serialization.ContactCodec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

public class ContactDetailsChangeSerializer extends ActionSerializer {

    public Class getValueClass() {
        return ContactDetailsChange.class;
    }

    /**
     * The version argument is not consulted, since only one layout exists for this type.
     */
    protected ContactDetailsChange readEntity(ObjectReader reader, int version, Date recordDate, String userName) throws IOException {
        int accountId = reader.readInt();
        ContactDetails oldDetails = (ContactDetails)reader.readObject(new ContactCodec());
        ContactDetails details = (ContactDetails)reader.readObject(new ContactCodec());
        return new ContactDetailsChange(recordDate, userName, accountId, details, oldDetails);
    }

    protected void writeEntity(ObjectWriter writer, ContactDetailsChange action) throws IOException {
        writer.writeInt(action.accountId);
        writer.writeObject(new ContactCodec(), action.oldDetails);
        writer.writeObject(new ContactCodec(), action.details);
    }

    public int[] getTypeIds() {
        return new int[]{63};
    }

    public int getTypeId() {
        return 63;
    }

    /**
     * Entry point used by the base class, which hands over the action as a plain UndoableAction.
     */
    protected void writeEntityBase(ObjectWriter writer, UndoableAction action) throws IOException {
        writeEntity(writer, (ContactDetailsChange) action);
    }

}
