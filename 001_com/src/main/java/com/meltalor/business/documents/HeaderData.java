/*
 * A plain holder of public mutable strings with no logic of its own; every field starts null until
 * a caller assigns it, so a reader must allow for unset texts.
 */
package com.meltalor.business.documents;

/**
 * The texts a ColumnSet prints around its table: the continued notice, the free text and
 * comments, and the labels and [Field] tokens of the totals block.
 */
public class HeaderData {
	public String freeText;
	public String comments;
	public String continuedText;
	public String subtotalLabel;
	public String vatTotalLabel;
	public String totalLabel;
	public String paidToDateLabel;
	public String dueLabel;
	public String subtotal;
	public String taxTotal;
	public String total;
	public String paid;
	public String balance;
}
