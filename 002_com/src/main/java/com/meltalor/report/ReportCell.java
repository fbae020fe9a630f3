/*
 * Holds one piece of text in a report table cell, together with its alignment, its visibility rule
 * for repeated pages and its font. Exactly one of two things is kept: a font key that is looked up
 * in the fonts map at render time, or a fixed font. The shorter constructors fill in centred
 * alignment and LineRule.ALL. render expands tokens from cellValues and hands a TextElement to the
 * page. duplicate and clone produce a separate cell, so setText on one cell does not change the
 * other.
 */
package com.meltalor.report;

import com.meltalor.util.StringUtil;

import java.util.Map;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.CompareToBuilder;

public class ReportCell implements Cloneable, Comparable {
	public ReportCell(String text, Enum mapKey, Enum defaultKey) {
		this(text, mapKey, HorizontalAlign.CENTER, VerticalAlignment.CENTER,
				LineRule.ALL, defaultKey);
	}

	public ReportCell(String text, Enum mapKey,
			HorizontalAlign horizontalAlign, VerticalAlignment verticalAlign,
			LineRule visibility, Enum defaultKey) {
		this(text, mapKey, horizontalAlign, verticalAlign, visibility,
				defaultKey, null);
	}

	public ReportCell(String text, Enum mapKey,
			HorizontalAlign horizontalAlign, VerticalAlignment verticalAlign,
			LineRule visibility, Enum defaultKey, ReportFont font) {
		Validate.notNull(text);
		Validate.notNull(horizontalAlign);
		Validate.notNull(verticalAlign);
		Validate.notNull(visibility);

		this.text = text;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		this.visibility = visibility;
		this.defaultKey = defaultKey;
		// setFont runs last, so a constructor call with both a key and a font, or with neither,
		// throws IllegalArgumentException.
		setFont(mapKey, font);
	}

	protected ReportCell duplicate() {
		return new ReportCell(text, mapKey, horizontalAlign, verticalAlign,
				visibility, defaultKey, font);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void render(PageCanvas page, Map cellValues, Map fonts, Rect bounds) {
		String textValue = StringUtil.replaceTokens(getText(), cellValues);
		ReportFont fontValue = resolveFont(fonts);
		TextElement text = new TextElement(textValue, bounds, horizontalAlign,
				fontValue, verticalAlign, visibility);
		page.addText(text);
	}

	/**
	 * With a key, the font comes from the map and is null if the key is missing; without a key,
	 * the fixed font is returned.
	 */
	public ReportFont resolveFont(Map fonts) {
		return mapKey == null ? font : (ReportFont) fonts.get(mapKey);
	}

	public HorizontalAlign getHorizontalAlign() {
		return horizontalAlign;
	}

	public VerticalAlignment getVerticalAlign() {
		return verticalAlign;
	}

	public LineRule getVisibility() {
		return visibility;
	}

	/**
	 * Worked through: ALL is always visible. LAST_ONLY is visible only when repeated is true, and
	 * ALL_BUT_LAST only when it is false. A LAST_ONLY cell with repeated set to false therefore
	 * returns false.
	 */
	public boolean isVisibleFor(boolean repeated) {
		if (visibility == LineRule.ALL)
			return true;
		else if (repeated)
			return visibility == LineRule.LAST_ONLY;
		else
			return visibility == LineRule.ALL_BUT_LAST;
	}

	public Enum getMapKey() {
		return mapKey;
	}

	public String getText() {
		return text;
	}

	public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
	}

	public void setVerticalAlign(VerticalAlignment verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	public Enum getDefaultKey() {
		return defaultKey;
	}

	/**
	 * Exactly one of mapKey and font must be given.
	 */
	public void setFont(Enum mapKey, ReportFont font) {
		// Both fields are replaced together, so switching to a fixed font clears the key and
		// switching to a key clears the fixed font.
		Validate.isTrue((mapKey == null) != (font == null));
		this.mapKey = mapKey;
		this.font = font;
	}

	public ReportFont getFont() {
		return font;
	}

	// The names the page template editor uses.
	public HorizontalAlign getAlignment() { return horizontalAlign; }
	public HorizontalAlign getHorizontalAlignment() { return horizontalAlign; }
	public void setAlignment(HorizontalAlign align) { setHorizontalAlign(align); }
	public VerticalAlignment getVerticalAlignment() { return verticalAlign; }
	public void setVerticalAlignment(VerticalAlignment align) { setVerticalAlign(align); }
	public Enum getFontId() { return mapKey; }
	public Enum getFontGroup() { return mapKey; }

	/**
	 * Cells are ordered field by field: font key, text, horizontal alignment, vertical alignment,
	 * visibility, default key, then font. The first field that differs decides the result.
	 */
	public int compareWith(ReportCell that) {
		return new CompareToBuilder().append(mapKey, that.mapKey).append(text,
				that.text).append(horizontalAlign, that.horizontalAlign)
				.append(verticalAlign, that.verticalAlign).append(visibility,
						that.visibility).append(defaultKey, that.defaultKey)
				.append(font, that.font).toComparison();
	}

	protected Object clone() {
		return duplicate();
	}

	public int compareTo(Object o) {
		return compareWith((ReportCell) o);
	}

	private Enum mapKey;

	private String text;

	private HorizontalAlign horizontalAlign;

	private VerticalAlignment verticalAlign;

	private final LineRule visibility;

	private final Enum defaultKey;

	private ReportFont font;

}
