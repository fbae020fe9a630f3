/*
 * Converts an Allocation2 to and from a flat sequence of ints, booleans, strings and nested
 * objects, handing each nested value to the matching codec from this package. The reader accepts
 * four layouts, chosen by modelType, that differ only in which later fields are present. The
 * writer emits one of two layouts depending on AppConstants.IS_DOWNGRADING. Fields carry no tags,
 * so read and write must list them in identical order, or every later field shifts.
 */
package com.meltalor.business.serialization;

import com.meltalor.AppConstants;
import com.meltalor.business.JobKey;
import com.meltalor.business.ScopedAmount;
import com.meltalor.business.TaxRate;
import com.meltalor.business.accounts.AccountHandle;
import com.meltalor.business.accounts.AccountReference;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Allocation2;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;
import app.date.SimpleDate;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DocumentSerializer implements Codec {
    
    @Override
    public int getTypeId() {
        // The returned id names the layout write produces: 238 has no memo and 258 ends with one,
        // matching the memo condition at the end of write.
        if (AppConstants.IS_DOWNGRADING) {
            return 238;
        } else {
            return 258;
        }
    }
    
    @Override
    public int[] getTypeIds() {
        // Both ids getTypeId can return are in this list, so data written here can be read back.
        return new int[] { 13, 231, 238, 258 };
    }
    
    @Override
    public Class getValueClass() {
        return Allocation2.class;
    }

    @Override
    public Allocation2 read(ObjectReader in, int modelType) throws IOException {
        int serial = in.readInt();
        AccountHandle primaryValue = (AccountHandle) in
                .readObject(new AccountRefSerializer());
        int mainIndex = in.readInt();
        int i = in.readInt();
        AccountReference secondaryValue = (AccountReference) in
                .readObject(new TransactionRefSerializer());
        SimpleDate owner = (SimpleDate) in
                .readObject(new IntTripleSerializer());
        boolean autoAllocate = in.readBoolean();
        String reference = in.readString();
        // Model type 13 has no JobKey, so details stays null and the next string read is the code.
        JobKey details = modelType < 231 ? null : (JobKey) in
                .readObject(new DescribedIdSerializer());
        String code = in.readString();
        ScopedAmount policy = readOptionalDiscount(in, modelType);
        int invoiceGridSize = in.readInt();
        List invoiceKeys = new ArrayList();
        List invoiceIds = new ArrayList();
        // Each invoice entry is an Amount followed by an int; they go into parallel lists whose
        // positions correspond.
        for (int j = 0; j < invoiceGridSize; j++) {
            invoiceKeys.add(in.readObject(new LineAmountSerializer()));
            invoiceIds.add(new Integer(in.readInt()));
        }
        // Older layouts yield an empty memo rather than null.
        String memo = modelType < 258 ? "" : in.readString();
        return new Allocation2(serial, primaryValue, invoiceKeys, invoiceIds, mainIndex, i,
                secondaryValue, owner, autoAllocate, reference, details, memo, policy, code);
    }

    /**
     * Below 238 nothing is read and the discount is null; from 238 on, a boolean tells whether the
     * rate, amount and signed flag follow.
     */
    private ScopedAmount readOptionalDiscount(ObjectReader in, int modelType) throws IOException {
        if (modelType < 238) {
            return null;
        }
        boolean notNull = in.readBoolean();
        if (notNull) {
            BigDecimal discountRateValue = (BigDecimal) in
                    .readObject(new BigDecimalSerializer());
            Amount kind = (Amount) in.readObject(new LineAmountSerializer());
            boolean signed = in.readBoolean();
            return new ScopedAmount(new TaxRate(discountRateValue), kind, signed);
        }
        return null;
    }

    /**
     * Always writes details and the policy flag, so the output fits the 238 layout when
     * downgrading and 258 otherwise. invoiceIds must hold at least as many entries as invoiceKeys,
     * since both are indexed by the same counter.
     */
    public void write(ObjectWriter out, Allocation2 allocation)
            throws IOException {
        out.writeInt(allocation.serial);
        out.writeObject(new AccountRefSerializer(), allocation.primaryValue);
        out.writeInt(allocation.mainIndex);
        out.writeInt(allocation.index);
        out.writeObject(new TransactionRefSerializer(), allocation.secondaryValue);
        out.writeObject(new IntTripleSerializer(), allocation.owner);
        out.writeBoolean(allocation.autoAllocate);
        out.writeString(allocation.reference);
        out.writeObject(new DescribedIdSerializer(), allocation.details);
        out.writeString(allocation.code);
        boolean hasPolicy = allocation.policy != null;
        out.writeBoolean(hasPolicy);
        if (hasPolicy) {
            // Only the decimal inside the TaxRate is stored; read wraps it in a new TaxRate.
            BigDecimal discountRate = allocation.policy.taxRate.getValue();
            out.writeObject(new BigDecimalSerializer(), discountRate);
            out.writeObject(new LineAmountSerializer(), allocation.policy.paymentAmount);
            out.writeBoolean(allocation.policy.signed);
        }
        out.writeInt(allocation.invoiceKeys.size());
        for (int i = 0; i < allocation.invoiceKeys.size(); i++) {
            Amount invoiceAmount = (Amount) allocation.invoiceKeys.get(i);
            out.writeObject(new LineAmountSerializer(), invoiceAmount);
            out.writeInt(((Integer) allocation.invoiceIds.get(i)).intValue());
        }
        // The downgraded format has no memo
        if (!AppConstants.IS_DOWNGRADING) {
            out.writeString(allocation.memo);
        }
    }

    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (Allocation2) obj);
    }

}
