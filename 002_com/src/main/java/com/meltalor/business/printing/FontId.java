/*
 * Names the seven font slots a layout can ask for, each with a label. The label need not match the
 * constant, as BALANCE_FONT_ID shows "Subtitle"; the report classes pass these ids to ColumnLayout
 * and ReportCell.
 */
package com.meltalor.business.printing;

public enum FontId 
{
    TITLE_FONT_ID( "Title" ),
    BALANCE_FONT_ID( "Subtitle" ),
    HEADER_FONT_ID( "Header" ),
    COMMENT_FONT_ID( "Comment" ),
    NORMAL_FONT_ID( "Normal" ), 
    NAME_FONT_ID( "Business Name" ), 
    ADDRESS_FONT_ID( "Business Details" ), 
    ;

    public final String label;
    private FontId( final String label )
    {
        this.label = label;
    }
    public static FontId[] copyValues()
    {
        return values().clone();
    }

}
