/*
 * Editor over an HMRC category selection list that supplies only its type label and its model.
 * Every parse, match, resolve and text conversion method throws UnsupportedOperationException.
 * getModel, getEntryList and getSource all return the parent's model cast to EntryList.
 */
package com.meltalor.ui;

import com.meltalor.network.hmrc.HmrcCategory;
import com.meltalor.allocation.ListProvider;

public class HmrcCodeSource extends Editor {
	
	public HmrcCodeSource(EntryList context) {
		super(context, null, (ContextRegistry) null, null);		
	}

	@Override
	protected ListProvider parseValue(String s) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected boolean matches(String s, ContextRegistry registry) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected ListProvider resolve(String s) {
        throw new UnsupportedOperationException();
	}

	
	protected String textOf(HmrcCategory rec) {		
		throw new UnsupportedOperationException();
	}

	
	@Override
	public String getTypeName() {
		return "HMRC Code";
	}
	
	public EntryList getEntryList() {
		return (EntryList) super.getModel();
	}

	@Override
	protected String textOf(Object value) {
		return textOf((HmrcCategory) value);
	}

	@Override
	public NameSelection getModel() {
		return getEntryList();
	}

	public EntryList getSource() {
		return getEntryList();
	}

}
