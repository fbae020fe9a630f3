/*
 * An Editor with an empty type name whose matches, resolve, parseValue and textOf overrides all
 * throw UnsupportedOperationException, so any caller that reaches one of them fails.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.ui.ClassRegistry;
import com.meltalor.allocation.ListProvider;
import com.meltalor.ui.ContextRegistry;
import com.meltalor.ui.Editor;
import com.meltalor.ui.NameSelection;
import com.meltalor.util.ChangeSource;

final class StubColumn extends Editor {

	StubColumn(NameSelection provider, ChangeSource listener,
			ContextRegistry ctx, ClassRegistry extraTypes) {
		super(provider, listener, ctx, extraTypes);
	}

	@Override
	public String getTypeName() {
		// Unlike the overrides below, this one returns normally.
		return "";
	}

	@Override
	protected boolean matches(String text, ContextRegistry ctx) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected ListProvider resolve(String text) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected ListProvider parseValue(String text) {
		throw new UnsupportedOperationException();
	}

	@Override
	protected String textOf(Object value) {
		throw new UnsupportedOperationException();
	}
	

}
