/*
 * Codec for EditCompanyAction records. After the common header it writes the updated snapshot, the
 * original snapshot and the flag account index, in that order. It reads data tagged 115 or 152 and
 * writes under 152. Records tagged 115 end after the two snapshots, so they read back with index
 * -1. The implicit base constructor passes -1, so no settings are read.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.CompanyDetails;
import com.meltalor.business.serialization.CompanyCodec;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Date;

public class EditCompanyActionSerializer extends ActionSerializer {

    @Override
    public int[] getTypeIds() {
        // Both ids decode through this codec; 115 is the layout without the trailing index.
        return new int[] { 115, 152 };
    }

    @Override
    public int getTypeId() {
        return 152;
    }

    @Override
    public Class getValueClass() {
        return EditCompanyAction.class;
    }

    @Override
    protected EditCompanyAction readEntity(ObjectReader data, int version, Date date, String title)
            throws IOException {
        // The read order must match writeAction: updated first, then original.
        CompanyDetails updated = (CompanyDetails) data.readObject(new CompanyCodec());
        CompanyDetails original = (CompanyDetails) data.readObject(new CompanyCodec());
        int flagIndex = readContext(data, version);
        return new EditCompanyAction(updated, original, flagIndex, title, date);
    }
    
    // Version 115 stored no flag account index
    private int readContext(ObjectReader data, int dataVersion) throws IOException {
        if (dataVersion == 115) return -1;
        // Every version other than 115, such as 152, carries one int.
        return data.readInt();
    }

    private void writeCompany(ObjectWriter output, CompanyDetails details) throws IOException {
        output.writeObject(new CompanyCodec(), details);
    }

    protected void writeAction(ObjectWriter output, EditCompanyAction e) throws IOException {
        writeCompany(output, e.updated);
        writeCompany(output, e.original);
        // The index follows both snapshots, where readContext expects it.
        output.writeInt(e.flagIndex);
    }

    @Override
    protected void writeEntityBase(ObjectWriter output, UndoableAction action) throws IOException {
        writeAction(output, (EditCompanyAction) action);
    }
}
