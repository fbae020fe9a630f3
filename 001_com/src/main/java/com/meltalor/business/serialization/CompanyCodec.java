/*
 * Encodes CompanyDetails as a fixed run of strings, a nullable string with a business-type code, a
 * boolean, and an optional VAT block, and decodes streams of versions 117, 150 and 201. read
 * consumes fields in the order write emits them, and skips two fields by version so older streams
 * that lack them still decode. Enum values are stored as small integers through paired to/from
 * helpers, which must stay in step with each other.
 */
package com.meltalor.business.serialization;

import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.BusinessType;
import com.meltalor.business.CompanyDetails;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;

public class CompanyCodec implements Codec {

	public int getTypeId() {
		return 201;
	}

	public int[] getTypeIds() {
		return new int[] {
			117, 150, 201
		};
	}

	public Class getValueClass() {
		return CompanyDetails.class;
	}

	public CompanyDetails read(ObjectReader in, int version) throws IOException {
		CompanyDetails company = new CompanyDetails();
		company.setName(in.readString());
		company.setAddress(in.readString());
		company.setEmail(in.readString());
		company.setFax(in.readString());
		company.setPhone(in.readString());
		company.setWebsite(readName(in, version));
		readBusinessType(in, company);
		
		// Streams before version 201 do not contain this boolean, so reading it there would shift
		// every later field by one.
		if( version >= 201 ) {
		    // obsolete flag, the value is discarded
		    in.readBoolean();
		}

		company.setVatDetails(readContact(in));
		
		return company;
	}

    /**
     * Below version 150 the stream holds no string here, so "" is returned without consuming
     * input; for example, version 117 gives "", while 150 and 201 read one string.
     */
    private String readName(ObjectReader in, int version) throws IOException {
		if( version < 150 ) {
			return "";
		}
		return in.readString();
    }

	/**
	 * Reads the nullable string that write emits just before the type code, then the code, and
	 * hands both to setType together.
	 */
	private void readBusinessType(ObjectReader in, CompanyDetails company) throws IOException {
		String name = in.readNullableString();
		BusinessType type = toBusinessType(in.readInt());
		company.setType(type, name);		

	}

	/**
	 * A leading false means no VAT block follows and the result is null; otherwise the VAT number,
	 * the basis code and the rate are read in the order write emits them.
	 */
	private BusinessDetailsCallback readContact(ObjectReader in) throws IOException {
		if( ! in.readBoolean() ) {
			return null;
		}

		BusinessDetailsCallback details = new BusinessDetailsCallback();
		details.setVatNumber(in.readString());
		details.setBasis(toBasis(in.readInt()));
		details.setRate((BigDecimal)in.readObject(new BigDecimalSerializer()));
		
		return details;
	}

	/**
	 * Codes 0 to 4 map to the five business types; any other code ends the read with an
	 * IOException rather than yielding a null type.
	 */
	private BusinessType toBusinessType(int i) throws IOException {
		switch( i ) {
			
			case 0:
				return BusinessType.INDIVIDUAL;
				
			case 1: 
				return BusinessType.PARTNERSHIP;
				
			case 2:
				return BusinessType.COMPANY;
				
			case 3:
			    return BusinessType.INDIVIDUAL_UK_PROP;

			case 4:
	            return BusinessType.INDIVIDUAL_FOREIGN_PROP;
				
			default:
				throw new java.io.IOException("Unknown business type: " + i);	
		}
	}
	
	/**
	 * Inverse of toBusinessType: a new constant needs a code here and a matching case there, or
	 * writing it throws RuntimeException.
	 */
	private int fromBusinessType(BusinessType type) {
		switch( type ) {
			case INDIVIDUAL:
				return 0;
			case PARTNERSHIP:
				return 1;
			case COMPANY:
				return 2;
			case INDIVIDUAL_UK_PROP:
				return 3;
			case INDIVIDUAL_FOREIGN_PROP:
				return 4;
			default:
				throw new RuntimeException("Unknown business type: " + type);
		}

	}
	
	/**
	 * Only 0 and 1 are valid codes; any other value throws IOException.
	 */
	private AccountingBasis toBasis(int i) throws IOException {
		switch( i ) {
			case 0:
				return AccountingBasis.ACCRUAL_BASIS;
			case 1:
				return AccountingBasis.CASH_BASIS;
			default:
				throw new java.io.IOException("Unknown basis: " + i);
		}
	}
	
	private int fromBasis(AccountingBasis basis) {
		switch( basis ) {
			case ACCRUAL_BASIS:
				return 0;
			case CASH_BASIS:
				return 1;
			default:
				throw new RuntimeException("Unknown basis type: " + basis);
		}
	}

	public void write(ObjectWriter out, CompanyDetails company) throws IOException {
		out.writeString(company.getName());
		out.writeString(company.getAddress());
		out.writeString(company.getEmail());
		out.writeString(company.getFax());
		out.writeString(company.getPhone());
		out.writeString(company.getWebsite());
		
		out.writeNullableString(company.getCompanyNumber());
		
		out.writeInt(fromBusinessType(company.getType()));
		
		out.writeBoolean(false); // obsolete flag
		
		out.writeBoolean(company.hasVatDetails());
		if( company.hasVatDetails() ) {
			BusinessDetailsCallback details = company.getVatDetails();
			out.writeString(details.getVatNumber());
			out.writeInt(fromBasis(details.getBasis()));
			out.writeObject(new BigDecimalSerializer(), details.getRate());
		}
	}

    public void write(ObjectWriter out, Object value) throws IOException {
        write(out, (CompanyDetails)value);   
    }

}
