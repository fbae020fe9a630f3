/*
 * A list of payment types whose selection lives in the editor's spec. Setting an index checks it
 * against the item count, selects the type on the spec, refilters the customer lookup by the new
 * creditSide, rebuilds the description from the lookup text and refreshes.
 */
package com.meltalor.allocation;

class PaymentTypeModel extends SelectableList {

	final PaymentEditor editor;

	PaymentTypeModel(PaymentEditor editor) {
		this.editor = editor;
	}

	protected String textFor(PaymentType type) {
		return type.label;
	}

	@Override
	public int getSelectedIndex() {
		return editor.transaction.getSelectedIndex();
	}

	@Override
	public void setSelectedIndex(int index) {
		checkIndex(index, getItems().size());
		editor.transaction.selectType(index);
		editor.getCustomerLookup().setFilter(
			editor.transaction.getFormConfig().creditSide);
		editor.description = editor.transaction.descriptionFor(
				editor.getCustomerLookup().getText());
		editor.refresh();
	}

	@Override
	protected String formatItem(Object item) {
		return textFor((PaymentType)item);
	}

}
