/*
 * Writes an EditPaymentAction as two Allocation2 objects through DocumentSerializer, then the
 * contact names and types, the nullable description and reference, and two count-prefixed name
 * lists. It reads them back in the same order. Subclasses supply only createAction and a version,
 * so every concrete edit-payment action shares this layout. Data older than that version has no
 * contact type ints, and readContext gives CUSTOMER for both.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.history.Allocation2;
import com.meltalor.business.ContactType;
import com.meltalor.business.serialization.DocumentSerializer;
import com.meltalor.business.serialization.ModelSerializers;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Field order in writeAction must stay in step with readEntityWithSettings, because nothing in the
 * stream names the fields.
 */
public abstract class EditPaymentActionSerializer extends ActionSerializer {

    /**
     * since goes to the superclass, and readContext compares the stream version against
     * this.version.
     */
    public EditPaymentActionSerializer(int since) {
        super(since);
    }

    @Override
    protected EditPaymentAction readEntityWithSettings(ObjectReader data, int version, Date date,
            String title, NumberSequenceSettings context) throws IOException {
        // Java evaluates arguments left to right. The reads therefore run in written order: both
        // allocations, original name and type, updated name and type, description, reference, then
        // the two name lists.
        return createAction(date, title,
                (Allocation2) data.readObject(new DocumentSerializer()), 
                (Allocation2) data.readObject(new DocumentSerializer()),
                data.readString(), readContext(data, version), data.readString(), readContext(data, version), 
                data.readNullableString(), data.readNullableString(), readItemNames(data), readItemNames(data),
                context);
    }
    
    // Data written before this serializer's version holds no contact type
    private ContactType readContext(ObjectReader data, int version) throws IOException {
        // Returns without reading, so the stream stays on the next field for old data.
        if (version < this.version) return ContactType.CUSTOMER;
        // The int is an index into ModelSerializers.partyTypes, as written by writeAction.
        return (ContactType) ModelSerializers.fromIndex(data.readInt(), ModelSerializers.partyTypes);
    }

    protected abstract EditPaymentAction createAction(Date date, String title, Allocation2 original,
            Allocation2 updated, String originalContact, ContactType originalType, String updatedContact,
            ContactType updatedType, String description, String reference, List originalItemNames,
            List updatedItemNames, NumberSequenceSettings context);

    /**
     * Count-prefixed. A count of zero or less reads nothing and gives an empty list.
     */
    private List readItemNames(ObjectReader data) throws IOException {
        int c = data.readInt();
        List names = new ArrayList();
        for (int j = 0; j < c; j++) {
            names.add(data.readString());
        }
        return names;
    }

    /**
     * Always writes both contact types as indexes into partyTypes, since data is written only in
     * the current version.
     */
    protected void writeAction(ObjectWriter output, EditPaymentAction e) throws IOException {
        // A new DocumentSerializer is made for each object, matching the two reads in
        // readEntityWithSettings.
        output.writeObject(new DocumentSerializer(), e.original);
        output.writeObject(new DocumentSerializer(), e.updated);
        output.writeString(e.originalContactName);
        output.writeInt(ModelSerializers.toIndex(e.originalContactType, ModelSerializers.partyTypes));
        output.writeString(e.updatedContactName);
        output.writeInt(ModelSerializers.toIndex(e.updatedContactType, ModelSerializers.partyTypes));
        // Nullable writes are needed because description is null for invoices and reference is
        // null without a transaction.
        output.writeNullableString(e.description);
        output.writeNullableString(e.reference);
        writeStringList(output, e.originalItemNames);
        writeStringList(output, e.updatedItemNames);
    }

    /**
     * Size first, then each name, matching readItemNames; every element must be a String.
     */
    private void writeStringList(ObjectWriter output, List e) throws IOException {
        // The list must be non-null; size() on null throws before anything is written.
        output.writeInt(e.size());
        for (Iterator i = e.iterator(); i.hasNext();) {
            String name = (String) i.next();
            output.writeString(name);
        }
    }

    @Override
    protected void writeEntityBase(ObjectWriter output, UndoableAction action) throws IOException {
        // The action passed in must be an EditPaymentAction or the cast throws.
        writeAction(output, (EditPaymentAction) action);
    }
}
