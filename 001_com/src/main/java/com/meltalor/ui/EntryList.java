/*
 * Selection model over a fixed list of HMRC categories. Its items are built once from the
 * categories' display names, and the selected name is mapped back to a category on request.
 */
package com.meltalor.ui;

import com.meltalor.network.hmrc.HmrcCategory;

import java.util.List;
import java.util.stream.Collectors;

public abstract class EntryList extends NameSelection {

	private final List entries;
	
	public EntryList(String selectedCategory, List allCategories) {
		super(selectedCategory);		
		// Each element must be an HmrcCategory or the cast throws ClassCastException; each item
		// keeps only the display name, with an empty second text.
		entries = (List) allCategories.stream().map(
			cat -> { 
				return new SelectionItem(((HmrcCategory) cat).getDisplayName(), "", null);
			}).collect(Collectors.toList());
	}
	
	
	@Override
	public List getItems() {		
		return entries;
	}
	
	public HmrcCategory getHmrcCode() {
		return HmrcCategory.fromDisplayName(getName());
	}
}
