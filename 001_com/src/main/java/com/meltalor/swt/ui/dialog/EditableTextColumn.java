package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.viewers.ColumnViewer;

import com.meltalor.allocation.DocumentModel;
import com.meltalor.swt.ui.table.EditableColumnBase;

/**
 * Table column that shows and edits each row's delivery text. Rows must be DocumentModel
 * instances, or the casts in setValueText and computeText fail.
 */
class EditableTextColumn extends EditableColumnBase
{
	final PurchaseInvoiceDialog controller;

	EditableTextColumn(PurchaseInvoiceDialog controller, ColumnViewer table, int style, int index, String header, int width)
	{
		super(table, style, index, header, width);
		this.controller = controller;
	}

	@Override
	protected void setValueText(Object element, String value)
	{
		setValue((DocumentModel)element, value);
	}

	@Override
	protected String computeText (Object element)
	{
		return getValue((DocumentModel)element);
	}

	protected void setValue(DocumentModel model, String value)
	{
		model.setDeliveryText(value);
	}

	protected String getValue(DocumentModel model)
	{
		return model.getDeliveryText();
	}
}
