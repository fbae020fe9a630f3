/*
 * Serializes VatReturnData as the accounting basis as a byte index, the period's start and end
 * dates, the finalised flag, a timestamp in milliseconds, then a counted sequence of transaction
 * snapshots. Each snapshot holds an id, date, name and key, then a collection of box amounts
 * handled by readBox and writeBox and a collection of linked int ids. Nothing in the stream labels
 * these fields, so read and write must walk them in the same order.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BoxAmount;
import com.meltalor.business.TransactionSnapshot;
import com.meltalor.business.VatBox;
import com.meltalor.business.VatReturnData;
import com.meltalor.business.report.Period;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import app.date.SimpleDate;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class VatSettingsSerializer implements Codec {
    
    /**
     * Basis and box values are stored as a single byte through these lists; two bases and nine
     * boxes fit easily in that range.
     */
    private static final List bases = Arrays.asList(new AccountingBasis[] {
            AccountingBasis.ACCRUAL_BASIS, AccountingBasis.CASH_BASIS });
    private static final List boxes = Arrays.asList(new VatBox[] { VatBox.BOX_1,
            VatBox.BOX_2, VatBox.BOX_3, VatBox.BOX_4, VatBox.BOX_5,
            VatBox.BOX_6, VatBox.BOX_7, VatBox.BOX_8, VatBox.BOX_9, });
    
    /**
     * IntTripleSerializer and BigDecimalSerializer hold no fields, so one instance of each serves
     * every call.
     */
    public static final IntTripleSerializer tripleCodec = new IntTripleSerializer();
    public static final BigDecimalSerializer decimalCodec = new BigDecimalSerializer();

    @Override
    public VatReturnData read(ObjectReader in, int modelType) throws IOException {
        AccountingBasis basis = (AccountingBasis) ModelSerializers.fromIndex(
                in.readByte(), bases);
        SimpleDate start = (SimpleDate) in.readObject(tripleCodec);
        SimpleDate end = (SimpleDate) in.readObject(tripleCodec);
        boolean finalised = in.readBoolean();
        // The object is built from the header fields first; the timestamp and entries are then set
        // on its fields.
        VatReturnData vat = new VatReturnData(basis, new Period(start, end),
                finalised);
        // The long is the millisecond count that Date.getTime produced in write.
        vat.date = new Date(in.readLong());
        int entryCount = in.readInt();
        for (int i = 0; i < entryCount; i++) {
            int id = in.readInt();
            SimpleDate date = (SimpleDate) in.readObject(tripleCodec);
            String name = in.readString();
            String key = in.readString();
            // The method reference reuses readBox for each element, keeping the element layout
            // paired with writeBox.
            LinkedList list = ModelSerializers.readLinkedList(in, this::readBox);
            Set set = ModelSerializers.readSet(in, reader -> reader.readInt());
            TransactionSnapshot v = new TransactionSnapshot(id, date, name,
                    key, list, set);
            // Entries are keyed by the id read from the stream, so a repeated id keeps only the
            // last snapshot.
            vat.entries.put(id, v);
        }
        return vat;
    }

    /**
     * Must write the same three fields in the same order that readBox reads them: box byte,
     * amount, date.
     */
    private void writeBox(ObjectWriter out, BoxAmount box) throws IOException {
        out.writeByte(ModelSerializers.toIndex(box.box, boxes));
        out.writeObject(decimalCodec, box.amount);
        out.writeObject(tripleCodec, box.date);
    }

    private BoxAmount readBox(ObjectReader in) throws IOException {
        VatBox box = (VatBox) ModelSerializers.fromIndex(in.readByte(), boxes);
        BigDecimal amount = (BigDecimal) in.readObject(decimalCodec);
        SimpleDate date = (SimpleDate) in.readObject(tripleCodec);
        return new BoxAmount(box, amount, date);
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { getTypeId() };
    }

    public void write(ObjectWriter out, VatReturnData vat) throws IOException {
        out.writeByte(ModelSerializers.toIndex(vat.basis, bases));
        out.writeObject(tripleCodec, vat.period.start);
        out.writeObject(tripleCodec, vat.period.end);
        out.writeBoolean(vat.finalised);
        // vat.date must be set before writing, since its getTime value is stored.
        out.writeLong(vat.date.getTime());
        out.writeInt(vat.entries.size());
        // Snapshots are written in the map's iteration order; read does not depend on it because
        // it keys them by id again.
        for (Iterator i = vat.entries.values().iterator(); i.hasNext();) {
            TransactionSnapshot snapshot = (TransactionSnapshot) i.next();
            out.writeInt(snapshot.id);
            out.writeObject(tripleCodec, snapshot.date);
            out.writeString(snapshot.name);
            out.writeString(snapshot.key);
            // The two writeCollection calls pair with readLinkedList and readSet in read, in the
            // same order.
            ModelSerializers.writeCollection(out, snapshot.postings,
                    (writer, value) -> writeBox(writer, (BoxAmount) value));
            ModelSerializers.writeCollection(out, snapshot.linkedIds,
                    (writer, value) -> writer.writeInt((Integer) value));
        }
    }

    @Override
    public int getTypeId() {
        return 276;
    }
    
    @Override
    public Class getValueClass() {
        return VatReturnData.class;
    }
    
    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (VatReturnData) obj);
    }

}
