/*
 * Stores an AccountType as its position in a fixed five-element list, under type id 102.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.accounts.AccountType;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class EnumIndexCodec implements Codec {
	
	/**
	 * The list order is the stored form: AssetType is 0 through ExpenseType 4, so inserting or
	 * reordering entries changes the meaning of existing data.
	 */
	private static List types = Arrays.asList(
		new AccountType[] {
			AccountType.AssetType, AccountType.LiabilityType, AccountType.EquityType,
			AccountType.IncomeType, AccountType.ExpenseType
		}
	);

	public AccountType read(ObjectReader in, int version) throws IOException {
		return fromIndex(in.readInt());
	}

	public int[] getTypeIds() {
		return new int[] {102};
	}

	/**
	 * An index outside 0 to 4 makes List.get throw IndexOutOfBoundsException rather than an
	 * IOException.
	 */
	private AccountType fromIndex(int i) {
		return (AccountType)types.get(i);
	}

	public int getTypeId() {
		return 102;
	}

	public void write(ObjectWriter out, AccountType a) throws IOException {
		// indexOf returns -1 for a type that is not in the list.
		out.writeInt(types.indexOf(a));
	}

	public Class getValueClass() {
		return AccountType.class;
	}

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (AccountType)value); 

    }

}
