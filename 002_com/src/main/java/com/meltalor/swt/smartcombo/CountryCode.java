/*
 * Pairs a dialling code with a country name and passes both unchanged to the ComboItem
 * constructor.
 */
package com.meltalor.swt.smartcombo;

/**
 * A row of the phone prefix list: the dialling code and the country's name.
 */
public class CountryCode extends ComboItem
{
	public CountryCode( String code, String name )
	{
		super( code, name );
	}
}
