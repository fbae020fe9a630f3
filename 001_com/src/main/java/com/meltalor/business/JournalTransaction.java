/*
 * Journal document whose postings must balance and use active accounts. populate is the single
 * path that validates and stores the lines, date, name, number, job and reference. The
 * constructors use it, and so do later edits through initialize and JournalUpdateTask. A
 * VatAdjustment, fixed at construction, is the only case where an empty line list is accepted.
 */
package com.meltalor.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import app.date.SimpleDate;

public class JournalTransaction extends Document
{
	private List lines;

	private String reference;
	
	/**
	 * It can be NULL.
	 */
	private final VatAdjustment vatAdjustment;

	/**
	 * Constructor without vatAdjustment.
	 */
	public JournalTransaction(final int id, final List lines, final SimpleDate date, final String name, final String number, final Job job, final String reference)
	{
		// Passes null for vatAdjustment, so this form requires a non-empty line list.
		this(id, lines, date, name, number, null, job, reference);
	}

	public JournalTransaction(final int id, final List lines, final SimpleDate date, final String name, final String number, final VatAdjustment vatAdjustment, final Job job, final String reference)
	{
		super(id);
		// vatAdjustment is assigned before populate runs, because populate reads it to decide
		// whether empty lines are allowed.
		this.vatAdjustment = vatAdjustment;

		populate(lines, date, name, number, job, reference);
	}

	public List getEntries()
	{
		return Collections.unmodifiableList(lines);
	}

	void populate(final List lines, final SimpleDate date, final String name, final String number, final Job job, final String reference)
	{
		Validate.notNull(lines);
		
		// Empty lines are allowed only when vatAdjustment is set.
		if(vatAdjustment == null)
		{
			Validate.notEmpty(lines);
		}
		
		// The list checks all run before any setter below, so lines that fail them leave the
		// transaction's date, name, number and lines unchanged.
		Posting.assertBalanced(lines);
		for(Iterator iter = lines.iterator(); iter.hasNext(); )
		{
			Posting line = (Posting)iter.next();
			Validate.isTrue(line.getAccount().isActive());
		}

		setDate(date);
		setName(name);
		setNumber(number);
		setContact(job);
		setReference(reference);
		// Stores a copy, so later changes to the caller's list do not alter the saved postings.
		this.lines = new ArrayList(lines);
	}

	public void applyAdjustment(final TransactionVisitor visitor)
	{
		visitor.visit(this);
	}

	public VatAdjustment getContact2()
	{
		return vatAdjustment;
	}

	public String getReference2()
	{
		return reference;
	}

	public void setReference(String reference)
	{
		Validate.notNull(reference);
		this.reference = reference;
	}

	public VatAdjustment getCategory()
	{
		return vatAdjustment;
	}

	public VatAdjustment getVatAdjustment()
	{
		return vatAdjustment;
	}

	/**
	 * The document number.
	 */
	public String getName()
	{
		return getDescription();
	}

	public String getNotes()
	{
		return reference;
	}

	public int getVersion()
	{
		return getSequence();
	}

	public int getStatus()
	{
		return getSequence();
	}

	void initialize(final List lines, final SimpleDate date, final String name, final String number, final Job job, final String reference)
	{
		populate(lines, date, name, number, job, reference);
	}
}
