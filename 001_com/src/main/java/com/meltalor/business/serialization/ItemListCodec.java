/*
 * Encodes a list of Action2 values as a count followed by each action, and decodes streams of
 * versions 76 and 225. Each element goes through writeObject or readFromAnyVersion together with
 * the whole serializer set from createSerializers. That set covers payment, invoice, VAT code,
 * financial year, job and other transaction kinds, plus PartyListCodec. getValueClass throws, so
 * this codec is described only by its type ids.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.transactions.AccountTransactionSerializer;
import com.meltalor.business.transactions.AdjustmentSerializer;
import com.meltalor.business.transactions.BatchSerializer;
import com.meltalor.business.transactions.CashPaymentSerializer;
import com.meltalor.business.transactions.EditGeneratedIdsSerializer;
import com.meltalor.business.transactions.ContactDetailsChangeSerializer;
import com.meltalor.business.transactions.ContactOpeningBalanceSerializer;
import com.meltalor.business.transactions.CreateVatCodeSerializer;
import com.meltalor.business.transactions.CreditTermsSerializer;
import com.meltalor.business.transactions.EditCompanyActionSerializer;
import com.meltalor.business.transactions.EditVatCodeSerializer;
import com.meltalor.business.transactions.FinancialYearEditSerializer;
import com.meltalor.business.transactions.FinancialYearStartSerializer;
import com.meltalor.business.transactions.FixTransactionSerializer;
import com.meltalor.business.transactions.GeneralTransactionSerializer;
import com.meltalor.business.transactions.ImportActionSerializer;
import com.meltalor.business.transactions.InvoiceDocumentSerializer;
import com.meltalor.business.transactions.InvoicePaymentSerializer;
import com.meltalor.business.transactions.InvoiceSerializer;
import com.meltalor.business.transactions.JobRenameSerializer;
import com.meltalor.business.transactions.JobSerializer;
import com.meltalor.business.transactions.PaymentAllocationSerializer;
import com.meltalor.business.transactions.PaymentFactory;
import com.meltalor.business.transactions.PaymentRecordSerializer;
import com.meltalor.business.transactions.PurchaseSerializer;
import com.meltalor.business.transactions.DefaultAccountsSerializer;
import com.meltalor.business.transactions.CreditAllocationSerializer;
import com.meltalor.business.transactions.SettlementSerializer;
import com.meltalor.business.transactions.ToggleClearedSerializer;
import com.meltalor.business.Action2;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ItemListCodec implements Codec {
	
	public int getTypeId() {
		return 225;
	}

	public int[] getTypeIds() {
		return new int[] { 76, 225 };
	}
	
    /**
     * Built once when the class loads and wrapped as unmodifiable, so code sharing it cannot add
     * or remove serializers; read and write call createSerializers themselves rather than using
     * this field.
     */
    public static Set serializers = createSerializers();
    
    /**
     * Each call returns a read-only set of new instances. A new transaction kind needs its
     * serializer added here so that both read and write are offered it.
     */
    private static Set createSerializers() {
        Set set = new HashSet();
        set.add(new PaymentRecordSerializer());
        set.add(new AccountTransactionSerializer());
        set.add(new EditCompanyActionSerializer());
        set.add(new EditGeneratedIdsSerializer());
        set.add(new PaymentFactory());
        set.add(new CreditTermsSerializer());
        set.add(new ContactOpeningBalanceSerializer());
        set.add(new ContactDetailsChangeSerializer());
        set.add(new FinancialYearStartSerializer());
        set.add(new FinancialYearEditSerializer());
        set.add(new AdjustmentSerializer());
        set.add(new GeneralTransactionSerializer());
        set.add(new PaymentAllocationSerializer());
        set.add(new InvoiceDocumentSerializer());
        set.add(new InvoiceSerializer());
        set.add(new CashPaymentSerializer());
        set.add(new SettlementSerializer());
        set.add(new InvoicePaymentSerializer());
        set.add(new CreditAllocationSerializer());
        set.add(new PurchaseSerializer());
        set.add(new CreateVatCodeSerializer());
        set.add(new EditVatCodeSerializer());
        set.add(new BatchSerializer());
        set.add(new ToggleClearedSerializer());
        set.add(new DefaultAccountsSerializer());
        set.add(new ImportActionSerializer());
        set.add(new FixTransactionSerializer());
        set.add(new JobSerializer());
        set.add(new JobRenameSerializer());
        set.add(new PartyListCodec());
        return Collections.unmodifiableSet(set);        
    }

	public Class getValueClass() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The count comes first; zero, or any negative count, yields an empty list because the loop
	 * body never runs. Each element is read with readFromAnyVersion, which is given the full
	 * serializer set, and is then cast to Action2.
	 */
	public List read(ObjectReader in, int version) throws IOException {
		int size = in.readInt();
		List list = new ArrayList();
		for( int i = 0; i < size; ++ i ) {
 			list.add((Action2)in.readFromAnyVersion(createSerializers()));
		}
		return list;
	}

    /**
     * The size is written first so read knows how many elements follow; an element that is not an
     * Action2 makes the cast throw ClassCastException.
     */
    public void write(ObjectWriter out, List list) throws IOException {
		out.writeInt(list.size());
        for( Iterator it = list.iterator(); it.hasNext(); ) {
            Action2 a = (Action2)it.next();
            out.writeObject(a, createSerializers());
        }
    }

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (List)value);
    }
}
