/*
 * Lists the nine VAT return boxes in their return order, each with a short display title and a
 * longer description. copyValues returns a separate array that callers may change without
 * affecting anyone else.
 */
package com.meltalor.business;

/**
 * The nine segments of VAT returns.
 */
public enum VatBox {

    BOX_1("Box 1 - VAT on Sales", "VAT due on sales and other outputs"),
    BOX_2("Box 2 - VAT on EU Aquisitions", "VAT due on EC aquisitions"),
    /**
     * Described as a total; VatAdjustment refuses it, and BOX_5, as map keys.
     */
    BOX_3("Box 3 - VAT on Sales and EU Aquisitions", "Total VAT due"),
    BOX_4("Box 4 - VAT on Purchases", "VAT reclaimed on purchases and other inputs"),
    BOX_5("Box 5 - Net VAT to be Paid or Reclaimed", "Net VAT to be paid to Customs (or reclaimed)"),
    BOX_6("Box 6 - Total Sales (ex VAT)", "Total value of sales excluding VAT"),
    BOX_7("Box 7 - Total Purchases (ex VAT)", "Total value of purchases excluding VAT"),
    BOX_8("Box 8 - Total EU Supplies (ex VAT)", "Total value of EC supplies excluding VAT"),
    BOX_9("Box 9 - Total EU Aquisitions (ex VAT)", "Total value of EC acquisitions excluding VAT");

    public final String title;
    public final String description;

    public static VatBox[] copyValues() {
        return (VatBox[]) values().clone();
    }

    private VatBox(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
