/*
 * The nine boxes of a domestic VAT return, each with a short label and a longer description.
 */
package com.meltalor.business;

/**
 * The boxes from VAT domestic returns
 * 
 */
public enum VatBox {
	
	BOX_1("Box 1 - VAT on Sales", "VAT due on sales and other outputs"), 	
	BOX_2("Box 2 - VAT on EU Aquisitions","VAT due on EC aquisitions"), 	
	BOX_3("Box 3 - VAT on Sales and EU Aquisitions","Total VAT due"), 	
	BOX_4("Box 4 - VAT on Purchases","VAT reclaimed on purchases and other inputs"), 	
	BOX_5("Box 5 - Net VAT to be Paid or Reclaimed","Net VAT to be paid to Customs (or reclaimed)"), 	
	BOX_6("Box 6 - Total Sales (ex VAT)","Total value of sales excluding VAT"), 	
	BOX_7("Box 7 - Total Purchases (ex VAT)","Total value of purchases excluding VAT"), 	
	BOX_8("Box 8 - Total EU Supplies (ex VAT)","Total value of EC supplies excluding VAT"), 	
	BOX_9("Box 9 - Total EU Aquisitions (ex VAT)","Total value of EC acquisitions excluding VAT");
	
	public final String label, description;
	
	/**
	 * Returns a new array each time, so callers can change it without affecting the enum's own
	 * values.
	 */
	public static VatBox[] copyValues(){
		return VatBox.values().clone();
	}
	
	/**
	 * The two strings are kept in the public final label and description fields.
	 */
	VatBox(String label, String description){
		this.label = label;
		this.description = description;
	}

	/**
	 * Alias for copyValues.
	 */
	public static VatBox[] getAll(){
		return copyValues();
	}
}
