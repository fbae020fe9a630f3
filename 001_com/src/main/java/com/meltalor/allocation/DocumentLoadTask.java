/*
 * Document-type selector, with items shown by their labels. Choosing a type reapplies the editor's
 * tax context to its VAT calculator and takes the next number for that record type from the
 * session numbering. It then resets the footer to the type's default, applies the type change and
 * refreshes the editor.
 */
package com.meltalor.allocation;

class DocumentLoadTask extends TypeSelector {

	DocumentLoadTask(DocumentEditor editor) {
		outer = editor;
	}

	@Override
	protected void onSelectionChanged() {
		DocumentType type = (DocumentType) getSelectedItem();
		outer.getVatCalculator().applyState(outer.createTaxContext());
		// The number is taken for the newly selected type, so every selection change replaces the
		// editor's number.
		String text = outer.context.session.numbering().nextNumber(
				DocumentEditor.toRecordType(type));
		outer.number = text;
		outer.footer = outer.getDefaultNumber(
				outer.context, type);
		outer.applyTypeChange(type);
		outer.refreshState();
	}

	protected String getDefaultText(DocumentType type) {
		return type.label;
	}

	@Override
	protected String formatItem(Object item) {
		return getDefaultText((DocumentType) item);
	}

	final DocumentEditor outer;

}
