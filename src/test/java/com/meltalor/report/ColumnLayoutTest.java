/*
 * Checks how ColumnLayout places weighted columns and when it refuses a column set. It also checks
 * that DocumentTemplate.copy gives an independent copy: changing the quantity side on the copy
 * changes its column titles, while the stored template's titles stay as they were.
 */
package com.meltalor.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.business.documents.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ColumnLayoutTest {

	@Test
	void columnsShareTheWidthByWeightAndScaleToThePage() {
		List columns = Arrays.asList(new Column("Qty", 1, HorizontalAlign.RIGHT, ReportLabel.QUANTITY_COL),
				new Column("Description", 3, HorizontalAlign.LEFT, ReportLabel.DESCRIPTION_COL));
		Set cells = new HashSet();
		ColumnLayout.addCells(cells, columns, FontId.HEADER_FONT_ID);
		// The first rect is the page and the second the area the columns fill. Weights 1 and 3
		// share the area's 400 width: Qty gets 100 and Description 300, so Description starts at
		// 100 + 100 = 200.
		ColumnLayout layout = new ColumnLayout(new Rect(0, 0, 800, 500), new Rect(100, 100, 400, 400), cells,
				FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, 0);
		layout.setColumns(columns);

		// The point lies at x 250, y 120, which is inside Description's span from 200 to 500.
		ReportCell description = (ReportCell) layout.cellAt(new Point2(250, 120), false);
		assertEquals(ReportLabel.DESCRIPTION_COL, description.getDefaultKey());
		// The bounds are 300 wide and start at the area's top edge of 100.
		assertEquals(new Rect(200, 100, 300, 75), layout.boundsOf(description));
		// The layout already has columns, so a second setColumns is refused.
		assertThrows(IllegalArgumentException.class, () -> layout.setColumns(columns));
		layout.clearLayout();
		// Even after clearLayout this set is refused. addCells added cells only for Qty and
		// Description, and none for Total.
		assertThrows(IllegalArgumentException.class, () -> layout.setColumns(
				Arrays.asList(new Column("Total", 1, HorizontalAlign.RIGHT, ReportLabel.TOTAL_COL))));
	}

	@Test
	void changingTheQuantitySideOnATemplateCopyLeavesTheStoredTemplateAlone() {
		DocumentTemplate stored = DocumentTemplate.createDefault(Side.LEFT);
		List before = columnTitles(stored);

		// Edits must go to this copy. Because the copy is independent, changing its options cannot
		// alter the stored template.
		DocumentTemplate edited = DocumentTemplate.copy(stored);
		edited.setOptions(Side.RIGHT);

		assertEquals(before, columnTitles(stored));
		assertNotEquals(before, columnTitles(edited));
	}

	/**
	 * Builds a list of "type:title" for the main-page columns of every document type. Any change
	 * to the columns or their order changes the list.
	 */
	private static List columnTitles(DocumentTemplate template) {
		List titles = new ArrayList();
		for (DocumentType type : DocumentType.values())
			for (Object column : ((Report) template.getPageLayouts().get(type)).getMainPage().getColumns())
				titles.add(type + ":" + ((Column) column).title);
		return titles;
	}
}
