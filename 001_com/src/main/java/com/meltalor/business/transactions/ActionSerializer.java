/*
 * Base codec for undoable actions. Each record starts with the action's date in epoch milliseconds
 * and its name. Serializers built with a starting version then add number sequence settings, and
 * the subclass's own fields come last. read and write follow this same order, so a subclass
 * supplies only readEntity or readEntityWithSettings, plus writeEntityBase.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.serialization.Codec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang.Validate;

public abstract class ActionSerializer implements Codec {

    /**
     * First data version whose records hold settings, or -1 when settings are never read; the
     * no-argument constructor passes -1.
     */
    protected final int version;

    public ActionSerializer() {
        this(-1);
    }

    public ActionSerializer(int since) {
        this.version = since;
        // The type id must not be older than the settings start; for example, since 200 with type
        // id 194 makes Validate throw IllegalArgumentException.
        Validate.isTrue(getTypeId() >= since);
    }

    @Override
    public final UndoableAction read(ObjectReader data, int version) throws IOException {
        // Java evaluates arguments left to right, so the date, the name and the settings are read
        // in the same order that write stores them.
        return readEntityWithSettings(data, version, new Date(data.readLong()),
            data.readString(), readContext(data, version));
    }
    
    // Settings are stored only from this serializer's version on; older data gets defaults
    private NumberSequenceSettings readContext(ObjectReader data, int version) throws IOException {
        // A null context sends readEntityWithSettings on to readEntity.
        if (this.version == -1) return null;
        // For example, with this.version 150, data of version 152 reads settings from the stream,
        // while data of version 140 reads nothing and gets a default object.
        if (version >= this.version) return (NumberSequenceSettings) data.readObject(
            new NumberSequenceSettingsSerializer());
        return new NumberSequenceSettings();
    }
    
    protected UndoableAction readEntityWithSettings(ObjectReader data, int version, Date date,
            String title, NumberSequenceSettings context) throws IOException {
        // A subclass with settings must override this method, since any non-null context reaches
        // the exception below.
        if (context == null) return readEntity(data, version, date, title);
        throw new UnsupportedOperationException("Should have been overridden");
    }

    protected UndoableAction readEntity(ObjectReader data, int version, Date date, String title)
            throws IOException {
        throw new UnsupportedOperationException("Should have been overridden");
    }

    public final void write(ObjectWriter output, UndoableAction action) {
        try {
            output.writeLong(action.getDate().getTime());
            output.writeString(action.getName());
            // An action with no undo state writes nothing here, which Validate allows only when
            // version is -1.
            if (action.getUndoState() == null) Validate.isTrue(version == -1);
            else output.writeObject(new NumberSequenceSettingsSerializer(), action.getUndoState());
            writeEntityBase(output, action);
        } catch (Throwable e) {
            // Any IOException or validation failure passes through unwrapped, since this method
            // cannot declare checked exceptions.
            throw sneakyThrow(e);
        }
    }

    protected abstract void writeEntityBase(ObjectWriter output, UndoableAction action)
            throws IOException;
    
    @Override
    public void write(ObjectWriter output, Object data) {
        // Codec entry point; a value that is not an UndoableAction fails the cast with
        // ClassCastException.
        write(output, (UndoableAction) data);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
